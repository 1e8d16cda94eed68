/*
 * Runs when the manage dialog reports back during a reload. Whatever the result, it shows progress
 * and posts ReloadFinishTask to the main thread.
 */
package com.fx.module.account;

import app.module.AppController;

import com.fx.data.ResultCallback;

class ReloadResultCallback implements ResultCallback {
    final ReloadStepTask stepTask;

    ReloadResultCallback(ReloadStepTask stepTask) {
        this.stepTask = stepTask;
    }

    public void onComplete(boolean result, Integer resultCode, Void original, Void processed) {
        stepTask.accountTask.account.showProgressDialog();
        AppController.getInstance().getToolbar().runOnMain(new ReloadFinishTask(this));
    }

    @Override
    public void onResult(boolean result, Object objData, Object original, Object processed) {
        // The flag and code go unused, yet objData must be an Integer or null and the last two
        // arguments null, or the casts throw.
        onComplete(result, (Integer) objData, (Void) original, (Void) processed);
    }
}
