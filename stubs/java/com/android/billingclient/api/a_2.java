package com.android.billingclient.api;

/** Stand-in for the Play Billing library's AcknowledgePurchaseParams (shrunk name). */
public class a_2 {
    public static final class Builder {
        public Builder b(String purchaseToken) {
            return this;
        }

        public a_2 a() {
            return new a_2();
        }
    }

    public static Builder b() {
        return new Builder();
    }
}
