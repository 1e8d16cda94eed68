package app.share2;

import android.content.pm.PackageInfo;
import android.os.Build;
import android.view.View;

/**
 * Small window and package helpers: whether a view may be darkened by the system's force-dark
 * mode, and when the app was first installed.
 */
public class WindowUtils {

    /** Lets (or stops) the system darken this view in dark mode; force dark exists from Android 10. */
    public static void allowForceDark(View view, boolean allow) {
        if (view != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            view.setForceDarkAllowed(allow);
        }
    }

    /** The package's first install time in milliseconds, or -1 when the package info is missing. */
    public static long getFirstInstallTime(PackageInfo info) {
        return info != null ? info.firstInstallTime : -1;
    }
}
