package com.google.android.gms.internal.mlkit_vision_digital_ink_common;

/** Stand-in for ML Kit's internal exception for a BCP 47 language tag without a language (not served). */
public class zziq extends Exception {
    public zziq(String message) {
        super(message);
    }
}
