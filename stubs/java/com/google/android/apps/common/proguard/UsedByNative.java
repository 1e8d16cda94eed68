package com.google.android.apps.common.proguard;

/** Stand-in for the UsedByNative marker annotation of Google's libraries (not served). */
public @interface UsedByNative {
    String value() default "";
}
