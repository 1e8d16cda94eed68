package com.google.android.gms.internal.mlkit_vision_digital_ink;

/** Stand-in for ML Kit digital ink's internal builder of a file filter rule (ML Kit digital-ink internals: the model-download service and the native recognizer can't be had here): zzd sets its locale pattern. */
public final class zzcdq {
    zzcdv pattern;

    public void zzd(zzcdv pattern) {
        this.pattern = pattern;
    }
}
