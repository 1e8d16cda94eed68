/*
 * Application class that prepares app-wide state at process start and keeps the theme's night mode
 * in step with the system's. attachBaseContext installs MultiDex, then onMAMCreate runs one-time
 * setup and registers activity lifecycle callbacks. Both onConfigurationChanged and those
 * callbacks compare the night bits of a uiMode with ThemeUtil2.getCurrentNightMode and call
 * ThemeUtil2.applyNightMode on a mismatch. Both skip the check while the light/dark setting equals
 * 2. State is shared through the AppController singleton, which supplies the settings, the current
 * activity and the toolbar whose handler schedules the reapply.
 */
package com.fx.app;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.multidex.MultiDex;

import com.zaltero.mobile.pdf.lite.R;
import com.fx.app.plat.FxApplication;

import app.log.AppLog;

import app.file.StoragePaths;

import app.module.AppController;

import theme.ThemeUtil2;

public class AppMain extends FxApplication {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed right after the base context is attached, so classes outside the
        // main dex file can be loaded by the setup that follows.
        MultiDex.install(base);
    }

    @Override
    public Resources getResources() {
        return super.getResources();
    }

    // Re-applies the app's night mode when the system uiMode no longer matches it
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (AppController.getInstance().getSettings().getLightDark() != 2) {
            int currentDayNight = ThemeUtil2.getCurrentNightMode();
            // Masking keeps only the night bits, dropping the UI type bits that share the uiMode
            // field.
            int newDayNight = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
            // With no tracked activity the mismatch is dropped here and left to the lifecycle
            // callbacks below, which run the same comparison per activity.
            if (AppController.getInstance().getActivity() != null && newDayNight != currentDayNight) {
                // currentDayNight changed!
                ThemeUtil2.applyNightMode(AppController.getInstance().getActivity(), false);
            }
        }
    }

    @Override
    public void onMAMCreate() {
        super.onMAMCreate();
        WebView.setWebContentsDebuggingEnabled(false);
        setTheme(R.style.fm_app_theme);
        // AppController gets this instance before the locale, theme and later initialisers run,
        // and before the lifecycle callbacks that read its settings are registered.
        AppController.getInstance().setAppMain(this);
        AppController.getInstance().initLocale(this);
        ThemeUtil2.initTheme();
        IntuneAuthManager.init(this);
        StoragePaths.ensureCacheDir();
        com.ralderia.app.AppContext.getInstance().init(this);

        // Registered here, the callbacks see each activity created afterwards, so each one is
        // checked for a night-mode mismatch as it is created, started and resumed.
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityPreCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
                // Pre-create runs the check without the outer post, before the activity's own
                // onCreate; this callback only fires on API 29 and later.
                checkNightMode(activity, false);
            }
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
                checkNightMode(activity,true);
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                checkNightMode(activity,true);

            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {

                int uiModel = activity.getResources().getConfiguration().uiMode;
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
                int uiModel = activity.getResources().getConfiguration().uiMode;

            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
                int uiModel = activity.getResources().getConfiguration().uiMode;

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                int uiModel = activity.getResources().getConfiguration().uiMode;

            }

            // Compares the night bits of the activity's own configuration with ThemeUtil2's
            // current mode and, on a mismatch, reapplies the night mode to that activity if it is
            // an AppCompatActivity; other activities are only logged. With post false the outer
            // runnable runs at once, yet it still posts the apply to the toolbar's handler, so
            // applyNightMode runs on a later message either way; post true adds one more hop.
            void checkNightMode(@NonNull Activity activity,boolean post) {
                if (AppController.getInstance().getSettings().getLightDark() != 2) {
                    int newDayNight = activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                    int currentDayNight = ThemeUtil2.getCurrentNightMode();
                    if (activity instanceof AppCompatActivity) {
                        AppCompatActivity appCompatActivity = (AppCompatActivity) activity;
                        if (newDayNight != currentDayNight) {
                            final Runnable runnable = new Runnable() {
                                @Override
                                public void run() {
                                    AppController.getInstance().getToolbar().getHandler().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            ThemeUtil2.applyNightMode(appCompatActivity, false);
                                        }
                                    });
                                }
                            };
                            if(post) {
                                AppController.getInstance().getToolbar().getHandler().post(runnable);
                            } else {
                                runnable.run();
                            }
                        }
                    } else {
                        AppLog.debug("","");
                    }
                }
            }
        });
        registerComponentCallbacks(new ComponentCallbacks2() {
            @Override
            public void onConfigurationChanged(@NonNull Configuration newConfig) {
                AppLog.debug("","");
            }

            @Override
            public void onLowMemory() {

            }

            @Override
            public void onTrimMemory(int level) {

            }
        });
    }
}
