/*
 * Takes the billing product query result during logout. It hides the progress the dismiss listener
 * showed and passes the integer code to LogOutDoneTask on a background thread.
 */
package com.fx.module.account;

import app.module.AppController;

import com.fx.data.ResultCallback;

class LogOutResultCallback implements ResultCallback {
    final LogOutDismissListener dismissListener;

    LogOutResultCallback(LogOutDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void onComplete(boolean result, Integer resultCode, Void original, Void processed) {
        dismissListener.account.dismissProgress();
        AppController.getInstance().getToolbar().runInBackground(new LogOutDoneTask(this, resultCode));
    }

    @Override
    public void onResult(boolean result, Object objData, Object original, Object processed) {
        // objData must be an Integer or null, and the last two arguments must be null, or the
        // casts throw.
        onComplete(result, (Integer) objData, (Void) original, (Void) processed);
    }
}
