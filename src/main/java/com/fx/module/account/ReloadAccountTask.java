/*
 * Entry point of a reload. It holds the account and an optional callback, then moves the work to a
 * background thread, where ReloadStepTask opens the manage dialog.
 */
package com.fx.module.account;

import app.module.AppController;

import callback.BooleanCallback;

class ReloadAccountTask implements Runnable {
    final AppZalteroAccount account;
    /**
     * May be null; ReloadFinishTask checks for null before calling it.
     */
    final BooleanCallback callback;

    ReloadAccountTask(AppZalteroAccount account, BooleanCallback callback) {
        this.account = account;
        this.callback = callback;
    }

    @Override
    public void run() {
        AppController.getInstance().getToolbar().runInBackground(new ReloadStepTask(this));
    }
}
