package com.huawei.agconnect.common.api;

import android.util.Log;

/**
 * Stand-in for Huawei AGConnect's Logger (the AGConnect crash service can't run here): writes to the platform log.
 */
public final class Logger {
    private Logger() {
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
