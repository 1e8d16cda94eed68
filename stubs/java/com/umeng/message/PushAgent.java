package com.umeng.message;

import android.content.Context;

/**
 * Stand-in for Umeng's PushAgent (a push service, which can't run here): starting it does nothing.
 */
public class PushAgent {
    private static final PushAgent INSTANCE = new PushAgent();

    public static PushAgent getInstance(Context context) {
        return INSTANCE;
    }

    public void onAppStart() {
    }
}
