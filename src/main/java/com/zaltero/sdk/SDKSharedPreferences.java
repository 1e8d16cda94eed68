/*
 * Wraps Android SharedPreferences so that callers read and write typed values by naming the
 * preference file and the key on each call, and every file is opened in MODE_PRIVATE. Getters
 * return the supplied default when the key is absent. Scalar setters write synchronously through
 * commit, while putStringSet writes asynchronously through apply. The static mSharedPreferences
 * and editor are overwritten by each call, so all instances share them and they hold only the last
 * file touched.
 */
package com.zaltero.sdk;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import java.util.Set;

public class SDKSharedPreferences {
    private static SharedPreferences mSharedPreferences = null;
    private static SharedPreferences.Editor editor = null;
    public static final String SSP_URL_CACHE = "ZALTERO_URL_CACHE";
    public static final String SSP_KEY_LAST_ACCESS_TIME = "ZALTERO Last Access Time";
    public static final String SSP_KEY_CONTENT_KEY = "ZALTERO Content Key";
    public static final String SSP_KEY_ACL = "ZALTERO ACL";
    public static final String SSP_ACCOUNT = "ZALTERO SDK Account";
    public static final String SSP_KEY_TOKEN = "ZALTERO Access Token";
    public static final String SSP_KEY_APPID = "ZALTERO SDK APP ID";

    private Context mContext = null;

    public SDKSharedPreferences(Context context) {
        mContext = context;
    }

    /**
     * As with SharedPreferences itself, reading a key stored under a different type throws
     * ClassCastException instead of returning the default.
     */
    public boolean getBoolean(String spName, String key, boolean dft) {
        mSharedPreferences = mContext.getSharedPreferences(spName, Context.MODE_PRIVATE);
        return mSharedPreferences.getBoolean(key, dft);
    }

    public float getFloat(String spName, String key, float dft) {
        mSharedPreferences = mContext.getSharedPreferences(spName, Context.MODE_PRIVATE);
        return mSharedPreferences.getFloat(key, dft);
    }

    public int getInteger(String spName, String key, int dft) {
        mSharedPreferences = mContext.getSharedPreferences(spName, Context.MODE_PRIVATE);
        return mSharedPreferences.getInt(key, dft);
    }

    public long getLong(String spName, String key, long dft) {
        mSharedPreferences = mContext.getSharedPreferences(spName, Context.MODE_PRIVATE);
        return mSharedPreferences.getLong(key, dft);
    }

    public String getString(String spName, String key, String dft) {
        mSharedPreferences = mContext.getSharedPreferences(spName, Context.MODE_PRIVATE);
        return mSharedPreferences.getString(key, dft);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public Set<String> getStringSet(String spName, String key, Set<String> defValues) {
        final SharedPreferences settings = mContext.getSharedPreferences(spName, Context.MODE_PRIVATE);
        if (settings == null) return defValues;
        return settings.getStringSet(key, defValues);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void putStringSet(String spName, String key, Set<String> value) {
        final SharedPreferences settings = mContext.getSharedPreferences(spName, Context.MODE_PRIVATE);
        if (settings == null) return;
        // apply updates memory at once and writes to disk in the background, unlike the commit
        // used by the other setters.
        settings.edit().putStringSet(key, value).apply();
    }

    /**
     * commit blocks the calling thread until the write finishes, and its boolean success result is
     * discarded.
     */
    public void setBoolean(String spName, String key, boolean value) {
        mSharedPreferences = mContext.getSharedPreferences(spName, Context.MODE_PRIVATE);
        editor = mSharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    // 轻量级数据存储
    public void setFloat(String spName, String key, float value) {
        mSharedPreferences = mContext.getSharedPreferences(spName, Context.MODE_PRIVATE);
        editor = mSharedPreferences.edit();
        editor.putFloat(key, value);
        editor.commit();
    }

    public void setInteger(String spName, String key, int value) {
        mSharedPreferences = mContext.getSharedPreferences(spName, Context.MODE_PRIVATE);
        editor = mSharedPreferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public void setLong(String spName, String key, long value) {
        mSharedPreferences = mContext.getSharedPreferences(spName, Context.MODE_PRIVATE);
        editor = mSharedPreferences.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    /**
     * A local editor is used instead of the static fields, but the write behaves the same as in
     * the other setters.
     */
    public void setString(String fileName, String key, String value) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor stringEditor = sharedPreferences.edit();
        stringEditor.putString(key, value);
        stringEditor.commit();
    }
}
