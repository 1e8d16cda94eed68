/*
 * Runs on the main thread after the policy update check. If the check reported true, it shows the
 * policy dialog for the original activity and leaves the rest to StartUpResultCallback. Otherwise
 * it reports the screen as opened straight away.
 */
package com.fx.module.startup;

import app.module.AppController;

class StartUpRetryRunnable implements Runnable {
    final boolean granted;
    final StartUpPermissionCallback permissionCallback;

    StartUpRetryRunnable(StartUpPermissionCallback param0,boolean param1) {
        permissionCallback = param0;
        granted = param1;
    }

    @Override
    public void run() {
        if (granted) {
            permissionCallback.lifecycleCallback.module.showPolicyDialog(permissionCallback.activity,new StartUpResultCallback(this));
            return;
        }
        AppController.getInstance().getEventMgr().notifyScreenOpened();
    }
}
