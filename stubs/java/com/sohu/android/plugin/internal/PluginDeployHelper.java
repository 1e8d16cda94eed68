package com.sohu.android.plugin.internal;

import android.content.Context;

import com.sohu.android.plugin.content.PluginDeployInfo;

import java.util.List;

/**
 * Stand-in for the plug-in framework's PluginDeployHelper (written from its callers, SHPluginLoader
 * and SHPluginMananger): asks the plug-in server for update info and deploys what it offers. The
 * plug-in server is an outside service that can't be had here: a plain stand-in that answers "no
 * update info" (null, on the UI thread) and so has nothing to download or deploy.
 */
public class PluginDeployHelper {
    private static PluginDeployHelper instance;

    public static synchronized PluginDeployHelper getInstance(Context context) {
        if (instance == null) {
            instance = new PluginDeployHelper();
        }
        return instance;
    }

    public void loadPluginInfo(List<String> pluginNames, final SHPluginMananger.LoadPluginInfoListener listener) {
        PluginHandlerThread.runInUIThread(new Runnable() {
            @Override
            public void run() {
                listener.onPluginInfoLoaded(null);
            }
        });
    }

    public void loadPluginInfos(List<String> pluginNames, SHPluginMananger.LoadPluginInfoListener listener) {
        loadPluginInfo(pluginNames, listener);
    }

    public void checkPluginInfo(String pluginName) {
    }

    public void downloadPlugins(PluginDeployInfo[] infos, boolean force) {
    }

    public void deployPlugins(PluginDeployInfo[] infos, boolean force) {
    }
}
