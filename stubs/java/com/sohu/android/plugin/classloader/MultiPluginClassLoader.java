package com.sohu.android.plugin.classloader;

import com.sohu.android.plugin.internal.SHPluginMananger;

/**
 * Stand-in for the plug-in framework's MultiPluginClassLoader (written from its caller,
 * SHPluginMananger.getClassLoaderOfPlugins): the parent loader of a plug-in that depends on
 * several others; after its own parent it asks each named plug-in's loader in turn.
 */
public class MultiPluginClassLoader extends ClassLoader {
    private final SHPluginMananger mananger;
    private final String[] pluginNames;

    public MultiPluginClassLoader(SHPluginMananger mananger, ClassLoader parent, String... pluginNames) {
        super(parent);
        this.mananger = mananger;
        this.pluginNames = pluginNames.clone();
    }

    @Override
    protected Class<?> findClass(String name) throws ClassNotFoundException {
        for (String pluginName : pluginNames) {
            try {
                return mananger.loadPlugin(pluginName).getClassLoader().loadClass(name);
            } catch (ClassNotFoundException e) {
                // try the next plug-in
            }
        }
        throw new ClassNotFoundException(name);
    }
}
