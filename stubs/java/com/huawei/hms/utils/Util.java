package com.huawei.hms.utils;

import android.content.Context;

/**
 * Stand-in for Huawei HMS's Util (the HMS core service can't run here): no HMS app id is configured here (empty).
 */
public final class Util {
    private Util() {
    }

    public static String getAppId(Context context) {
        return "";
    }
}
