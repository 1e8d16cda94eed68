package com.google.android.gms.common.internal;

import java.util.Arrays;

/** Stand-in for Play services' Objects helper (the served versions are refused here). */
public final class Objects {
    private Objects() {
    }

    public static boolean equal(Object a, Object b) {
        return java.util.Objects.equals(a, b);
    }

    public static int hashCode(Object... objects) {
        return Arrays.hashCode(objects);
    }
}
