package com.google.android.gms.internal.mlkit_vision_digital_ink;

/**
 * Stand-in for ML Kit's internal immutable-list class (not served); the code only reads its zzd
 * constant, the default builder capacity.
 */
public final class zzalz {
    public static final int zzd = 4;

    private zzalz() {
    }
}
