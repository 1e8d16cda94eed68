package com.sohu.android.plugin.helper;

import android.content.Context;

/**
 * Stand-in for the plug-in framework's SidHelper (written from its caller, PluginHttpClient): the
 * host client's session id sent with update requests. This program's host has no such session: a
 * plain stand-in that gives an empty id.
 */
public class SidHelper {
    private static final SidHelper INSTANCE = new SidHelper();

    public static SidHelper getInstance(Context context) {
        return INSTANCE;
    }

    public String getSid() {
        return "";
    }
}
