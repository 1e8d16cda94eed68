/*
 * Runs when the manage dialog reports back during a restore. It ignores the result, shows progress
 * and posts RestoreFinishTask to the main thread.
 */
package com.fx.module.account;

import app.module.AppController;

import com.fx.data.ResultCallback;

class RestoreResultCallback implements ResultCallback {
    final RestoreStepTask stepTask;

    RestoreResultCallback(RestoreStepTask stepTask) {
        this.stepTask = stepTask;
    }

    public void onComplete(boolean result, Integer resultCode, Void original, Void processed) {
        stepTask.accountTask.account.showProgressDialog();
        AppController.getInstance().getToolbar().runOnMain(new RestoreFinishTask(this));
    }

    @Override
    public void onResult(boolean result, Object objData, Object original, Object processed) {
        // objData must be an Integer or null and the last two arguments null, or the casts throw.
        onComplete(result, (Integer) objData, (Void) original, (Void) processed);
    }
}
