/*
 * Entry point of a restore, built like the reload chain. It holds the account and an optional
 * callback, then runs RestoreStepTask on a background thread.
 */
package com.fx.module.account;

import app.module.AppController;

import callback.BooleanCallback;

class RestoreAccountTask implements Runnable {
    final AppZalteroAccount account;
    /**
     * May be null; RestoreDoneTask checks for null before calling it.
     */
    final BooleanCallback callback;

    RestoreAccountTask(AppZalteroAccount account, BooleanCallback callback) {
        this.account = account;
        this.callback = callback;
    }

    @Override
    public void run() {
        AppController.getInstance().getToolbar().runInBackground(new RestoreStepTask(this));
    }
}
