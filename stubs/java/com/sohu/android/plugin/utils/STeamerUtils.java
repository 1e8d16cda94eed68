package com.sohu.android.plugin.utils;

import android.content.Context;

import java.io.File;

/**
 * Stand-in for the plug-in framework's STeamerUtils (written from its callers, SHPluginMananger,
 * SHPluginLoader and BasePluginLoader): the directories that hold installed plug-ins, one folder
 * per plug-in name, in internal and in external storage.
 */
public final class STeamerUtils {
    private STeamerUtils() {
    }

    public static File getSTeamerDir(Context context) {
        return new File(context.getFilesDir(), "steamer");
    }

    public static File getExternalSTeamerDir(Context context) {
        File external = context.getExternalFilesDir(null);
        return new File(external != null ? external : context.getFilesDir(), "steamer");
    }
}
