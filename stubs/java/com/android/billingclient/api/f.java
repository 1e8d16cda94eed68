package com.android.billingclient.api;

/**
 * Stand-in for the Play Billing library's shrunk helper class f: the code calls only a(Object),
 * on values it then drops; here it takes the value and does nothing.
 */
public final class f {
    private f() {
    }

    public static void a(Object value) {
    }
}
