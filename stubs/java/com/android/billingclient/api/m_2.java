package com.android.billingclient.api;

/** Stand-in for the Play Billing library's PendingPurchasesParams (shrunk name). */
public class m_2 {
    public static final class Builder {
        public Builder b() {
            return this;
        }

        public m_2 a() {
            return new m_2();
        }
    }

    public static Builder c() {
        return new Builder();
    }
}
