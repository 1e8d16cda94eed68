/*
 * Second callback of the Zaltero delete check: it passes only the success flag to
 * DeleteResultRunnable on the main thread, keeping the chain back to the item state.
 */
package com.fx.module.cloud;

import com.fx.app.old.DM_Event;

import app.module.AppController;

class DeleteEventCallback implements DM_Event.EventCallback {

    final DeleteConfirmRunnable confirmRunnable;

    DeleteEventCallback(final DeleteConfirmRunnable runnable) {

        confirmRunnable = runnable;
    }

    public void onEventDispatched(DM_Event event, boolean success, int errorCode) {

        AppController.getInstance().getToolbar().runOnMain(new DeleteResultRunnable(this, success));
    }
}
