package com.android.billingclient.api;

/** Stand-in for the Play Billing library's QueryPurchasesParams (shrunk name). */
public class u_2 {
    public static final class Builder {
        public Builder b(String productType) {
            return this;
        }

        public u_2 a() {
            return new u_2();
        }
    }

    public static Builder a() {
        return new Builder();
    }
}
