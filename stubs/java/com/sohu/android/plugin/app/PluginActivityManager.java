package com.sohu.android.plugin.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stand-in for the plug-in framework's PluginActivityManager (written from its callers,
 * SHPluginMananger and SHPluginLoader): keeps which plug-in activity runs inside which host stub
 * activity, and forgets it when the stub activity is destroyed.
 */
public class PluginActivityManager implements Application.ActivityLifecycleCallbacks {
    private static final PluginActivityManager INSTANCE = new PluginActivityManager();
    private final Map<Activity, PluginActivity> attached = new WeakHashMap<Activity, PluginActivity>();

    public static PluginActivityManager getInstance() {
        return INSTANCE;
    }

    public synchronized void attachStubActivity(Activity base, PluginActivity activity) {
        attached.put(base, activity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public synchronized void onActivityDestroyed(Activity activity) {
        attached.remove(activity);
    }
}
