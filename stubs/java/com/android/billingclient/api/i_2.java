package com.android.billingclient.api;

import java.util.List;

/** Stand-in for the Play Billing library's BillingFlowParams (shrunk name). */
public class i_2 {
    public static final class Builder {
        public Builder b(List<b_2> products) {
            return this;
        }

        public Builder c(c_2 update) {
            return this;
        }

        public i_2 a() {
            return new i_2();
        }
    }

    /** product details params */
    public static final class b_2 {
        public static final class Builder {
            public Builder c(n_2 details) {
                return this;
            }

            public Builder b(String offerToken) {
                return this;
            }

            public b_2 a() {
                return new b_2();
            }
        }

        public static Builder a() {
            return new Builder();
        }
    }

    /** subscription update params */
    public static final class c_2 {
        public static final class Builder {
            public Builder b(String oldPurchaseToken) {
                return this;
            }

            public Builder d(int replacementMode) {
                return this;
            }

            public c_2 a() {
                return new c_2();
            }
        }

        public static Builder a() {
            return new Builder();
        }
    }

    public static Builder a() {
        return new Builder();
    }
}
