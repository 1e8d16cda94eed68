package com.sohu.android.plugin.classloader;

import com.sohu.android.plugin.content.PluginInfo;

import java.io.File;

import dalvik.system.DexClassLoader;

/**
 * Stand-in for the plug-in framework's PluginClassLoader (written from its callers, SHPluginLoader,
 * PluginHelper and PluginSavedState): loads a plug-in's classes from its file, its native
 * libraries from its library dir (and its dependencies'), after asking the parent loader.
 */
public class PluginClassLoader extends DexClassLoader {
    private final PluginInfo pluginInfo;

    public PluginClassLoader(PluginInfo pluginInfo, ClassLoader parent) {
        super(pluginInfo.pluginFile, pluginInfo.dataDir, libraryPath(pluginInfo), parent);
        this.pluginInfo = pluginInfo;
    }

    private static String libraryPath(PluginInfo pluginInfo) {
        StringBuilder path = new StringBuilder(pluginInfo.libraryDir);
        if (pluginInfo.depends != null) {
            for (PluginInfo depend : pluginInfo.depends) {
                if (depend != null && depend.libraryDir != null) {
                    path.append(File.pathSeparator).append(depend.libraryDir);
                }
            }
        }
        return path.toString();
    }

    public PluginInfo getPluginInfo() {
        return pluginInfo;
    }
}
