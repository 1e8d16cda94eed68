package com.android.billingclient.api;

/**
 * Stand-in for the Play Billing library's Purchase (shrunk name). The store stand-in never
 * reports one.
 */
public class p_2 {
    private String originalJson;
    private String packageName;
    private String token;
    private int state;
    private boolean acknowledged;

    p_2() {
    }

    /** original JSON */
    public String a() {
        return originalJson;
    }

    /** package name */
    public String b() {
        return packageName;
    }

    /** purchase state (1 purchased) */
    public int c() {
        return state;
    }

    /** purchase token */
    public String d() {
        return token;
    }

    /** acknowledged */
    public boolean f() {
        return acknowledged;
    }
}
