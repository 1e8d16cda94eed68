/*
 * Applies the icon and title loaded by HtmlLoadTask to its panel item, then refreshes the plugin
 * panel list.
 */
package com.fx.module.cpdf.jscore;

import android.graphics.drawable.BitmapDrawable;

class PanelIconTitleUpdateTask implements Runnable {
    final HtmlLoadTask htmlLoadTask;
    final BitmapDrawable icon;
    final String title;

    PanelIconTitleUpdateTask(HtmlLoadTask htmlLoadTask, BitmapDrawable icon, String title) {
        this.htmlLoadTask = htmlLoadTask;
        this.icon = icon;
        this.title = title;
    }

    public void run() {
        this.htmlLoadTask.item.setIcon(this.icon);
        this.htmlLoadTask.item.setTitle(this.title);
        // The refresh comes after both setters, so the list redraws with the new icon and title.
        this.htmlLoadTask.task.toolHandler.mPluginPanel.refreshList();
    }
}
