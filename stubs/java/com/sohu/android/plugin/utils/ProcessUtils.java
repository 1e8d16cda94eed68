package com.sohu.android.plugin.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

/**
 * Stand-in for the plug-in framework's ProcessUtils (written from its callers, SHPluginMananger,
 * PluginHostHelper and DownloadManager): the current process's name, and a process name's suffix
 * (what follows ':'; "" for the main process).
 */
public final class ProcessUtils {
    private static String packageName;
    private static String processName;

    private ProcessUtils() {
    }

    public static synchronized void init(Context context) {
        if (packageName != null) {
            return;
        }
        packageName = context.getPackageName();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == Process.myPid()) {
                    processName = info.processName;
                }
            }
        }
        if (processName == null) {
            processName = context.getApplicationInfo().processName;
        }
    }

    public static String getProcessSuffix(String processName) {
        if (processName == null) {
            return null;
        }
        int colon = processName.indexOf(':');
        return colon < 0 ? "" : processName.substring(colon + 1);
    }

    public static boolean isMainProcess() {
        return processName == null || processName.equals(packageName);
    }
}
