package com.zaltero.appcontext;

import android.content.Context;

/**
 * The context of the older reader screen that is showing; the screen sets it when it is created.
 */
public class AppContextHolder {
    private static Context sContext;

    public static void setContext(Context context) {
        sContext = context;
    }
}
