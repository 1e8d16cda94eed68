package com.zaltero.uiextensions.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * What the device is and has.
 */
public class AppDevice {

    /** Chrome OS runs Android apps in ARC, which declares these system features. */
    public static boolean isChromeOs(Context context) {
        if (context == null)
            return false;
        PackageManager pm = context.getPackageManager();
        return pm.hasSystemFeature("org.chromium.arc") || pm.hasSystemFeature("org.chromium.arc.device_management");
    }

    public static boolean hasCamera(Context context) {
        if (context == null)
            return false;
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }
}
