package com.sohu.android.plugin.content;

import com.sohu.android.plugin.network.PluginHttpClient;

/**
 * Stand-in for the plug-in framework's PluginDeployInfo (written from its callers, PluginHttpClient,
 * SHPluginLoader, SHPluginMananger and PluginDeployHelper): the plug-in server's update info for one
 * plug-in, as PluginHttpClient reads it.
 */
public class PluginDeployInfo extends PluginHttpClient.PluginUpdateInfo {
}
