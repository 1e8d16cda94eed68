/*
 * Takes the terminal check result during logout when the account feature is off. It hides progress
 * and queues LogOutFallbackTask in the background with the result code.
 */
package com.fx.module.account;

import app.module.AppController;

import com.fx.data.ResultCallback;

class LogOutFallbackCallback implements ResultCallback {
    final LogOutDismissListener dismissListener;

    LogOutFallbackCallback(LogOutDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void onComplete(boolean result, Integer resultCode, Void original, Void processed) {
        dismissListener.account.dismissProgress();
        AppController.getInstance().getToolbar().runInBackground(new LogOutFallbackTask(this, resultCode));
    }

    @Override
    public void onResult(boolean result, Object objData, Object original, Object processed) {
        // objData carries the integer code; original and processed are cast to Void, so any
        // non-null value there fails the cast.
        onComplete(result, (Integer) objData, (Void) original, (Void) processed);
    }
}
