/*
 * First callback of the Zaltero delete check. It ignores the event and error code and hands only
 * the success flag, with this callback's item and state, to DeleteConfirmRunnable on the main
 * thread.
 */
package com.fx.module.cloud;

import com.fx.app.old.DM_Event;
import com.fx.app.ui.ToolbarItem.ToolbarItemState;

import app.module.AppController;

class DeleteCallback implements DM_Event.EventCallback {

    final DeleteItem deleteItem;
    final ToolbarItemState state;

    DeleteCallback(final DeleteItem deleteItem, final ToolbarItemState state) {

        this.deleteItem = deleteItem;
        this.state = state;
    }

    public void onEventDispatched(DM_Event event, boolean success, int errorCode) {

        AppController.getInstance().getToolbar().runOnMain(new DeleteConfirmRunnable(this, success));
    }
}
