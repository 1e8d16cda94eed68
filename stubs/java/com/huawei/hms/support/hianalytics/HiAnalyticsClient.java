package com.huawei.hms.support.hianalytics;

import android.content.Context;

import java.util.UUID;

/**
 * Stand-in for Huawei HMS's HiAnalytics reporting (the HMS core service can't run here): nothing is reported; an entry gets a fresh transaction id.
 */
public final class HiAnalyticsClient {
    private HiAnalyticsClient() {
    }

    public static String reportEntry(Context context, String uri, int sdkVersion) {
        return UUID.randomUUID().toString();
    }

    public static void reportExit(Context context, String uri, String transactionId, int statusCode, int errorCode) {
    }

    public static void reportExit(Context context, String uri, String transactionId, int statusCode, int errorCode, int sdkVersion) {
    }
}
