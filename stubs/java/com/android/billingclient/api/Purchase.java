package com.android.billingclient.api;

/** Stand-in for the Play Billing library's Purchase; the store stand-in never reports one. */
public class Purchase {
    private String packageName;
    private String originalJson;
    private String purchaseToken;

    Purchase() {
    }

    public String getPackageName() {
        return packageName;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }
}
