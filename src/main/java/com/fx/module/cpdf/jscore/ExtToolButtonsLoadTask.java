/*
 * Prepares icons and localized titles for buttons that plugins add to the extension toolbar. It
 * then posts ExtToolButtonsUpdateTask through runOnMain to place them. Entry i of each constructor
 * list describes one button, and the icon and title lists built here keep that same indexing.
 */
package com.fx.module.cpdf.jscore;

import java.util.ArrayList;

import app.module.AppController;

class ExtToolButtonsLoadTask implements Runnable {
    final JSC_ToolHandler toolHandler;
    final ArrayList paths;
    final ArrayList pluginNames;
    final ArrayList buttonIds;
    final ArrayList labels;
    final ArrayList groupIds;
    final ArrayList orders;

    ExtToolButtonsLoadTask(JSC_ToolHandler toolHandler, ArrayList paths,
                           ArrayList pluginNames, ArrayList buttonIds,
                           ArrayList labels, ArrayList groupIds,
                           ArrayList orders) {
        this.toolHandler = toolHandler;
        this.paths = paths;
        this.pluginNames = pluginNames;
        this.buttonIds = buttonIds;
        this.labels = labels;
        this.groupIds = groupIds;
        this.orders = orders;
    }

    public void run() {
        // For each path, two drawables are loaded from one resolved URL, adjusted by
        // withAndroidDensity and withPAndroidDensity. Both lists end up with paths.size() entries.
        ArrayList normalIcons = new ArrayList();
        ArrayList pressedIcons = new ArrayList();
        for (int i = 0; i < this.paths.size(); i++) {
            // An unknown plugin name makes .pluginUrl throw, and then no update is posted.
            String pluginUrl = this.toolHandler.getPlugin((String) this.pluginNames.get(i)).pluginUrl;
            String iconUrl = JSC_Util.resolveUrl((String) this.paths.get(i), pluginUrl, false);
            normalIcons.add(JSC_Util.loadIconDrawable(JSC_Util.withAndroidDensity(iconUrl)));
            pressedIcons.add(JSC_Util.loadIconDrawable(JSC_Util.withPAndroidDensity(iconUrl)));
        }

        ArrayList titles = new ArrayList();
        // Titles are counted over buttonIds rather than paths, so labels and pluginNames need at
        // least buttonIds.size() entries. Each label is localized against its own plugin's URL.
        for (int j = 0; j < this.buttonIds.size(); j++) {
            String label = (String) this.labels.get(j);
            String pluginUrl = this.toolHandler.getPlugin((String) this.pluginNames.get(j)).pluginUrl;
            titles.add(this.toolHandler.mStringParser.localizeMessage(pluginUrl, label, null));
        }

        // The update task reads the icon lists by button index, so paths must be at least as long
        // as buttonIds.
        AppController.getInstance().getToolbar().runOnMain(new ExtToolButtonsUpdateTask(this, titles, normalIcons, pressedIcons));
    }
}
