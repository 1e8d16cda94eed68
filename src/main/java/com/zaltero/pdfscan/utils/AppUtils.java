package com.zaltero.pdfscan.utils;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.zaltero.uiextensions.utils.AppUtil;

import java.util.Date;
import java.util.Locale;

/**
 * The scanner's helpers: those of the reader's {@link AppUtil}, plus the language and date ones
 * its screens need.
 */
public class AppUtils extends AppUtil {

    /**
     * Switches the activity's resources to the given language, before its layout is inflated.
     */
    public static void setCurrentLanguage(Activity activity, Locale locale) {
        Resources resources = activity.getResources();
        Configuration config = resources.getConfiguration();
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    /**
     * Compares two dates: below 0 when the first is earlier, 0 when the same, above 0 when later.
     */
    public static int timeCompare(Date first, Date second) {
        return first.compareTo(second);
    }
}
