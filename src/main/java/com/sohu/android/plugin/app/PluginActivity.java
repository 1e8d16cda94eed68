/*
 * Base activity for plugin code that routes starts and window resources through the plugin's
 * SHPluginLoader. Every startActivity overload ends in the three-argument startActivityForResult,
 * which swaps in the loader's proxy intent when it returns one. Window attributes and transition
 * animations are mapped to host resource IDs. The loader is looked up by class or passed in, and
 * getPluginLoader fetches it again while it is null. The onPlugin* methods call the Activity
 * lifecycle supers directly; create passes null saved state and save passes a new empty Bundle.
 */
package com.sohu.android.plugin.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import com.sohu.android.plugin.internal.SHPluginLoader;

public class PluginActivity extends Activity {
    private SHPluginLoader pluginLoader = SHPluginLoader.getPluginLoader(getClass());

    public PluginActivity() {
        pluginLoader = SHPluginLoader.getPluginLoader(getClass());
    }

    public PluginActivity(SHPluginLoader loader) {
        pluginLoader = loader;
    }

    private int windowAnimations;

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);

    }

    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams params) {
        params.packageName = getPluginLoader().getHostApplicationContext().getPackageName();

        if (params.windowAnimations != windowAnimations) {
            params.windowAnimations = pluginLoader.getHostStyleId(params.windowAnimations);
            this.windowAnimations = params.windowAnimations;
        }

        super.onWindowAttributesChanged(params);
    }

    private SHPluginLoader getPluginLoader() {
        if (pluginLoader == null) {
            pluginLoader = SHPluginLoader.getPluginLoader(getClass());
        }

        return pluginLoader;
    }

    @Override
    public void overridePendingTransition(int enterAnim, int exitAnim) {
        super.overridePendingTransition(getPluginLoader().getHostAnimId(enterAnim), pluginLoader.getHostAnimId(exitAnim));
    }

    @Override
    public void startActivity(Intent intent) {
        startActivity(intent, null);
    }

    @Override
    public void startActivity(Intent intent, Bundle options) {
        // Options are passed on only when present, but every path ends in the three-argument
        // startActivityForResult.
        if (options == null) {
            startActivityForResult(intent, -1);
        } else {
            startActivityForResult(intent, -1, options);
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode, null);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        Intent proxyIntent = getPluginLoader().getProxyActivityIntent(intent);
        if (proxyIntent != null) {
            intent = proxyIntent;
        }

        // The options overload of the superclass exists only from API 16 (JELLY_BEAN); below that
        // the options are dropped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            super.startActivityForResult(intent, requestCode, options);
        } else {
            super.startActivityForResult(intent, requestCode);
        }
    }

    protected void onPluginCreate() {
        super.onCreate(null);
    }

    protected void onPluginStart() {
        super.onStart();
    }

    protected void onPluginResume() {
        super.onResume();
    }

    protected void onPluginStop() {
        super.onStop();
    }

    protected void onPluginPause() {
        super.onPause();
    }

    protected void onPluginDestroy() {
        super.onDestroy();
    }

    protected void onPluginSaveInstanceState() {
        super.onSaveInstanceState(new Bundle());
    }
}
