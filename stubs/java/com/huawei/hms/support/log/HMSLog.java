package com.huawei.hms.support.log;

import android.util.Log;

/**
 * Stand-in for Huawei HMS's HMSLog (the HMS core service can't run here): writes to the platform log.
 */
public final class HMSLog {
    private HMSLog() {
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
