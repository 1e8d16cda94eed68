package com.ralderia.app.util;

import android.app.Activity;
import android.view.Window;

/**
 * Set-up the older settings screens run before their own creation: they draw their own top bar,
 * so the window takes no title bar.
 */
public class ActivityHelper {
    private ActivityHelper() {
    }

    public static void setup(Activity activity) {
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
}
