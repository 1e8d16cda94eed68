/*
 * Prepares icons and localized titles for plugin buttons that go to the More menu, then posts
 * ToolButtonsUpdateTask through runOnMain to add them. Entry i of paths, pluginNames, buttonIds,
 * labels, groupIds and orders describes one button, and the lists built here keep that indexing.
 */
package com.fx.module.cpdf.jscore;

import java.util.ArrayList;

import app.module.AppController;

class ToolButtonsLoadTask implements Runnable {
    final JSC_ToolHandler toolHandler;
    final ArrayList paths;
    final ArrayList pluginNames;
    final ArrayList buttonIds;
    final ArrayList labels;
    final ArrayList groupIds;
    final ArrayList orders;

    ToolButtonsLoadTask(JSC_ToolHandler handler, ArrayList paths,
                        ArrayList pluginNames, ArrayList buttonIds,
                        ArrayList labels, ArrayList groupIds,
                        ArrayList orders) {
        this.toolHandler = handler;
        this.paths = paths;
        this.pluginNames = pluginNames;
        this.buttonIds = buttonIds;
        this.labels = labels;
        this.groupIds = groupIds;
        this.orders = orders;
    }

    public void run() {
        // For each path, a normal and a pressed drawable are loaded from one resolved URL, so both
        // lists get paths.size() entries.
        ArrayList normalIcons = new ArrayList();
        ArrayList pressedIcons = new ArrayList();

        for (int i = 0; i < this.paths.size(); i++) {
            // Every listed plugin name must resolve to a plugin, or .pluginUrl throws and nothing is
            // posted.
            String pluginUrl = this.toolHandler.getPlugin((String) this.pluginNames.get(i)).pluginUrl;
            String iconUrl = JSC_Util.resolveUrl((String) this.paths.get(i), pluginUrl, false);
            normalIcons.add(JSC_Util.loadIconDrawable(JSC_Util.withAndroidDensity(iconUrl)));
            pressedIcons.add(JSC_Util.loadIconDrawable(JSC_Util.withPAndroidDensity((iconUrl))));
        }

        ArrayList titles = new ArrayList();
        // Titles are counted over buttonIds, so labels and pluginNames need at least
        // buttonIds.size() entries. Each label is localized against its plugin's URL.
        for (int j = 0; j < this.buttonIds.size(); j++) {
            String title = (String) this.labels.get(j);
            String pluginUrl = this.toolHandler.getPlugin((String) this.pluginNames.get(j)).pluginUrl;
            titles.add(this.toolHandler.mStringParser.localizeMessage(pluginUrl, title, null));
        }

        // The update task indexes the icon lists by button, so paths must cover every button id.
        AppController.getInstance().getToolbar().runOnMain(new ToolButtonsUpdateTask(this, titles, normalIcons, pressedIcons));
    }
}
