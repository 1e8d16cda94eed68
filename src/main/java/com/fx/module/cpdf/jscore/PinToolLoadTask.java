/*
 * Loads the icons and localized label for a plugin's pin tool, then posts PinToolUpdateTask
 * through runOnMain to register the pin. Each icon list holds one drawable, loaded from the icon
 * name resolved against the plugin's URL.
 */
package com.fx.module.cpdf.jscore;

import java.util.ArrayList;

import app.module.AppController;

class PinToolLoadTask implements Runnable {
    final JSC_ToolHandler toolHandler;
    final String pluginName;
    final String iconName;
    final String label;
    final Integer pinType;
    final String title;
    final String summary;

    PinToolLoadTask(JSC_ToolHandler handler, String pluginName, String iconName,
                    String label, Integer pinType, String title, String summary) {
        this.toolHandler = handler;
        this.pluginName = pluginName;
        this.iconName = iconName;
        this.label = label;
        this.pinType = pinType;
        this.title = title;
        this.summary = summary;
    }

    public void run() {
        ArrayList normalIcons = new ArrayList();
        ArrayList pressedIcons = new ArrayList();
        // The plugin must exist or .pluginUrl throws; the icon path is resolved against the plugin's
        // URL.
        String iconUrl = JSC_Util.resolveUrl(this.iconName, this.toolHandler.getPlugin(this.pluginName).pluginUrl, false);
        // The normal and pressed drawables come from the same resolved URL, adjusted by
        // withAndroidDensity and withPAndroidDensity.
        normalIcons.add(JSC_Util.loadIconDrawable(JSC_Util.withAndroidDensity(iconUrl)));
        pressedIcons.add(JSC_Util.loadIconDrawable(JSC_Util.withPAndroidDensity(iconUrl)));
        // The label is localized against the plugin URL, which means a second lookup of the same
        // plugin.
        String label = this.toolHandler.mStringParser.localizeMessage(this.toolHandler.getPlugin(this.pluginName).pluginUrl, this.label, null);
        // The pressed list is passed before the normal list, matching the order of
        // PinToolUpdateTask's constructor.
        AppController.getInstance().getToolbar().runOnMain(new PinToolUpdateTask(this, pressedIcons, normalIcons, label));
    }
}
