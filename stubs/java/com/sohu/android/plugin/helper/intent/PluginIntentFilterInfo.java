package com.sohu.android.plugin.helper.intent;

import android.content.IntentFilter;

/**
 * Stand-in for the plug-in framework's PluginIntentFilterInfo (written from its caller,
 * SHPluginLoader): one intent filter of a plug-in component, and whether the plug-in's manifest
 * declares it.
 */
public class PluginIntentFilterInfo {
    public String className;
    public IntentFilter filter;
    public boolean manifestRegistered;
}
