/*
 * Application base for plugins. It leaves onCreate, configuration, low-memory and trim callbacks
 * empty, and forwards component-callback registration to the application context behind the
 * PluginBaseContext it is attached to.
 */
package com.sohu.android.plugin.app;

import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;

import com.sohu.android.plugin.content.PluginBaseContext;

public class PluginApplication extends Application {

    public static final int OVERWRITE_PACKAGENAME = 0x01;
    public static final int OVERWRITE_APPLICATIONINFO = 0x02;
    public static final int OVERWRITE_APPLICATIONCONTEXT = 0x02;
    public static final int OVERWRITE_OWNER_RESOURCE = 0x04;

    public PluginApplication() {
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void attachBaseContext(Context context) {
        super.attachBaseContext(context);
    }

    /**
     * The result has every bit set except 0x04, so each flag other than OVERWRITE_OWNER_RESOURCE
     * tests as enabled.
     */
    public int pluginFeatureFlags() {
        return ~(OVERWRITE_OWNER_RESOURCE);
    }

    @Override
    public void registerComponentCallbacks(ComponentCallbacks callback) {
        // The base context must be a PluginBaseContext, or the cast throws ClassCastException.
        // Callbacks then register with the inner context's application, not with this one's empty
        // handlers.
        PluginBaseContext context = (PluginBaseContext) getBaseContext();
        context.getBaseContext().getApplicationContext().registerComponentCallbacks(callback);
    }

    @Override
    public void unregisterComponentCallbacks(ComponentCallbacks callback) {
        PluginBaseContext context = (PluginBaseContext) getBaseContext();
        context.getBaseContext().getApplicationContext().unregisterComponentCallbacks(callback);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onLowMemory() {
    }

    @Override
    public void onTrimMemory(int level) {
    }
}
