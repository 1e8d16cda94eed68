package com.android.billingclient.api;

import java.util.List;

/** Stand-in for the Play Billing library's PurchasesResponseListener. */
public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(BillingResult result, List<Purchase> purchases);
}
