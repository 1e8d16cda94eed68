package statusbar;

import android.app.Activity;
import android.view.View;
import android.view.Window;

import theme.ThemeUtil2;

/**
 * Colors the activity's status bar with the theme's top-bar color and picks light or dark status
 * bar icons to match the theme.
 */
public class StatusBarHelper {
    /**
     * Whether the activity's edition protects documents without the subscription check (the
     * AIP and RMS protect commands skip the check when true). No edition here does, so the check
     * always runs.
     */
    public static boolean isAvailable(Activity activity) {
        return false;
    }

    public static void update(Activity activity) {
        if (activity == null) return;
        Window window = activity.getWindow();
        if (window == null) return;
        Integer color = ThemeUtil2.getStatusBarColor();
        if (color != null) {
            window.setStatusBarColor(color);
        }
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (ThemeUtil2.isDarkMode()) {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }
}
