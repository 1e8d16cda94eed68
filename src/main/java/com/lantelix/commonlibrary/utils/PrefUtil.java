package com.lantelix.commonlibrary.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Strings kept in the app's default shared preferences.
 */
public class PrefUtil {
    private static PrefUtil sInstance;

    private final SharedPreferences mPrefs;

    private PrefUtil(Context context) {
        mPrefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public static synchronized PrefUtil getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PrefUtil(context);
        }
        return sInstance;
    }

    public String getString(String key, String defValue) {
        return mPrefs.getString(key, defValue);
    }

    public void putString(String key, String value) {
        mPrefs.edit().putString(key, value).apply();
    }
}
