package com.zaltero.uiextensions.pdfreader.config;

import android.os.Build;

/**
 * Build facts the reader checks: the device's SDK level, and the app's version number, which the
 * host sets when it initialises the library.
 */
public class AppBuildConfig {
    public static final int SDK_VERSION = Build.VERSION.SDK_INT;
    public static int VERSION_NUMBER = 0;
}
