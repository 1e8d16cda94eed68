package com.zaltero.uiextensions.theme;

import android.content.Context;
import android.content.res.Configuration;

import com.zaltero.sdk.SDKUtil;
import com.zaltero.uiextensions.R;
import com.zaltero.uiextensions.utils.AppResource;

/**
 * The reader UI's theme: the mode (0 day, 1 night) that create() sets, the context the UI builds
 * its views and reads its resources with, and the colors the host app picks (primary, second,
 * t3, t5).
 */
public class ThemeConfig {
    public static final int THEME_MODE_LIGHT = 0;
    public static final int THEME_MODE_DARK = 1;

    private static ThemeConfig sInstance;

    private int mThemeMode = THEME_MODE_LIGHT;
    private Context mContext;
    private BaseThemeAdapter mAdapter;

    private int mPrimaryColor;
    private int mSecondColor;
    private int mT3;
    private int mT5;

    private ThemeConfig() {
    }

    public static synchronized ThemeConfig getInstance() {
        if (sInstance == null) {
            sInstance = new ThemeConfig();
        }
        return sInstance;
    }

    /** Sets the theme mode; a new mode builds a new context and tells the adapter's observers. */
    public static ThemeConfig create(int themeMode) {
        ThemeConfig config = getInstance();
        if (config.mContext == null || config.mThemeMode != themeMode) {
            config.mThemeMode = themeMode;
            config.mContext = null;
            if (config.mAdapter != null)
                config.mAdapter.notifyThemeChanged(themeMode == THEME_MODE_DARK ? "dark" : "light", themeMode);
        }
        return config;
    }

    /**
     * The application's context in the theme's day or night configuration.
     */
    public static Context getContext() {
        ThemeConfig config = getInstance();
        if (config.mContext == null) {
            Context app = SDKUtil.getInstance().getContext();
            if (app == null)
                return null;
            Configuration configuration = new Configuration(app.getResources().getConfiguration());
            configuration.uiMode = (configuration.uiMode & ~Configuration.UI_MODE_NIGHT_MASK)
                    | (config.mThemeMode == THEME_MODE_DARK ? Configuration.UI_MODE_NIGHT_YES : Configuration.UI_MODE_NIGHT_NO);
            config.mContext = app.createConfigurationContext(configuration);
        }
        return config.mContext;
    }

    public int getThemeMode() {
        return mThemeMode;
    }

    public BaseThemeAdapter getAdapter() {
        return mAdapter;
    }

    public void setAdapter(BaseThemeAdapter adapter) {
        mAdapter = adapter;
    }

    public void primaryColor(int color) {
        mPrimaryColor = color;
    }

    public int getPrimaryColor() {
        return mPrimaryColor;
    }

    public void secondColor(int color) {
        mSecondColor = color;
    }

    public void t3(int color) {
        mT3 = color;
    }

    public void t5(int color) {
        mT5 = color;
    }

    /** The background color of bars and panels in the current mode. */
    public int getB2() {
        return AppResource.getColor(getContext(), R.color.b2);
    }

    /** The background color of bars and panels (b2) for the day or the night mode. */
    public DynamicColorProvider getBackgroundColorProvider() {
        return new DynamicColorProvider() {
            @Override
            public int getColor(boolean nightMode) {
                Context context = getContext();
                Configuration configuration = new Configuration(context.getResources().getConfiguration());
                configuration.uiMode = (configuration.uiMode & ~Configuration.UI_MODE_NIGHT_MASK)
                        | (nightMode ? Configuration.UI_MODE_NIGHT_YES : Configuration.UI_MODE_NIGHT_NO);
                return AppResource.getColor(context.createConfigurationContext(configuration), R.color.b2);
            }
        };
    }
}
