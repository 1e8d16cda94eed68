package com.pellenia.android.appframework;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

public class AppUtil {
    private AppUtil() {}

    /**
     * Check for a single (dangerous) permission.
     *
     * @param activity   The activity context / not null
     * @param permission Fully qualified permission name eg. Manifest.permission.CAMERA / @NonNull
     * @return True, if the given permission is already granted.
     */
    public static boolean permissionGranted(@NonNull Activity activity, @NonNull String permission) {
        // Only checks the current grant state. It never prompts the user.
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
