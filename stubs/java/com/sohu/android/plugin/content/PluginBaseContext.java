package com.sohu.android.plugin.content;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.sohu.android.plugin.internal.SHPluginLoader;

/**
 * Stand-in for the plug-in framework's PluginBaseContext (written from its callers, SHPluginLoader
 * and PluginApplication): the host context seen through a plug-in, with the plug-in's assets,
 * resources and class loader.
 */
public class PluginBaseContext extends ContextWrapper {
    private final SHPluginLoader loader;
    private Resources resources;
    private Resources.Theme theme;

    public PluginBaseContext(SHPluginLoader loader, Context base) {
        super(base);
        this.loader = loader;
    }

    @Override
    public AssetManager getAssets() {
        return loader.getAsset();
    }

    @Override
    public synchronized Resources getResources() {
        if (resources == null) {
            Resources host = getBaseContext().getResources();
            resources = new Resources(loader.getAsset(), host.getDisplayMetrics(), host.getConfiguration());
        }
        return resources;
    }

    @Override
    public synchronized Resources.Theme getTheme() {
        if (theme == null) {
            theme = getResources().newTheme();
        }
        return theme;
    }

    @Override
    public ClassLoader getClassLoader() {
        return loader.getClassLoader();
    }
}
