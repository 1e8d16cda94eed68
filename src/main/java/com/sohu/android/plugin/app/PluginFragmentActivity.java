/*
 * Fragment-capable counterpart of PluginActivity built on CompatFragmentActivity. It maps window
 * attributes, animations and every activity or fragment start through the plugin loader, and
 * passes each value through unchanged when no loader is found for the class.
 */
package com.sohu.android.plugin.app;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.CompatFragmentActivity;
import android.view.WindowManager;

import com.sohu.android.plugin.internal.SHPluginLoader;

public class PluginFragmentActivity extends CompatFragmentActivity {

    private int windowAnimations;
    private SHPluginLoader pluginLoader;

    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams params) {
        // Labels windows with the host package and translates windowAnimations only when it
        // differs from the last stored value, so a host ID is not translated again.
        SHPluginLoader pluginLoader = getPluginLoader();

        if (pluginLoader != null) {
            params.packageName = pluginLoader.getHostApplicationContext().getPackageName();

            if (params.windowAnimations != windowAnimations) {
                params.windowAnimations = pluginLoader.getHostStyleId(params.windowAnimations);
                this.windowAnimations = params.windowAnimations;
            }
        }

        super.onWindowAttributesChanged(params);
    }

    @Override
    public void overridePendingTransition(int enterAnim, int exitAnim) {
        // Without a loader, the plugin's own animation IDs are passed through untranslated.
        SHPluginLoader loader = getPluginLoader();
        if (loader != null) {
            enterAnim = loader.getHostAnimId(enterAnim);
            exitAnim = loader.getHostAnimId(exitAnim);
        }
        super.overridePendingTransition(enterAnim, exitAnim);
    }


    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // The loader's proxy intent replaces the original only when it is not null; otherwise the
        // original intent is started.
        Intent proxyIntent = getPluginLoader() != null
                ? getPluginLoader().getProxyActivityIntent(intent) : null;
        super.startActivityForResult((proxyIntent != null ? proxyIntent : intent), requestCode);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        Intent proxyIntent = getPluginLoader() != null
                ? getPluginLoader().getProxyActivityIntent(intent) : null;
        super.startActivityForResult((proxyIntent != null ? proxyIntent : intent), requestCode, options);
    }

    @Override
    public void startActivityFromFragment(Fragment fragment, Intent intent, int requestCode) {
        // Forwards with null options so the fragment path is redirected in one place.
        startActivityFromFragment(fragment, intent, requestCode, null);
    }

    @Override
    public void startActivityFromFragment(Fragment fragment, Intent intent, int requestCode, Bundle options) {
        Intent proxyIntent = getPluginLoader() != null
                ? getPluginLoader().getProxyActivityIntent(intent) : null;
        super.startActivityFromFragment(fragment, (proxyIntent != null ? proxyIntent : intent), requestCode, options);
    }

    /**
     * The lookup is cached once found; while it returns null, each call tries again, and callers
     * handle null.
     */
    public SHPluginLoader getPluginLoader() {
        if (pluginLoader == null) {
            pluginLoader = SHPluginLoader.getPluginLoader(getClass());
        }

        return pluginLoader;
    }
}
