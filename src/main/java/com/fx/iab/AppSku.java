/*
 * Lists purchase product ids; toString returns the id string rather than the constant name, so
 * concatenation yields the id.
 */
package com.fx.iab;

public enum AppSku {
    TEST("android.test.purchased"),
    PUBKEY("certificate_protect"),
    PASSWORD("password_protect"),
    ZALTERO_SUBSCRIBE_MOBILE("zaltero_subscribe_all");


    private final String sku;

    AppSku(String s) {
        sku = s;
    }

    @Override
    public String toString()
    { return sku; }

}
