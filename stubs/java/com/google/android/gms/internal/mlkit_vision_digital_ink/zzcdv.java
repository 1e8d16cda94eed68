package com.google.android.gms.internal.mlkit_vision_digital_ink;

/** Stand-in for ML Kit digital ink's internal locale pattern of a file filter (ML Kit digital-ink internals: the model-download service and the native recognizer can't be had here), from builder zzcdu. */
public final class zzcdv {
    final String pattern;

    zzcdv(String pattern) {
        this.pattern = pattern;
    }

    public static zzcdu zze() {
        return new zzcdu();
    }
}
