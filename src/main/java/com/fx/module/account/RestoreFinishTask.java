/*
 * Main-thread restore step that refreshes license info with the account's access token, then posts
 * RestoreDoneTask to the background. The reload chain does both in one main-thread task.
 */
package com.fx.module.account;

import app.module.AppController;

class RestoreFinishTask implements Runnable {
    final RestoreResultCallback resultCallback;

    RestoreFinishTask(RestoreResultCallback resultCallback) {
        this.resultCallback = resultCallback;
    }

    @Override
    public void run() {
        resultCallback.stepTask.accountTask.account.refreshLicenseInfo(resultCallback.stepTask.accountTask.account.accessToken, false);
        AppController.getInstance().getToolbar().runInBackground(new RestoreDoneTask(this));
    }
}
