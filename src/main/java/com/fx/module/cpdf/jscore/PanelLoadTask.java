/*
 * Registers a plugin's HTML panel entry, but only when the module is initialised and the plugin is
 * known. It adds an item with the resolved HTML URL to the plugin panel, then queues HtmlLoadTask
 * in the background to fill in the icon and title. For the inline plugin it also saves the
 * frequency to settings.
 */
package com.fx.module.cpdf.jscore;

import java.util.ArrayList;

import app.module.AppController;
import app.settings.AppSettings;
import app.ui.support.CommonUtil;

class PanelLoadTask implements Runnable {
    final JSC_ToolHandler toolHandler;
    final String pluginName;
    final String fileName;
    final String baseUrl;
    final int type;
    final String text;
    final ArrayList args;
    final Integer frequency;
    final String htmlName;

    PanelLoadTask(JSC_ToolHandler handler, String pluginName, String fileName,
                  String baseUrl, int type, String text, ArrayList args,
                  Integer frequency, String htmlName) {
        this.toolHandler = handler;
        this.pluginName = pluginName;
        this.fileName = fileName;
        this.baseUrl = baseUrl;
        this.type = type;
        this.text = text;
        this.args = args;
        this.frequency = frequency;
        this.htmlName = htmlName;
    }

    public void run() {
        JSC_ToolHandler toolHandler = this.toolHandler;
        // If either check fails, no item is added, nothing is queued and no setting is written.
        if (toolHandler.mModuleInited && toolHandler.getPlugin(this.pluginName) != null) {
            String htmlUrl = JSC_Util.resolveUrl(this.fileName, this.baseUrl, false);
            // The item exists before its icon and title are known; HtmlLoadTask supplies both
            // later through PanelIconTitleUpdateTask.
            PluginPanelItem item = this.toolHandler.mPluginPanel.addItem(
                    this.pluginName, this.type, "", this.text, htmlUrl, null, this.args, this.frequency);

            AppController.getInstance().getToolbar().runInBackground(new HtmlLoadTask(this, item));

            if (CommonUtil.isEqual(this.pluginName, this.toolHandler.INLINE_PLUGIN_NAME)) {
                // frequency is unboxed here, so it must be non-null whenever pluginName equals
                // INLINE_PLUGIN_NAME.
                AppController.getInstance().getPreferences().putInt2(AppSettings.SETTINGS_NAME,
                        this.toolHandler.PLUGIN_INLINE_FREQUENCY_KEY, this.frequency.intValue());
            }
        }
    }
}
