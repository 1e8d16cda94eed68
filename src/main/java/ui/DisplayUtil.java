package ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import app.module.AppController;

/**
 * Screen metrics and unit conversion for the app's current context, and the phone/pad layout
 * decision (a pad is a device whose smallest width is at least 600dp).
 */
public class DisplayUtil {

    private static Context context() {
        Context context = AppController.getInstance().getActivity();
        if (context == null) context = AppController.getInstance().getContext();
        return context;
    }

    private static DisplayMetrics metrics() {
        return context().getResources().getDisplayMetrics();
    }

    public static int dp2px(float dp) {
        return (int) (dp * metrics().density + 0.5f);
    }

    public static float dpToPxFloat(float dp) {
        return dp * metrics().density;
    }

    public static int px2dp(float px) {
        return (int) (px / metrics().density + 0.5f);
    }

    /** A pixel size (e.g. a text-size dimension) as scaled pixels, for TextView.setTextSize. */
    public static float px2sp(float px) {
        return px / metrics().scaledDensity;
    }

    public static int getScreenWidth() {
        return getScreenSize().x;
    }

    public static int getScreenHeight() {
        return getScreenSize().y;
    }

    public static Point getScreenSize() {
        DisplayMetrics dm = metrics();
        return new Point(dm.widthPixels, dm.heightPixels);
    }

    public static int getDpi() {
        return metrics().densityDpi;
    }

    public static boolean isPad() {
        return context().getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static boolean isPhone() {
        return !isPad();
    }

    public static boolean isLandscape() {
        return context().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /** Width of a pad-style panel or popup: 3/5 of the shorter screen side. */
    public static int getPadWidth() {
        Point size = getScreenSize();
        return Math.min(size.x, size.y) * 3 / 5;
    }

    /** BaseDialog's size mode: 1 lays the dialog out for a pad, 0 for a phone. */
    public static int getDialogMode() {
        return isPad() ? 1 : 0;
    }

    /**
     * Width in px of a dialog's title bar, the container its items are measured against: the
     * screen width on a phone, 4/5 of the shorter side on a pad (as BaseDialog lays it out).
     */
    public static int getTitleItemId() {
        return getDialogMode() != 0 ? Math.min(getScreenWidth(), getScreenHeight()) * 4 / 5 : getScreenWidth();
    }

    public static boolean isFullScreen() {
        Activity activity = AppController.getInstance().getActivity();
        if (activity == null || activity.getWindow() == null) return false;
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }
}
