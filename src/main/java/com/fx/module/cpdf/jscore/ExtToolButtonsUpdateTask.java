/*
 * Posted by ExtToolButtonsLoadTask to place plugin buttons on the extension toolbar, and does
 * nothing if the module is no longer initialised. For each button index it finds or creates the
 * group named in groupIds. It builds a ToolButton from the loader's lists plus the prepared titles
 * and icons, and adds it only when the group has no button with that id.
 */
package com.fx.module.cpdf.jscore;

import android.graphics.drawable.BitmapDrawable;

import java.util.ArrayList;

class ExtToolButtonsUpdateTask implements Runnable {
    final ExtToolButtonsLoadTask task;
    final ArrayList titles;
    final ArrayList normalIcons;
    final ArrayList pressedIcons;

    ExtToolButtonsUpdateTask(ExtToolButtonsLoadTask task, ArrayList titles,
                             ArrayList normalIcons, ArrayList pressedIcons) {
        this.task = task;
        this.titles = titles;
        this.normalIcons = normalIcons;
        this.pressedIcons = pressedIcons;
    }

    public void run() {
        JSC_ToolHandler.ToolButtonGroup group;
        if (this.task.toolHandler.mModuleInited) {
            for (int i = 0; i < this.task.buttonIds.size(); i++) {
                final String groupId = (String) this.task.groupIds.get(i);
                group = this.task.toolHandler.getExtToolButtonGroup(groupId);
                if (group == null) {
                    group = this.task.toolHandler.new ToolButtonGroup();
                    group.groupId = groupId;
                    // The new group is appended while holding the list's monitor, so it matches
                    // any other code that synchronizes on mExtToolButtonGroupList.
                    synchronized (this.task.toolHandler.mExtToolButtonGroupList) {
                        this.task.toolHandler.mExtToolButtonGroupList.add(group);
                    }
                }
                // A button id already in the group is skipped, so repeating the same load adds no
                // duplicates.
                if (group.findButton((String) this.task.buttonIds.get(i)) == null) {
                    JSC_ToolHandler.ToolButton button = this.task.toolHandler.new ToolButton();
                    button.pluginId = (String) this.task.pluginNames.get(i);
                    button.buttonId = (String) this.task.buttonIds.get(i);
                    String pluginUrl = this.task.toolHandler.getPlugin(
                            (String) this.task.pluginNames.get(i)).pluginUrl;
                    button.buttonTitle = (String) this.titles.get(i);
                    button.index = (Integer) this.task.orders.get(i);
                    // The URL is resolved the same way the loader resolved it, so the stored
                    // iconUrl matches the one the drawables came from.
                    button.iconUrl = JSC_Util.resolveUrl((String) this.task.paths.get(i), pluginUrl, false);
                    button.normalIcon = (BitmapDrawable) this.normalIcons.get(i);
                    button.pressedIcon = (BitmapDrawable) this.pressedIcons.get(i);
                    // Both drawables get their density set here; the More-menu path in
                    // ToolButtonsUpdateTask does not do this.
                    JSC_Util.setDrawableDensity(button.normalIcon);
                    JSC_Util.setDrawableDensity(button.pressedIcon);
                    // The button reaches the visible toolbar only when addButton returns true.
                    if (group.addButton(button)) {
                        this.task.toolHandler.addButtonToExtToolbar(group, button);
                    }
                }
            }
        }
    }
}
