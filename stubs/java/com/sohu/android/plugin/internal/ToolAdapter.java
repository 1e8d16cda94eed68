package com.sohu.android.plugin.internal;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the plug-in framework's ToolAdapter (written from its callers,
 * SHPluginLoader.getProxyActivityIntent and PluginInstrumentation): the plug-in activities of one
 * task affinity; it creates them through their plug-in loader, forgets them when they are
 * destroyed, and tells whether one of a given component already runs.
 */
public class ToolAdapter {
    private final List<Activity> activities = new ArrayList<Activity>();

    public synchronized Activity createActivity(SHPluginLoader loader, Intent pluginIntent)
            throws InstantiationException, IllegalAccessException {
        Activity activity = loader.newComponent(pluginIntent.getComponent().getClassName());
        activities.add(activity);
        return activity;
    }

    public synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public synchronized Activity matches(ComponentName component) {
        if (component != null) {
            for (Activity activity : activities) {
                if (activity.getClass().getName().equals(component.getClassName())) {
                    return activity;
                }
            }
        }
        return null;
    }
}
