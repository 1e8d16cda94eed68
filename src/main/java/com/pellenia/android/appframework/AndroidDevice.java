/*
 * Captures the running device's API level, device and model names and display metrics when
 * constructed, and formats them into a multi-line report in toString.
 */
package com.pellenia.android.appframework;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

/**
 * Android device information object.
 */
class AndroidDevice
{
	private int apiLevel;
    private String device;
    private String model;
    private DisplayMetrics dm;

	/**
	 * Initialization.
	 * 
	 * @param context Application context
	 */
    AndroidDevice( Context context )
    {
        apiLevel = Build.VERSION.SDK_INT;
        device = Build.DEVICE;
        model = Build.MODEL;
        // Requires a non-null context; toString reads fields from this metrics object rather than
        // querying the display again.
        dm = context.getResources().getDisplayMetrics();
    }

    /**
     * Returns formatted string with information about this Android device
     * currently running.
     */
    @Override
    public String toString()
    {
    	String result = "AndroidDevice:";
		result += "\n OS API Level: " + apiLevel;
		result += "\n Model: " + model;
        result += "\n Device: " + device;

        // Unlike the three lines above, each display line ends with its own newline, so the report
        // ends with a trailing newline.
        result += "\nThe logical density of the display: " + dm.density + "\n";
        result += "The screen density expressed as dots-per-inch: " + dm.densityDpi + "\n";
        result += "The absolute height of the display in pixels: " + dm.heightPixels + "\n";
        result += "The absolute width of the display in pixels: " + dm.widthPixels + "\n";
        result += "A scaling factor for fonts displayed on the display: " + dm.scaledDensity + "\n";
        result += "The exact physical pixels per inch of the screen in the X dimension: " + dm.xdpi + "\n";
        result += "The exact physical pixels per inch of the screen in the Y dimension: " + dm.ydpi + "\n";
    	
        return result;
    }
}
