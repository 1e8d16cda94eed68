package com.zaltero.stats;

import android.content.Context;

import analytics.Analytics;

/**
 * Usage statistics of the older file manager: the screen's resume and pause are recorded as the
 * start and end of a page visit, named by the screen's class, in the app's analytics.
 */
public class UsageTracker {
    public static void onResume(Context context) {
        Analytics.logEvent("page_start", context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        Analytics.logEvent("page_end", context.getClass().getSimpleName());
    }
}
