package com.google.android.gms.internal.mlkit_vision_digital_ink_common;

/** Stand-in for ML Kit's internal exception for a malformed BCP 47 language tag (not served). */
public class zzip extends Exception {
    public zzip(String message) {
        super(message);
    }
}
