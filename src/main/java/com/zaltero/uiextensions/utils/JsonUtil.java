package com.zaltero.uiextensions.utils;

import android.graphics.Color;

import org.json.JSONObject;

/**
 * Reads config values from JSON, falling back to a default when the key is missing or of the
 * wrong kind.
 */
public class JsonUtil {

    public static String getString(JSONObject object, String key, String defValue) {
        if (object == null || !object.has(key))
            return defValue;
        return object.optString(key, defValue);
    }

    public static int getInt(JSONObject object, String key, int defValue) {
        if (object == null || !object.has(key))
            return defValue;
        return object.optInt(key, defValue);
    }

    public static boolean getBoolean(JSONObject object, String key, boolean defValue) {
        if (object == null || !object.has(key))
            return defValue;
        return object.optBoolean(key, defValue);
    }

    /** A color written as "#RRGGBB" or "#AARRGGBB" (or a name Color knows). */
    public static int parseColorString(JSONObject object, String key, int defValue) {
        String value = getString(object, key, null);
        if (value == null || value.length() == 0)
            return defValue;
        try {
            return Color.parseColor(value);
        } catch (IllegalArgumentException e) {
            return defValue;
        }
    }
}
