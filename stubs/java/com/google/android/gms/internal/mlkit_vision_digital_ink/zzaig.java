package com.google.android.gms.internal.mlkit_vision_digital_ink;

/**
 * Stand-in for ML Kit digital ink's internal optional value (ML Kit digital-ink internals: the model-download service and the native recognizer can't be had here): zzf holds the value it is
 * given, zzd holds none; zzc tells whether there is one, zza gives it.
 */
public final class zzaig<T> {
    private final T value;

    private zzaig(T value) {
        this.value = value;
    }

    public static <T> zzaig<T> zzd() {
        return new zzaig<>(null);
    }

    public static <T> zzaig<T> zzf(T value) {
        return new zzaig<>(value);
    }

    public boolean zzc() {
        return value != null;
    }

    public T zza() {
        return value;
    }
}
