package com.android.billingclient.api;

/** Stand-in for the Play Billing library's BillingResult (shrunk name): c() is the response code. */
public class j_2 {
    static final int OK = 0;
    static final int BILLING_UNAVAILABLE = 3;
    private final int code;

    j_2(int code) {
        this.code = code;
    }

    public int c() {
        return code;
    }

    @Override
    public String toString() {
        return "Response Code: " + code;
    }
}
