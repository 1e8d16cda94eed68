package com.google.android.gms.internal.mlkit_vision_digital_ink;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for ML Kit digital ink's internal builder of zzcdt (ML Kit digital-ink internals: the model-download service and the native recognizer can't be had here): zza adds a rule. */
public final class zzcds {
    private final List<zzcdq> rules = new ArrayList<>();

    public void zza(zzcdq rule) {
        rules.add(rule);
    }

    public zzcdt zzy() {
        return new zzcdt(new ArrayList<>(rules));
    }
}
