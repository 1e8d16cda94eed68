package com.google.android.gms.internal.mlkit_vision_digital_ink;

import java.util.List;

/** Stand-in for ML Kit digital ink's internal file group of one model (ML Kit digital-ink internals: the model-download service and the native recognizer can't be had here): its key and files, from builder zzbm. */
public final class zzbo {
    final String key;
    final List<zzbk> files;

    zzbo(String key, List<zzbk> files) {
        this.key = key;
        this.files = files;
    }

    public static zzbm zze() {
        return new zzbm();
    }
}
