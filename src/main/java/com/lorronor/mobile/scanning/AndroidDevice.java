/*
 * Captures the OS API level, the device and model names and the context's display metrics once at
 * construction, and renders them as a labelled, multi-line text report in toString. The scanning
 * Library creates one from the application context and passes it to the native SDK initialization.
 */
package com.lorronor.mobile.scanning;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

class AndroidDevice {
    private int sdkVersion;
    private String device;
    private String model;
    private DisplayMetrics dm;

    /**
     * Values are read once here; toString only formats the stored fields and does not query Build
     * again.
     */
    AndroidDevice(Context context) {
        sdkVersion = Build.VERSION.SDK_INT;
        device = Build.DEVICE;
        model = Build.MODEL;
        dm = context.getResources().getDisplayMetrics();
    }

    /**
     * Each value is placed on its own line after a descriptive label, with every DisplayMetrics
     * field printed as stored.
     */
    @Override
    public String toString() {
        String densityInfo = "AndroidDevice:" + "\n OS API Level: " + sdkVersion + "\n Model: " + model + "\n Device: " + device +
                "\nThe logical density of the display: " + dm.density +
                "\n" + "The screen density expressed as dots-per-inch: " + dm.densityDpi +
                "\n" + "The absolute height of the display in pixels: " + dm.heightPixels +
                "\n" + "The absolute width of the display in pixels: " + dm.widthPixels +
                "\n" + "A scaling factor for fonts displayed on the display: " + dm.scaledDensity + "\n" +
                "The exact physical pixels per inch of the screen in the X dimension: " + dm.xdpi + "\n"+
                "The exact physical pixels per inch of the screen in the Y dimension: " + dm.ydpi + "\n";
        return densityInfo;
    }
}
