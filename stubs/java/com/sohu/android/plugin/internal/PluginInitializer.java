package com.sohu.android.plugin.internal;

import android.content.Context;

import com.sohu.android.plugin.utils.FileUtils;
import com.sohu.android.plugin.utils.STeamerUtils;

/**
 * Stand-in for the plug-in framework's PluginInitializer (written from its caller,
 * SHPluginMananger): prepares the host for plug-ins when the manager is made; here that is making
 * the plug-in deploy directory.
 */
public final class PluginInitializer {
    private PluginInitializer() {
    }

    public static void init(Context hostContext) {
        FileUtils.mkdirs(STeamerUtils.getSTeamerDir(hostContext));
    }
}
