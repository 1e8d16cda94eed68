package com.zaltero.preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings kept in the app's shared preferences, one preference file per section. getBoolean
 * reads a value that is on until set otherwise; readBoolean one that is off until set.
 */
public class PreferenceStore {
    private final Context mContext;

    public PreferenceStore(Context context) {
        mContext = context;
    }

    private SharedPreferences section(String section) {
        return mContext.getSharedPreferences(section, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String section, String key) {
        return section(section).getBoolean(key, true);
    }

    public boolean readBoolean(String section, String key) {
        return section(section).getBoolean(key, false);
    }

    public void putBoolean2(String section, String key, boolean value) {
        section(section).edit().putBoolean(key, value).apply();
    }

    public String getString(String section, String key, String defValue) {
        return section(section).getString(key, defValue);
    }

    public void putString(String section, String key, String value) {
        section(section).edit().putString(key, value).apply();
    }
}
