package com.microsoft.rightsmanagement.ui.utils;

import android.util.Log;

/**
 * Stand-in for the Rights Management UI library's Logger (the library is not served): debug lines
 * go to the Android log while it is enabled.
 */
public class Logger {
    private static final Logger INSTANCE = new Logger();
    private static volatile boolean androidLogEnabled = true;

    public static Logger getInstance() {
        return INSTANCE;
    }

    public void setAndroidLogEnabled(boolean enabled) {
        androidLogEnabled = enabled;
    }

    public static void d(String tag, String message) {
        if (androidLogEnabled) {
            Log.d(tag, message);
        }
    }
}
