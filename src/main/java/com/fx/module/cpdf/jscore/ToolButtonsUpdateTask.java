/*
 * Posted by ToolButtonsLoadTask to add plugin buttons to the More menu, and does nothing if the
 * module is no longer initialised. For each index it finds or creates the group named in groupIds,
 * then builds a ToolButton from the loader's lists and the prepared titles and icons. It adds the
 * button only if the group has no button with that id.
 */
package com.fx.module.cpdf.jscore;

import android.graphics.drawable.BitmapDrawable;

import java.util.ArrayList;

class ToolButtonsUpdateTask implements Runnable {
    final ToolButtonsLoadTask task;
    final ArrayList titles;
    final ArrayList normalIcons;
    final ArrayList pressedIcons;

    ToolButtonsUpdateTask(ToolButtonsLoadTask task, ArrayList titles,
                          ArrayList normalIcons, ArrayList pressedIcons) {
        this.task = task;
        this.titles = titles;
        this.normalIcons = normalIcons;
        this.pressedIcons = pressedIcons;
    }

    public void run() {
        JSC_ToolHandler.ToolButtonGroup group;
        String groupId;
        if (this.task.toolHandler.mModuleInited) {
            for (int i = 0; i < this.task.buttonIds.size(); i++) {
                groupId = (String) this.task.groupIds.get(i);
                group = this.task.toolHandler.getToolButtonGroup(groupId);
                if (group == null) {
                    group = this.task.toolHandler.new ToolButtonGroup();
                    group.groupId = groupId;
                    // The new group is appended while holding the list's monitor, so it matches
                    // any other code that synchronizes on mToolButtonGroupList.
                    synchronized (this.task.toolHandler.mToolButtonGroupList) {
                        this.task.toolHandler.mToolButtonGroupList.add(group);
                    }
                }

                // An id already in the group is skipped, so the same load run twice adds each
                // button once.
                if (group.findButton((String) this.task.buttonIds.get(i)) == null) {
                    JSC_ToolHandler.ToolButton button = this.task.toolHandler.new ToolButton();
                    button.pluginId = (String) this.task.pluginNames.get(i);
                    button.buttonId = (String) this.task.buttonIds.get(i);
                    String pluginUrl = this.task.toolHandler.getPlugin(
                            (String) this.task.pluginNames.get(i)).pluginUrl;
                    button.buttonTitle = (String) this.titles.get(i);
                    button.index = (Integer) this.task.orders.get(i);
                    // The URL is resolved the same way the loader resolved it, so iconUrl matches
                    // the drawables' source.
                    button.iconUrl = JSC_Util.resolveUrl((String) this.task.paths.get(i), pluginUrl, false);
                    button.normalIcon = (BitmapDrawable) this.normalIcons.get(i);
                    button.pressedIcon = (BitmapDrawable) this.pressedIcons.get(i);
                    // Only a button that addButton accepts is placed in the More menu.
                    if (group.addButton(button)) {
                        this.task.toolHandler.addButtonToMoreMenu(group, button);
                    }
                }
            }
        }
    }
}
