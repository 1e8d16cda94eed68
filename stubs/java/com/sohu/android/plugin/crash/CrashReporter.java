package com.sohu.android.plugin.crash;

import android.util.Log;

/**
 * Stand-in for the plug-in framework's CrashReporter (written from its callers, ProxyService,
 * SHPluginLoader and SHPatchLoader): a plug-in error that must not stop the host is logged here.
 */
public final class CrashReporter {
    private CrashReporter() {
    }

    public static void saveError(Throwable error) {
        Log.e("STeamer", "plug-in error", error);
    }
}
