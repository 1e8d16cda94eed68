/*
 * Receives the outcome of the Zaltero file-state check for a rename and passes only the success
 * flag to RenameResultRunnable on the main thread; the event and error code are ignored.
 */
package com.fx.module.cloud;

import com.fx.app.old.DM_Event;
import com.fx.app.ui.ToolbarItem.ToolbarItemState;

import app.module.AppController;

class RenameCallback implements DM_Event.EventCallback {

    final RenameItem renameItem;
    final ToolbarItemState state;

    RenameCallback(final RenameItem renameItem, final ToolbarItemState state) {

        this.renameItem = renameItem;
        this.state = state;
    }

    public void onEventDispatched(DM_Event event, boolean success, int errorCode) {

        AppController.getInstance().getToolbar().runOnMain(new RenameResultRunnable(this, success));
    }
}
