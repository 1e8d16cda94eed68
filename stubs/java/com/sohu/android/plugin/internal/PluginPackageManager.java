package com.sohu.android.plugin.internal;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;

import com.sohu.android.plugin.helper.intent.PluginIntentFilterInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the plug-in framework's PluginPackageManager (written from its callers,
 * SHPluginLoader and ProxyContentProvider): finds a plug-in's provider by authority in the plug-in
 * file's package info. Resolving implicit intents needs the plug-in's intent filters, which the
 * platform's archive parser does not give: a plain stand-in there.
 */
public class PluginPackageManager {
    public PluginPackageManager(Context hostContext, SHPluginLoader loader) {
    }

    /** The plug-in component that serves the given authority, or null. */
    public static ComponentName queryPluginProviderInfo(Context context, String authority, String pluginName) {
        if (authority == null || pluginName == null) {
            return null;
        }
        SHPluginLoader loader = SHPluginMananger.sharedInstance(context).loadPlugin(pluginName);
        if (!loader.isBuildIn() && !loader.isInstalled()) {
            return null;
        }
        PackageInfo packageInfo = loader.getPluginPackageInfo();
        if (packageInfo == null || packageInfo.providers == null) {
            return null;
        }
        for (ProviderInfo provider : packageInfo.providers) {
            if (provider.authority == null) {
                continue;
            }
            for (String a : provider.authority.split(";")) {
                if (authority.equals(a)) {
                    return new ComponentName(pluginName, provider.name);
                }
            }
        }
        return null;
    }

    /** The platform's archive parser gives no intent filters: none are known for the plug-in's receivers. */
    public Set<PluginIntentFilterInfo> getReceiverIntentFilters(String pluginName) {
        return new HashSet<PluginIntentFilterInfo>();
    }

    /** No intent filters are known (see above), so an implicit intent matches no plug-in component. */
    public List<PluginIntentMatch> queryPluginIntentBundle(Intent intent, int type) {
        return new ArrayList<PluginIntentMatch>();
    }

    public static class PluginIntentMatch {
        public ComponentName component;
        public PluginIntentFilterInfo filterInfo;
    }
}
