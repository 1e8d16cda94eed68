package com.ralderia.statistic;

import android.content.Context;

import analytics.Analytics;

/**
 * Usage statistics of the older screens: each named event goes to the app's analytics.
 */
public class StatisticManager {
    private static final StatisticManager sInstance = new StatisticManager();

    private StatisticManager() {
    }

    public static StatisticManager getInstance() {
        return sInstance;
    }

    public void onEvent(Context context, String event) {
        Analytics.logEvent(event);
    }
}
