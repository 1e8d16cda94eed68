/*
 * Keeps one lazily created instance that records pushed activities in a shared static stack, and
 * can drop an activity from that record while finishing it. finishActivity relies on push having
 * run at least once, because the stack is only created on the first push.
 */
package com.zaltero.pdfscan.views.util;

import android.app.Activity;

import java.util.Stack;

public class ActivityStack {
    private static ActivityStack instance;
    private static Stack activities;

    private ActivityStack() {
    }

    public static ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    public void push(Activity activity) {
        if (activities == null) {
            activities = new Stack();
        }
        activities.add(activity);
    }

    public void finishActivity(Activity activity) {
        if (activity != null) {
            activities.remove(activity);
            activity.finish();
        }
    }
}
