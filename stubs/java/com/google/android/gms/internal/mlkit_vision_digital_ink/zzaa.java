package com.google.android.gms.internal.mlkit_vision_digital_ink;

/** Stand-in for ML Kit digital ink's internal model download status (ML Kit digital-ink internals: the model-download service and the native recognizer can't be had here). */
public enum zzaa {
    UNSPECIFIED, PENDING, DOWNLOADED
}
