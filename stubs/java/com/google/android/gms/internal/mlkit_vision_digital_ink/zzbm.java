package com.google.android.gms.internal.mlkit_vision_digital_ink;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for ML Kit digital ink's internal builder of zzbo (ML Kit digital-ink internals: the model-download service and the native recognizer can't be had here): zzb key, zza adds a file. */
public final class zzbm {
    private String key;
    private final List<zzbk> files = new ArrayList<>();

    public void zzb(String key) {
        this.key = key;
    }

    public void zza(zzbk file) {
        files.add(file);
    }

    public zzbo zzy() {
        return new zzbo(key, new ArrayList<>(files));
    }
}
