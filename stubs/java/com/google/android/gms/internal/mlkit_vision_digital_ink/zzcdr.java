package com.google.android.gms.internal.mlkit_vision_digital_ink;

/** Stand-in for ML Kit digital ink's internal file filter rule (ML Kit digital-ink internals: the model-download service and the native recognizer can't be had here): zzh gives its builder zzcdq. */
public final class zzcdr {
    private zzcdr() {
    }

    public static zzcdq zzh() {
        return new zzcdq();
    }
}
