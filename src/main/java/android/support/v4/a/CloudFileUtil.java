package android.support.v4.a;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.file.FileUtils2;
import app.file.StoragePaths;
import com.zaltero.uiextensions.utils.AppFileUtil;

/**
 * The older cloud screens' file and Wi-Fi helper (the project's own class, kept in the package its
 * callers use): file extension, MIME type and size text, the storage roots, and the Wi-Fi server's
 * running flag and address.
 */
public final class CloudFileUtil {
    private static final String KEY_SERVER_RUNNING = "prefServerRunning";

    private CloudFileUtil() {
    }

    /** Whether the Wi-Fi file server is marked running. */
    public static boolean isServerRunning(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY_SERVER_RUNNING, false);
    }

    /** Marks the Wi-Fi file server running or stopped. */
    public static void setServerRunning(Context context, boolean running) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(KEY_SERVER_RUNNING, running).apply();
    }

    /** The device's Wi-Fi IPv4 address as dotted text. */
    public static String getWifiIpAddress(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        int ip = wifi.getConnectionInfo().getIpAddress();
        return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
    }

    /** The storage roots, as folders. */
    public static ArrayList<File> getStorageRoots() {
        ArrayList<File> roots = new ArrayList<File>();
        for (Object root : StoragePaths.getStorageRoots()) {
            roots.add(new File(String.valueOf(root)));
        }
        return roots;
    }

    /** Size text ("12.5 KB") of a size in bytes given as text. */
    public static String formatFileSize(String size) {
        return FileUtils2.formatFileSize(Long.parseLong(size.trim()));
    }

    /** The folders holding the storage roots: at these the roots are listed instead. */
    public static ArrayList<String> getStorageRootParents() {
        ArrayList<String> parents = new ArrayList<String>();
        List<File> roots = getStorageRoots();
        for (File root : roots) {
            String parent = root.getParent();
            if (parent != null && !parents.contains(parent)) {
                parents.add(parent);
            }
        }
        return parents;
    }

    /** The extension of a file name without its dot, "" when it has none. */
    public static String getExtension(String name) {
        return FileUtils2.getExtension(name);
    }

    /** The MIME type of a file by its extension. */
    public static String getMimeType(String path) {
        return AppFileUtil.getMimeType(path);
    }
}
