package com.google.android.gms.internal.mlkit_vision_digital_ink;

import java.util.List;

/** Stand-in for ML Kit digital ink's internal file filter (ML Kit digital-ink internals: the model-download service and the native recognizer can't be had here): its rules, from builder zzcds. */
public final class zzcdt {
    final List<zzcdq> rules;

    zzcdt(List<zzcdq> rules) {
        this.rules = rules;
    }

    public static zzcds zzh() {
        return new zzcds();
    }
}
