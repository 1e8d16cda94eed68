/*
 * Loads the icon and localized title for a panel item that PanelLoadTask created, then posts
 * PanelIconTitleUpdateTask through runOnMain to apply them. PanelLoadTask queues it with
 * runInBackground.
 */
package com.fx.module.cpdf.jscore;

import android.graphics.drawable.BitmapDrawable;

import app.log.AppLog;
import app.module.AppController;

class HtmlLoadTask implements Runnable {
    final PanelLoadTask task;
    final PluginPanelItem item;

    HtmlLoadTask(PanelLoadTask task, PluginPanelItem item) {
        this.task = task;
        this.item = item;
    }

    public void run() {
        BitmapDrawable iconDrawable = JSC_Util.loadIconDrawable(JSC_Util.withAndroidDensity(JSC_Util.resolveUrl(this.task.fileName, this.task.baseUrl, false)));
        // The title comes from htmlName, localized against the plugin's base URL.
        String title = this.task.toolHandler.mStringParser.localizeMessage(this.task.baseUrl, this.task.htmlName, null);

        AppLog.warn("HTML", "--- ### load html view - registerPanelImp 222 ### --- " + this.task.pluginName);
        AppController.getInstance().getToolbar().runOnMain(new PanelIconTitleUpdateTask(this, iconDrawable, (title)));
    }
}
