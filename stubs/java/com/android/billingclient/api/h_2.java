package com.android.billingclient.api;

/** Stand-in for the Play Billing library's BillingClientStateListener (shrunk name). */
public interface h_2 {
    /** setup finished */
    void a(j_2 result);

    /** service disconnected */
    void b();
}
