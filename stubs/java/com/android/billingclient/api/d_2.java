package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Play Billing library's billing client (the app calls it under its shrunk
 * name). No store is reachable here: the connection comes up, every purchase query answers with
 * no purchases and every product query with no products, so the app sees an unpaid user. A
 * billing flow is never started (BILLING_UNAVAILABLE).
 */
public class d_2 {
    /** Acknowledge answer. */
    public interface AcknowledgeListener {
        void a(j_2 result);
    }

    /** Product details answer. */
    public interface ProductDetailsListener {
        void a(j_2 result, ProductDetailsResult details);
    }

    /** Product details of a query. */
    public static final class ProductDetailsResult {
        private final List<n_2> list = new ArrayList<>();

        public List<n_2> a() {
            return list;
        }
    }

    /** Builder: c(listener), b(pending params), a() builds. */
    public static final class Builder {
        Builder() {
        }

        public Builder c(r_2 listener) {
            return this;
        }

        public Builder b(m_2 pending) {
            return this;
        }

        public d_2 a() {
            return new d_2();
        }
    }

    public static Builder d(Context context) {
        return new Builder();
    }

    /** startConnection */
    public void g(h_2 listener) {
        listener.a(new j_2(j_2.OK));
    }

    /** queryPurchasesAsync: no purchases */
    public void f(u_2 params, q_2 listener) {
        listener.a(new j_2(j_2.OK), new ArrayList<p_2>());
    }

    /** queryProductDetailsAsync: no products */
    public void e(s_2 params, ProductDetailsListener listener) {
        listener.a(new j_2(j_2.OK), new ProductDetailsResult());
    }

    /** launchBillingFlow */
    public j_2 c(Activity activity, i_2 params) {
        return new j_2(j_2.BILLING_UNAVAILABLE);
    }

    /** acknowledgePurchase */
    public void a(a_2 params, AcknowledgeListener listener) {
        listener.a(new j_2(j_2.BILLING_UNAVAILABLE));
    }

    /** endConnection */
    public void b() {
    }
}
