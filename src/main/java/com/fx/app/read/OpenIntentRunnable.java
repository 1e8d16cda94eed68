/*
 * Finishes a share open on the toolbar handler's thread. On success it restores and opens the
 * cached path and removes the loading view added by openIntent; a failure with no result sets
 * orientation 1.
 */
package com.fx.app.read;

import app.module.AppController;

class OpenIntentRunnable implements Runnable {
    final OpenIntentCallback callback;
    final boolean success;
    final Object result;

    OpenIntentRunnable(OpenIntentCallback c, boolean success, Object result) {
        this.callback = c;
        this.success = success;
        this.result = result;
    }

    @Override
    public void run() {
        if (!this.success) {
            if (result == null) {
                AppController.getInstance().setOrientation(1);
            }
        } else {
            callback.readManager.restoreAndOpen(this.callback.path);
            AppController.getInstance().getHomeView().getRootView().removeView(callback.readManager.loadingView);
            // Cleared so that the next share in openIntent creates and adds a new loading view.
            callback.readManager.loadingView = null;
        }
    }
}
