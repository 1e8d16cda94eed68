package com.google.android.gms.internal.mlkit_vision_digital_ink;

/**
 * Stand-in for ML Kit digital ink's internal file dependency manager interface (ML Kit digital-ink internals: the model-download service and the native recognizer can't be had here): zzc loads
 * the model list, zzb gives its keys, zza the files of one key.
 */
public interface zzbuq {
    zzbo zza(String key);

    zzalu zzb();

    boolean zzc();
}
