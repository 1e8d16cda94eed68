package com.inmobi.sdk;

import android.content.Context;

/**
 * Stand-in for the InMobi ads SDK (an ad service, which can't run here): starting it does nothing.
 */
public class InMobiSdk {
    public static void init(Context context, String accountId) {
    }
}
