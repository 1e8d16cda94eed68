package com.google.android.gms.internal.mlkit_vision_digital_ink;

/**
 * Stand-in for ML Kit digital ink's internal pack mapping of one model (ML Kit digital-ink internals: the model-download service and the native recognizer can't be had here): zzb its key, zzf,
 * zze and zzd the names of its packs (zzd may be empty).
 */
public final class zzq {
    private final String key;
    private final String first;
    private final String second;
    private final String third;

    public zzq(String key, String first, String second, String third) {
        this.key = key;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public String zzb() {
        return key;
    }

    public String zzf() {
        return first;
    }

    public String zze() {
        return second;
    }

    public String zzd() {
        return third;
    }
}
