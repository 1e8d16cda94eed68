package com.ralderia.module.connectpdf.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.util.UUID;

/**
 * A stable id of this device for the account server: the system's Android id, or, where the
 * system gives none, an id made once and kept in the app's preferences.
 */
public class DeviceIdUtil {
    private static final String PREFS = "device_id";
    private static final String KEY = "unique_id";

    private DeviceIdUtil() {
    }

    public static String getDeviceUniqueId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (id != null && id.length() > 0) {
            return id;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        id = prefs.getString(KEY, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(KEY, id).apply();
        }
        return id;
    }
}
