package com.android.billingclient.api;

import java.util.List;

/** Stand-in for the Play Billing library's QueryProductDetailsParams (shrunk name). */
public class s_2 {
    /** builder: b(products), a() builds */
    public static final class a_2 {
        public a_2 b(List<b_2> products) {
            return this;
        }

        public s_2 a() {
            return new s_2();
        }
    }

    /** one product: b(id), c(type), a() builds */
    public static final class b_2 {
        public static Builder a() {
            return new Builder();
        }

        public static final class Builder {
            public Builder b(String productId) {
                return this;
            }

            public Builder c(String productType) {
                return this;
            }

            public b_2 a() {
                return new b_2();
            }
        }
    }

    public static a_2 a() {
        return new a_2();
    }
}
