package com.microsoft.intune.mam.client.content.pm;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

/**
 * Stand-in for the Intune App SDK's MAMPackageManagement (Intune MAM is not served): the framework's PackageManager calls.
 */
public final class MAMPackageManagement {
    private MAMPackageManagement() {
    }

    public static PackageInfo getPackageInfo(PackageManager manager, String packageName, int flags)
            throws PackageManager.NameNotFoundException {
        return manager.getPackageInfo(packageName, flags);
    }

    public static List<PackageInfo> getInstalledPackages(PackageManager manager, int flags) {
        return manager.getInstalledPackages(flags);
    }

    public static ResolveInfo resolveActivity(PackageManager manager, Intent intent, int flags) {
        return manager.resolveActivity(intent, flags);
    }
}
