package com.sohu.android.plugin.helper;

import android.content.ContentProviderClient;
import android.content.Context;
import android.net.Uri;

import com.sohu.android.plugin.app.PluginActivity;
import com.sohu.android.plugin.classloader.PluginClassLoader;
import com.sohu.android.plugin.internal.SHPluginLoader;
import com.sohu.android.plugin.internal.SHPluginMananger;

public class PluginHelper {
    /**
     * Get host context for plugin
     *
     * @param context
     * @return the host context. If the context does not belong to plugin, return
     * context itself.
     */
    public static Context getHostContext(Context context) {
        // Plugin contexts resolve to the manager's app context, and anything else is returned
        // unchanged. This assumes SHPluginMananger.mananger is already set whenever a plugin
        // context exists.
        return PluginHelper.belongToPlugin(context) ? SHPluginMananger.mananger.getAppContext() : context;
    }

    public static String getHostPackageName(Context context) {
        return getHostContext(context).getPackageName();
    }

    /**
     * The helper method to get host R.layout.[name]. It has the same usage like
     * R.layout.[name].
     *
     * @param pluginClass
     * @param layoutId
     */
    public static int getHostLayoutId(Class<?> pluginClass, int layoutId) {
        // A null loader means the class was not loaded as part of a plugin, so the id is returned
        // unchanged as a host id.
        SHPluginLoader pluginLoader = SHPluginLoader.getPluginLoader(
                pluginClass);
        return pluginLoader != null ? pluginLoader
                .getHostLayoutId(layoutId) : layoutId;
    }

    /**
     * The helper method to get host R.anim.[name]. It has the same usage like
     * R.anim.[name].
     *
     * @param pluginClass
     * @param animId
     */
    public static int getHostAnimId(Class<?> pluginClass, int animId) {
        SHPluginLoader pluginLoader = SHPluginLoader.getPluginLoader(
                pluginClass);
        return pluginLoader != null ? pluginLoader
                .getHostAnimId(animId) : animId;
    }

    /**
     * The helper method to get host R.style.[name]. It has the same usage like
     * R.style.[name].
     *
     * @param pluginClass
     * @param styleId
     */
    public static int getHostStyleId(Class<?> pluginClass, int styleId) {
        SHPluginLoader pluginLoader = SHPluginLoader.getPluginLoader(
                pluginClass);
        return pluginLoader != null ? pluginLoader
                .getHostStyleId(styleId) : styleId;
    }

    /**
     * The helper method to get host R.id.[name]. It has the same usage like
     * R.id.[name].
     *
     * @param pluginClass
     * @param id
     */
    public static int getHostId(Class<?> pluginClass, int id) {
        SHPluginLoader pluginLoader = SHPluginLoader.getPluginLoader(
                pluginClass);
        return pluginLoader != null ? pluginLoader
                .getHostId(id) : id;
    }

    /**
     * The helper method to get host R.drawable.[name]. It has the same usage like
     * R.drawable.[name].
     *
     * @param pluginClass
     * @param id
     */
    public static int getHostDrawableId(Class<?> pluginClass, int id) {
        SHPluginLoader pluginLoader = SHPluginLoader.getPluginLoader(
                pluginClass);
        return pluginLoader != null ? pluginLoader
                .getHostDrawableId(id) : id;
    }


    /**
     * The helper method to get a host resource id by its type and name.
     *
     * @param pluginClass
     * @param name
     * @param pluginId
     */
    public static int getHostResourceId(Class<?> pluginClass, String name, int pluginId) {
        // If no plugin loader owns the class, the passed pluginId is returned untouched rather
        // than looked up by name.
        SHPluginLoader pluginLoader = SHPluginLoader.getPluginLoader(
                pluginClass);
        return pluginLoader != null ? pluginLoader
                .getHostResourceId(name, pluginId) : pluginId;
    }

    /**
     * create provider uri that support host and plugin
     *
     * @param pluginUri origin SHPlugin provider uri
     */
    public static Uri createPluginProviderUri(Uri pluginUri) {
        // Before the manager exists, the uri is returned as given.
        if (SHPluginMananger.mananger != null) {
            ContentProviderClient client = SHPluginMananger.mananger.getAppContext().getContentResolver().
                    acquireContentProviderClient(pluginUri);
            if (client != null) {
                client.release();
            } else {
                StringBuffer uri = new StringBuffer();
                // The inner uri is encoded, so its own '&' or '#' stays in the pluginUri value.
                uri.append("content://").
                        append(SHPluginMananger.mananger.getAppContext().getPackageName()).
                        append(".steamer.provider").
                        append("/?").
                        append("pluginUri").
                        append("=").
                        append(Uri.encode(pluginUri.toString()));
                pluginUri = Uri.parse(uri.toString());
            }
        }
        return pluginUri;
    }

    /**
     * A context belongs to a plugin if it is exactly PluginActivity, or if its class was loaded by
     * a PluginClassLoader. Subclasses of PluginActivity pass only by the class-loader test.
     */
    public static boolean belongToPlugin(Context context) {
        Class clazz = context.getClass();
        if (PluginActivity.class == clazz) {
            return true;
        }

        if (context.getClass().getClassLoader() instanceof PluginClassLoader) {
            return true;
        }
        return false;
    }
}
