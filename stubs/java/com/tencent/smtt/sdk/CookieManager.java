package com.tencent.smtt.sdk;

/**
 * Stand-in for the X5 browser SDK's CookieManager (the X5 browser SDK is not served; the platform's WebView does the work): the platform's cookies.
 */
public class CookieManager {
    private static final CookieManager INSTANCE = new CookieManager();

    public static CookieManager getInstance() {
        return INSTANCE;
    }

    public void removeAllCookie() {
        android.webkit.CookieManager.getInstance().removeAllCookies(null);
    }
}
