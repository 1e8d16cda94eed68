/*
 * Registers a pin tool with the pin manager after its icons are loaded, provided the module is
 * still initialised. The pin's drawable is a StateListDrawable whose only entry is the normal
 * icon; when that icon is null, the drawable stays empty.
 */
package com.fx.module.cpdf.jscore;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import java.util.ArrayList;

class PinToolUpdateTask implements Runnable {
    final PinToolLoadTask task;
    final ArrayList pressedIcons;
    final ArrayList normalIcons;
    final String label;

    PinToolUpdateTask(PinToolLoadTask task, ArrayList pressedIcons, ArrayList normalIcons, String label) {
        this.task = task;
        this.pressedIcons = pressedIcons;
        this.normalIcons = normalIcons;
        this.label = label;
    }

    public void run() {
        if (this.task.toolHandler.mModuleInited) {
            StateListDrawable pinDrawable = new StateListDrawable();
            this.pressedIcons.get(0);
            if (this.normalIcons.get(0) != null) {
                // An empty state set matches every state, so the normal icon shows in all states,
                // pressed included.
                pinDrawable.addState(new int[0], (Drawable) this.normalIcons.get(0));
            }
            this.task.toolHandler.mPinToolMgr.addPin("Connect", this.task.pinType.intValue(),
                    this.task.title, this.label, this.task.iconName, pinDrawable, this.task.summary);
        }
    }
}
