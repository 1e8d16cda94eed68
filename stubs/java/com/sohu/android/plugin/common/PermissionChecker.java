package com.sohu.android.plugin.common;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Stand-in for the plug-in framework's PermissionChecker (written from its caller, KVManager):
 * whether this app holds a permission.
 */
public final class PermissionChecker {
    private PermissionChecker() {
    }

    public static boolean hasPermission(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
