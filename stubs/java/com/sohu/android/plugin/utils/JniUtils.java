package com.sohu.android.plugin.utils;

import android.os.Build;

/**
 * Stand-in for the plug-in framework's JniUtils over its native library libsteamer (not had here):
 * the running ABI comes from the platform, and a binary patch can't be applied (counted as a
 * native failure, so the callers take their non-native paths).
 */
public final class JniUtils {
    public static int exceptionCount;

    private JniUtils() {
    }

    public static String getApkRunningArc() {
        return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : Build.CPU_ABI;
    }

    public static void apply(String oldFile, String newFile, String patchFile) {
        exceptionCount++;
    }
}
