/*
 * Handles the policy dialog's result. On success it clears the controller's new-version flag and
 * reports that the screen has opened. On failure it does nothing.
 */
package com.fx.module.startup;

import app.module.AppController;

import com.fx.data.ResultHandlerBase;

class StartUpResultCallback extends ResultHandlerBase<Void, Void, Void> {
    final StartUpRetryRunnable retryRunnable;
    StartUpResultCallback(StartUpRetryRunnable param0) {
        retryRunnable = param0;
    }

    @Override
    public void onResult(boolean param0, Void param1, Void param2, Void param3) {
        if (param0) {
            AppController.getInstance().getVersionInfo().setNewVersion(false);
            AppController.getInstance().getEventMgr().notifyScreenOpened();
        }
    }
}
