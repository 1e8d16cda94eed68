package com.google.android.gms.common.annotation;

import java.lang.annotation.Documented;

/** Stand-in for Play services' KeepForSdk marker annotation (the served versions are refused here). */
@Documented
public @interface KeepForSdk {
}
