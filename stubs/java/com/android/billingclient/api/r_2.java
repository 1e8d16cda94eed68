package com.android.billingclient.api;

import java.util.List;

/** Stand-in for the Play Billing library's PurchasesUpdatedListener (shrunk name). */
public interface r_2 {
    void a(j_2 result, List purchases);
}
