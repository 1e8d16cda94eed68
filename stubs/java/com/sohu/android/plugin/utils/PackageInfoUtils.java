package com.sohu.android.plugin.utils;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.File;

/**
 * Stand-in for the plug-in framework's PackageInfoUtils (written from its caller, SHPluginLoader):
 * the package info of a plug-in file, with its application's source pointing at that file; null if
 * the file is missing or unreadable.
 */
public final class PackageInfoUtils {
    private PackageInfoUtils() {
    }

    public static PackageInfo getPackageArchiveInfo(PackageManager pm, File file, int flags) {
        if (!file.isFile()) {
            return null;
        }
        PackageInfo info = pm.getPackageArchiveInfo(file.getAbsolutePath(), flags);
        if (info != null && info.applicationInfo != null) {
            info.applicationInfo.sourceDir = file.getAbsolutePath();
            info.applicationInfo.publicSourceDir = file.getAbsolutePath();
        }
        return info;
    }
}
