/*
 * Keeps one process-wide helper that shows and hides the status and navigation bars of an Android
 * window and reports their state. On API 30 (R) and later, the show and hide calls go through
 * WindowInsetsControllerCompat. Below that, they edit the decor view's system-UI visibility bit
 * flags, and the single-bar methods write them back only when a bit actually changes. The Activity
 * overloads check for null and then delegate to the Window overloads. Three shared flags tie the
 * methods together: allowedHideSystemUI gates hideSystemUI(Activity); systemUiShown makes
 * isCutoutVisible and isStatusBarShown report false while the bars are hidden; fullScreen decides
 * whether setAllowedHideSystemUI re-applies hide or show at once.
 */
package com.zaltero.uiextensions.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.microsoft.intune.mam.client.view.MAMWindowManagement;

public class SystemUiHelper {
    /**
     * When false, hideSystemUI(Activity) returns without doing anything; it is changed only
     * through setAllowedHideSystemUI.
     */
    private boolean allowedHideSystemUI = true;
    /**
     * Set true by showSystemUI(Activity) and false by hideSystemUI(Activity); the Window overloads
     * never touch it, so it tracks only calls made through an Activity, and it starts false, so
     * the query methods report hidden bars until the first showSystemUI(Activity).
     */
    private boolean systemUiShown = false;
    /**
     * Caller-maintained mode flag read by isFullScreen and setAllowedHideSystemUI; it is
     * independent of the window's FLAG_FULLSCREEN, which isFullScreenMode checks instead.
     */
    private boolean fullScreen = false;
    private static SystemUiHelper sInstance = null;

    /**
     * Creates the shared instance lazily on the first call; every caller then shares the same
     * three state flags.
     */
    public static SystemUiHelper getInstance(){
        if (sInstance == null){
            sInstance = new SystemUiHelper();
        }
        return sInstance;
    }

    private SystemUiHelper() {
        systemUiShown = false;
        fullScreen = false;
    }

    /**
     * Removes FLAG_NOT_FOCUSABLE, undoing setNotFocusable, through the Intune MAM window wrapper
     * rather than Window.clearFlags.
     */
    public void clearNotFocusable(Window window) {
        if (window == null) return;

        MAMWindowManagement.clearFlags(window, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    /**
     * Looks up the framework dimen by name at run time; getIdentifier yields 0 for an unknown
     * name, so the result stays 0 when the platform defines no such resource.
     */
    public int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public void hideNavigationBar(Activity activity) {
        if (activity == null) return;

        hideNavigationBar(activity.getWindow());
    }

    public void hideNavigationBar(Window window) {
        if (window == null) return;
        
        // On API 30+ the insets controller hides the bar and the legacy flag path below is
        // skipped.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
            WindowInsetsControllerCompat windowInsetsController = WindowCompat.getInsetsController(window, window.getDecorView());
            windowInsetsController.hide(WindowInsetsCompat.Type.navigationBars());
            return;
        }
        
        View decorView = window.getDecorView();
        int uiVisibility = decorView.getSystemUiVisibility();
        // ORs the two hide-navigation bits into the current flags so that other bits, such as
        // fullscreen, survive; if both bits were already set, the value is unchanged and no
        // relayout is requested.
        int hideNavOptions = uiVisibility
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        if (hideNavOptions != uiVisibility) {
            decorView.setSystemUiVisibility(hideNavOptions);
            decorView.requestLayout();
        }
    }

    public void hideStatusBar(Activity activity) {
        if (activity == null) return;

        hideStatusBar(activity.getWindow());
    }

    public void hideStatusBar(Window window) {
        if (window == null) return;

        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
            WindowInsetsControllerCompat windowInsetsController = WindowCompat.getInsetsController(window, window.getDecorView());
            windowInsetsController.hide(WindowInsetsCompat.Type.statusBars());
            return;
        }
        View decorView = window.getDecorView();
        int uiVisibility = decorView.getSystemUiVisibility();
        // Adds only the fullscreen bit to the existing flags; when it is already present nothing
        // is written and no layout pass runs.
        int hideStatusBarOptions = uiVisibility
                | View.SYSTEM_UI_FLAG_FULLSCREEN;
        if (hideStatusBarOptions != uiVisibility) {
            decorView.setSystemUiVisibility(hideStatusBarOptions);
            decorView.requestLayout();
        }
    }

    public void hideSystemUI(Activity activity) {
        if (activity == null) return;
        // A disallowed hide is dropped before systemUiShown changes, so the helper keeps reporting
        // the bars as shown.
        if (!allowedHideSystemUI) {
            return;
        }

        systemUiShown = false;
        hideSystemUI(activity.getWindow());
    }

    public void hideSystemUI(Window window){
        if (window == null) return;

        // On API 30+ this path hides only the status bars; the navigation bar is left to
        // hideNavigationBar.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {

            WindowInsetsControllerCompat windowInsetsController = WindowCompat.getInsetsController(window, window.getDecorView());
            windowInsetsController.hide(WindowInsetsCompat.Type.statusBars());
            return;
        }
        // Set the IMMERSIVE_STICKY flag.
        // Set the content to appear under the system bars so that the content doesn't resize when the system bars hide and show.
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide navigation bar
                        | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public boolean isAllowedHideSystemUI() {
        return allowedHideSystemUI;
    }

    /**
     * Returns false without an Activity, while the bars are hidden according to systemUiShown, or
     * before the window has insets; only then does it consult the platform.
     */
    public boolean isCutoutVisible(Activity activity) {
        if (activity == null) return false;

        // if hide system bar
        if (!systemUiShown) {
            return false;
        }

        int sdkVersion = Build.VERSION.SDK_INT;
        // getRootWindowInsets is null until the decor view is attached, and that case falls
        // through to false.
        android.view.WindowInsets windowInsets = activity.getWindow().getDecorView().getRootWindowInsets();
        if (windowInsets != null) {
            // Below R only the presence of a cutout can be checked, not whether its inset is
            // visible.
            if (sdkVersion >= Build.VERSION_CODES.R) {
                return windowInsets.isVisible(WindowInsets.Type.displayCutout());
            } else {
                android.view.DisplayCutout displayCutout = windowInsets.getDisplayCutout();
                return displayCutout != null;
            }
        }
        return false;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public boolean isFullScreenMode(Activity activity) {
        if (activity == null) return false;

        return isFullScreenMode(activity.getWindow());
    }

    public boolean isFullScreenMode(Window window){
        if (window == null) return false;

        // Masks the window attribute flags so that FLAG_FULLSCREEN alone decides the result; other
        // window flags have no effect.
        return (window.getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN;
    }

    /**
     * Checked in order: a missing Activity, bars hidden per systemUiShown, or FLAG_FULLSCREEN on
     * the window each give false; only after that are the real insets or the legacy flags
     * consulted.
     */
    public boolean isStatusBarShown(Activity activity) {
        if (activity == null) return false;

        // if hide system bar
        if (!systemUiShown) {
            return false;
        }

        // full screen mode.
        if (isFullScreenMode(activity)) {
            return false;
        }

        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
            android.view.WindowInsets windowInsets = activity.getWindow().getDecorView().getRootWindowInsets();
            if (windowInsets != null) {
                // On API 30+ a visible display-cutout inset also counts as a shown status bar.
                return windowInsets.isVisible(WindowInsets.Type.statusBars())
                        || windowInsets.isVisible(WindowInsets.Type.displayCutout());
            }
            return false;
        }
        // Below API 30 the bar counts as shown whenever SYSTEM_UI_FLAG_FULLSCREEN is clear on the
        // decor view.
        return (activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0;
    }

    public boolean isSystemUIShown() {
        return systemUiShown;
    }

    public void setAllowedHideSystemUI(Activity activity, boolean allowedHideSystemUI) {
        if (activity == null) return;
        // Stored before the re-apply below so that the hideSystemUI(Activity) call is gated by the
        // new value, not the old one.
        this.allowedHideSystemUI = allowedHideSystemUI;
        // Bars are re-applied at once only in fullScreen mode; otherwise the new permission simply
        // waits for the next hideSystemUI call.
        if(isFullScreen()) {
            if (allowedHideSystemUI) {
                hideSystemUI(activity);
            } else {
                showSystemUI(activity);
            }
        }
    }

    public void setFullScreen(boolean fullScreen){
        this.fullScreen = fullScreen;
    }

    public void setNotFocusable(Window window) {
        if (window == null) return;

        // Passing the flag as its own mask sets FLAG_NOT_FOCUSABLE and leaves every other window
        // flag untouched; clearNotFocusable undoes it.
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    public void setStatusBarColor(Window window, int color) {
        if (window == null) return;
        
        // The legacy colouring runs when either the app targets below SDK 35 or the device runs
        // below API 35; only when both are at 35 or higher does the else branch adjust the status
        // bar icon appearance instead, and the colour argument is not used there.
        if (window.getContext().getApplicationInfo().targetSdkVersion < 35 ||
                Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            // api 19
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // A translucent status bar must be cleared, or the colour set below would not
                // show.
                MAMWindowManagement.clearFlags(window, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }

            // api 21
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS makes the window paint the bar background
                // itself, which setStatusBarColor requires.
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(color);
            }

            // api 23
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Replaces all system-UI flags with SYSTEM_UI_FLAG_VISIBLE, which also drops any
                // hide, immersive or light-status-bar flags set earlier on this window.
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
        } else {
            WindowInsetsControllerCompat insetsControllerCompat = ViewCompat.getWindowInsetsController(window.getDecorView());
            if (insetsControllerCompat != null) {
                // false selects light status bar icons, suited to a dark bar background; a null
                // controller means there is no decor view window to apply it to.
                insetsControllerCompat.setAppearanceLightStatusBars(false);
            }
        }
    }

    public void showNavigationBar(Activity activity) {
        if (activity == null) return;

        showNavigationBar(activity.getWindow());
    }

    public void showNavigationBar(Window window) {
        if (window == null) return;
        
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
            WindowInsetsControllerCompat windowInsetsController = WindowCompat.getInsetsController(window, window.getDecorView());
            windowInsetsController.show(WindowInsetsCompat.Type.navigationBars());
            return;
        }
        View decorView = window.getDecorView();
        int uiVisibility = decorView.getSystemUiVisibility();
        // Clears both hide-navigation bits and keeps every other flag; for example, when only the
        // fullscreen bit is set the mask changes nothing and no layout pass is requested.
        int hideNavOptions = uiVisibility & ~(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        if (hideNavOptions != uiVisibility) {
            decorView.setSystemUiVisibility(hideNavOptions);
            decorView.requestLayout();
        }
    }

    public void showStatusBar(Activity activity) {
        if (activity == null) return;

        showStatusBar(activity.getWindow());
    }

    public void showStatusBar(Window window) {
        if (window == null) return;

        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
            WindowInsetsControllerCompat windowInsetsController = WindowCompat.getInsetsController(window, window.getDecorView());
            windowInsetsController.show(WindowInsetsCompat.Type.statusBars());
            return;
        }
        View decorView = window.getDecorView();
        int uiVisibility = decorView.getSystemUiVisibility();
        // Clears just the fullscreen bit; navigation and layout bits keep their current values.
        int showStatusBarOptions = uiVisibility & ~View.SYSTEM_UI_FLAG_FULLSCREEN;
        if (showStatusBarOptions != uiVisibility) {
            decorView.setSystemUiVisibility(showStatusBarOptions);
            decorView.requestLayout();
        }
    }

    public void showSystemUI(Activity activity) {
        if (activity == null) return;

        // Recorded before the platform call so that isStatusBarShown and isCutoutVisible go on to
        // read the real insets afterwards.
        systemUiShown = true;

        // Shows the system bars by removing all the flags except for the ones that make the content appear under the system bars.
        Window window = activity.getWindow();

        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
            // if is fullscreen mode.
            if (isFullScreenMode(activity)) {
                WindowInsetsControllerCompat windowInsetsController = WindowCompat.getInsetsController(window, window.getDecorView());
                windowInsetsController.show(WindowInsetsCompat.Type.navigationBars());

            } else {
                WindowInsetsControllerCompat windowInsetsController = WindowCompat.getInsetsController(window, window.getDecorView());
                windowInsetsController.show(WindowInsetsCompat.Type.systemBars());
            }
            return;
        }
        // Below API 30 this replaces every flag with LAYOUT_STABLE alone, which clears the hide
        // and immersive bits set by hideSystemUI but keeps the stable content insets.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }
}
