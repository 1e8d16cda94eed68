package com.sohu.android.plugin.content;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * Stand-in for the plug-in framework's PluginContextWrapper (written from its subclass
 * PluginService): a ContextWrapper whose base context the plug-in loader attaches later.
 */
public class PluginContextWrapper extends ContextWrapper {
    public PluginContextWrapper(Context base) {
        super(base);
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }
}
