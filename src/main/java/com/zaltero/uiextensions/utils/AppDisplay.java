package com.zaltero.uiextensions.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

/**
 * Screen and activity sizes and the dp/sp/px conversions. Instance(activity) tells it the
 * activity whose window the reader shows in; without one, it measures with the system resources.
 */
public class AppDisplay {
    private static AppDisplay sInstance;

    private Context mContext;

    private AppDisplay(Context context) {
        mContext = context;
    }

    public static AppDisplay Instance(Context context) {
        if (sInstance == null) {
            sInstance = new AppDisplay(context);
        } else if (context != null) {
            sInstance.mContext = context;
        }
        return sInstance;
    }

    private static Context context() {
        return sInstance != null ? sInstance.mContext : null;
    }

    private static DisplayMetrics metrics() {
        Context context = context();
        if (context != null)
            return context.getResources().getDisplayMetrics();
        return Resources.getSystem().getDisplayMetrics();
    }

    private static Resources resources() {
        Context context = context();
        return context != null ? context.getResources() : Resources.getSystem();
    }

    public static int dp2px(float dp) {
        return (int) (dp * metrics().density + 0.5f);
    }

    public static float px2dp(float px) {
        return px / metrics().density;
    }

    public static float px2sp(float px) {
        return px / metrics().scaledDensity;
    }

    public static float dp2sp(float dp) {
        return dp2px(dp) / metrics().scaledDensity;
    }

    /** A tablet: the smallest screen side is 600dp or more. */
    public static boolean isPad() {
        return resources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static boolean isLandscape() {
        return resources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    /** The full display height, system bars included. */
    public static int getRawScreenHeight() {
        Context context = context();
        if (context != null) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (wm != null) {
                Display display = wm.getDefaultDisplay();
                DisplayMetrics dm = new DisplayMetrics();
                display.getRealMetrics(dm);
                return dm.heightPixels;
            }
        }
        return getScreenHeight();
    }

    private static View activityContent() {
        Context context = context();
        if (context instanceof Activity && ((Activity) context).getWindow() != null) {
            return ((Activity) context).getWindow().getDecorView();
        }
        return null;
    }

    /** The width of the activity's window; the screen width until it is laid out. */
    public static int getActivityWidth() {
        View view = activityContent();
        if (view != null && view.getWidth() > 0)
            return view.getWidth();
        return getScreenWidth();
    }

    public static int getActivityHeight() {
        View view = activityContent();
        if (view != null && view.getHeight() > 0)
            return view.getHeight();
        return getScreenHeight();
    }

    /** Dialogs take the activity's width on a phone and at most 540dp on a tablet. */
    public static int getDialogWidth() {
        int width = getActivityWidth();
        if (isPad())
            return Math.min(width, dp2px(540));
        return width;
    }

    /** The side of the square a finger touches, for hit tests. */
    public static int getFingerArea() {
        return dp2px(32);
    }

    private static int systemDimen(String name) {
        Resources res = resources();
        int id = res.getIdentifier(name, "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public static int getStatusBarHeight() {
        return systemDimen("status_bar_height");
    }

    public static int getNavBarHeight() {
        return systemDimen("navigation_bar_height");
    }

    public static boolean isStatusBarShown(Activity activity) {
        if (activity == null || activity.getWindow() == null)
            return false;
        int flags = activity.getWindow().getAttributes().flags;
        return (flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == 0;
    }
}
