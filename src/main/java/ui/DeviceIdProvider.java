package ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;

import androidx.window.layout.FoldingFeature;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.UUID;

import app.module.AppController;

/**
 * Identifies this device to the app's services (an install id kept in the app's preferences, the
 * Android id, model and name) and tracks whether the device folds (from the window's folding
 * features, reported by the main activity).
 */
public class DeviceIdProvider {
    private static final String PREFS = "device_id";
    private static final String KEY_UUID = "uuid";
    private static boolean foldable;
    private static FoldingFeature foldingFeature;

    /** Reads whether the device folds from the system features. */
    public static void init(Activity activity) {
        foldable = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                && activity.getPackageManager().hasSystemFeature("android.hardware.sensor.hinge_angle");
    }

    /** Keeps the folding feature the window reports (null while the window shows none). */
    public static void updateFoldingFeature(Activity activity, FoldingFeature feature) {
        foldingFeature = feature;
        if (feature != null) foldable = true;
    }

    public static boolean isFoldable() {
        return foldable;
    }

    /** True while the fold divides the screen (the device is half open). */
    public static boolean isFoldedHalf() {
        return foldingFeature != null && foldingFeature.getState() == FoldingFeature.State.HALF_OPENED;
    }

    private static Context context() {
        return AppController.getInstance().getContext();
    }

    /** A random id made on first use and kept for the life of the install. */
    public static synchronized String getUuid() {
        SharedPreferences prefs = context().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String uuid = prefs.getString(KEY_UUID, null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_UUID, uuid).apply();
        }
        return uuid;
    }

    /** The Android id, or the install id where the system gives none. */
    public static String getDeviceId() {
        String id = Settings.Secure.getString(context().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null || id.length() == 0 ? getUuid() : id;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getHostName(Context context) {
        return Build.DEVICE;
    }

    /** The hardware address of the Wi-Fi interface, "" when the system hides it. */
    public static String getMacAddress(Context context) {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!"wlan0".equalsIgnoreCase(nif.getName())) continue;
                byte[] mac = nif.getHardwareAddress();
                if (mac == null) return "";
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) sb.append(':');
                    sb.append(String.format("%02X", b));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            // no interface list: same as a hidden address
        }
        return "";
    }
}
