package com.zaltero.pdfscan.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * Screen sizes and dp conversion for the scanner's screens, measured with the application's
 * resources.
 */
public class DisplayUtils {
    private static DisplayUtils instance;

    private final Context context;

    private DisplayUtils(Context context) {
        this.context = context;
    }

    public static synchronized DisplayUtils getInstance(Context context) {
        if (instance == null) {
            instance = new DisplayUtils(context.getApplicationContext());
        }
        return instance;
    }

    private DisplayMetrics metrics() {
        return context.getResources().getDisplayMetrics();
    }

    public int dp2px(float dp) {
        return (int) (dp * metrics().density + 0.5f);
    }

    public int getScreenWidth() {
        return metrics().widthPixels;
    }

    public int getScreenHeight() {
        return metrics().heightPixels;
    }

    /** The width of the activity's window; the screen width until it is laid out. */
    public int getActivityWidth(Activity activity) {
        if (activity != null && activity.getWindow() != null) {
            View decor = activity.getWindow().getDecorView();
            if (decor.getWidth() > 0) {
                return decor.getWidth();
            }
        }
        return getScreenWidth();
    }

    /** A tablet: the smallest screen side is 600dp or more. */
    public boolean isPad() {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }
}
