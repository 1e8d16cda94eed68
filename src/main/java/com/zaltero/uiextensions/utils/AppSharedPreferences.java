package com.zaltero.uiextensions.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The reader's stored settings: values kept in the app's named shared-preference files.
 */
public class AppSharedPreferences {
    private static AppSharedPreferences sInstance;
    private final Context mContext;

    private AppSharedPreferences(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized AppSharedPreferences getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AppSharedPreferences(context);
        }
        return sInstance;
    }

    private SharedPreferences get(String name) {
        return mContext.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String name, String key, boolean defValue) {
        return get(name).getBoolean(key, defValue);
    }

    public void setBoolean(String name, String key, boolean value) {
        get(name).edit().putBoolean(key, value).apply();
    }

    public String getString(String name, String key, String defValue) {
        return get(name).getString(key, defValue);
    }

    public void setString(String name, String key, String value) {
        get(name).edit().putString(key, value).apply();
    }
}
