package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Play Billing library's ProductDetails (shrunk name). The store stand-in
 * never returns one.
 */
public class n_2 {
    private final List<e_2> offers = new ArrayList<>();

    n_2() {
    }

    /** subscription offers */
    public List e() {
        return offers;
    }

    /** one subscription offer */
    public static class e_2 {
        private String basePlanId;
        private String offerToken;
        private final Phases phases = new Phases();

        /** base plan id */
        public String a() {
            return basePlanId;
        }

        /** offer token */
        public String b() {
            return offerToken;
        }

        /** pricing phases */
        public Phases c() {
            return phases;
        }
    }

    /** pricing phases of an offer */
    public static class Phases {
        private final List<c_2> list = new ArrayList<>();

        public List<c_2> a() {
            return list;
        }
    }

    /** one pricing phase */
    public static class c_2 {
        private String formattedPrice;
        private long priceMicros;
        private String currencyCode;
        private int recurrenceMode;

        public String a() {
            return formattedPrice;
        }

        public long b() {
            return priceMicros;
        }

        public String c() {
            return currencyCode;
        }

        public int d() {
            return recurrenceMode;
        }
    }
}
