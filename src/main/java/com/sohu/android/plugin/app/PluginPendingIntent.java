/*
 * Static counterparts of the PendingIntent factories for plugin code. When PluginHelper reports
 * that the context belongs to a plugin, the pending intent is built on the loader's application
 * context, using the loader's proxy intent when one is returned. Otherwise the original intent is
 * used as given.
 */
package com.sohu.android.plugin.app;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sohu.android.plugin.helper.PluginHelper;
import com.sohu.android.plugin.internal.SHPluginLoader;

public class PluginPendingIntent {

    public static PendingIntent getBroadcast(Context context, int requestCode, Intent intent, int flags) {
        if (PluginHelper.belongToPlugin(context)) {
            SHPluginLoader pluginLoader = SHPluginLoader.getPluginLoader(context.getClass());
            // The context is replaced before any proxy lookup, so even the fallback on the last
            // line is built on the loader's application context.
            context = pluginLoader.getApplicationContext();
            // Only explicit broadcasts, those with a component, are proxied; an implicit broadcast
            // keeps its original intent.
            if (intent.getComponent() != null) {
                Intent proxyIntent = pluginLoader.getProxyBroadcastIntent(intent);
                if (proxyIntent != null) {
                    // The proxy intent gets the original action so receivers can still tell
                    // broadcasts apart by action.
                    proxyIntent.setAction(intent.getAction());
                    return PendingIntent.getBroadcast(context, requestCode, proxyIntent, flags);
                }
            }
        }
        return PendingIntent.getBroadcast(context, requestCode, intent, flags);
    }

    public static PendingIntent getService(Context context, int requestCode, Intent intent, int flags) {
        if (PluginHelper.belongToPlugin(context)) {
            SHPluginLoader pluginLoader = SHPluginLoader.getPluginLoader(context.getClass());
            context = pluginLoader.getApplicationContext();
            // Every service intent from a plugin is offered to the loader, whether or not it names
            // a component; a null result keeps the original.
            Intent proxyIntent = pluginLoader.getProxyServiceIntent(intent);
            if (proxyIntent != null) {
                return PendingIntent.getService(context, requestCode, proxyIntent, flags);
            }
        }
        return PendingIntent.getService(context, requestCode, intent, flags);
    }

    public static PendingIntent getActivity(Context context, int requestCode, Intent intent, int flags) {
        if (PluginHelper.belongToPlugin(context)) {
            SHPluginLoader pluginLoader = SHPluginLoader.getPluginLoader(context.getClass());
            context = pluginLoader.getApplicationContext();
            // Same routing as activity starts inside the plugin activities, so a notification
            // opens the proxy activity when the loader supplies one.
            Intent proxyIntent = pluginLoader.getProxyActivityIntent(intent);
            if (proxyIntent != null) {
                return PendingIntent.getActivity(context, requestCode, proxyIntent, flags);
            }
        }
        return PendingIntent.getActivity(context, requestCode, intent, flags);
    }

    public static PendingIntent getActivity(Context context, int requestCode, Intent intent, int flags,
                                            Bundle options) {
        if (PluginHelper.belongToPlugin(context)) {
            SHPluginLoader pluginLoader = SHPluginLoader.getPluginLoader(context.getClass());
            context = pluginLoader.getApplicationContext();
            Intent proxyIntent = pluginLoader.getProxyActivityIntent(intent);
            if (proxyIntent != null) {
                return PendingIntent.getActivity(context, requestCode, proxyIntent, flags, options);
            }
        }
        return PendingIntent.getActivity(context, requestCode, intent, flags, options);
    }
}
