package theme;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.view.ContextThemeWrapper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.zaltero.mobile.pdf.lite.R;

import java.util.Locale;

import app.module.AppController;

/**
 * The app's light/dark theme. The user's choice is the "light_dark" setting (0 light, 1 dark,
 * 2 follow the system); the night mode in force is kept as a Configuration.UI_MODE_NIGHT_* value.
 */
public class ThemeUtil2 {
    private static int systemNightMode = Configuration.UI_MODE_NIGHT_NO;
    private static int currentNightMode = Configuration.UI_MODE_NIGHT_NO;

    /** Reads the system's night mode and the user's setting and decides the mode in force. */
    public static void initTheme() {
        refreshSystemNightMode();
        int lightDark = AppController.getInstance().getSettings().getLightDark();
        if (lightDark == 0) {
            currentNightMode = Configuration.UI_MODE_NIGHT_NO;
        } else if (lightDark == 1) {
            currentNightMode = Configuration.UI_MODE_NIGHT_YES;
        } else {
            currentNightMode = systemNightMode;
        }
    }

    public static void refreshSystemNightMode() {
        Context context = AppController.getInstance().getContext();
        if (context != null) {
            Configuration config = context.getApplicationContext().getResources().getConfiguration();
            int mode = config.uiMode & Configuration.UI_MODE_NIGHT_MASK;
            systemNightMode = mode == Configuration.UI_MODE_NIGHT_YES ? Configuration.UI_MODE_NIGHT_YES : Configuration.UI_MODE_NIGHT_NO;
        }
    }

    public static int getSystemNightMode() {
        return systemNightMode;
    }

    public static int getCurrentNightMode() {
        return currentNightMode;
    }

    public static void setCurrentNightMode(int mode) {
        currentNightMode = mode;
    }

    public static boolean isDarkMode() {
        return currentNightMode == Configuration.UI_MODE_NIGHT_YES;
    }

    /** The theme in force with the setting's codes: 1 dark, 0 light. */
    public static int getThemeMode() {
        return isDarkMode() ? 1 : 0;
    }

    /**
     * Puts the activity in the night mode in force; with recreate true the activity is rebuilt so
     * its views take the new theme.
     */
    public static void applyNightMode(Activity activity, boolean recreate) {
        int mode = isDarkMode() ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO;
        if (activity instanceof AppCompatActivity) {
            ((AppCompatActivity) activity).getDelegate().setLocalNightMode(mode);
        }
        if (recreate && activity != null && !activity.isFinishing()) {
            activity.recreate();
        }
    }

    public static int getActivityTheme() {
        return R.style.fm_app_act_theme;
    }

    public static int getDialogTheme() {
        return R.style.fm_dlg_theme;
    }

    /** The app context wrapped in the activity theme, for views made before an activity exists. */
    public static Context getThemedContext() {
        Context context = AppController.getInstance().getActivity();
        if (context != null) return context;
        return new ContextThemeWrapper(AppController.getInstance().getContext(), getActivityTheme());
    }

    /** The color a theme attribute (R.attr.theme_color_*) resolves to in the current theme. */
    public static int getAttrColor(int attr) {
        TypedArray a = getThemedContext().obtainStyledAttributes(new int[]{attr});
        try {
            return a.getColor(0, 0);
        } finally {
            a.recycle();
        }
    }

    /** The status bar color of the current theme, or null while there is no context to theme. */
    public static Integer getStatusBarColor() {
        if (AppController.getInstance().getContext() == null) return null;
        return getAttrColor(R.attr.theme_color_top_bar_main);
    }

    public static void setupStatusBar(Activity activity) {
        Integer color = getStatusBarColor();
        if (color != null && activity.getWindow() != null) {
            activity.getWindow().setStatusBarColor(color);
        }
    }

    public static boolean isJapanLocale() {
        return "ja".equals(Locale.getDefault().getLanguage());
    }
}
