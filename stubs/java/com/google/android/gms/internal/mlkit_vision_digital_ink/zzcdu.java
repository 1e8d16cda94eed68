package com.google.android.gms.internal.mlkit_vision_digital_ink;

/** Stand-in for ML Kit digital ink's internal builder of zzcdv (ML Kit digital-ink internals: the model-download service and the native recognizer can't be had here): zza sets the pattern. */
public final class zzcdu {
    private String pattern;

    public void zza(String pattern) {
        this.pattern = pattern;
    }

    public zzcdv zzy() {
        return new zzcdv(pattern);
    }
}
