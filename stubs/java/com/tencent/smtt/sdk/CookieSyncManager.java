package com.tencent.smtt.sdk;

import android.content.Context;

/**
 * Stand-in for the X5 browser SDK's CookieSyncManager (the X5 browser SDK is not served; the platform's WebView does the work): writes the platform's cookies out.
 */
public class CookieSyncManager {
    private static final CookieSyncManager INSTANCE = new CookieSyncManager();

    public static CookieSyncManager createInstance(Context context) {
        return INSTANCE;
    }

    public static CookieSyncManager getInstance() {
        return INSTANCE;
    }

    public void sync() {
        android.webkit.CookieManager.getInstance().flush();
    }
}
