/*
 * Ends the terminal-check route of logout. Code 1 with clearLocalData set only redraws content;
 * otherwise account info is reloaded and the change is broadcast. Unlike LogOutDoneTask, it never
 * reports to the caller's callback.
 */
package com.fx.module.account;

import app.log.AppLog;
import app.module.AppController;

class LogOutFallbackTask implements Runnable {
    final LogOutFallbackCallback fallbackCallback;
    final Integer resultCode;

    LogOutFallbackTask(LogOutFallbackCallback fallbackCallback, Integer resultCode) {
        this.fallbackCallback = fallbackCallback;
        this.resultCode = resultCode;
    }

    @Override
    public void run() {
        // A null resultCode fails on unboxing; any code other than 1 takes the reload branch.
        if (resultCode == 1 && fallbackCallback.dismissListener.clearLocalData) {
            fallbackCallback.dismissListener.account.refreshContentView();
            AppLog.debug("jdoe", "logOut - 3");
        } else {
            fallbackCallback.dismissListener.account.loadAccountInfo(false, false);
            AppController.getInstance().getEventMgr().notifyAccountChanged(fallbackCallback.dismissListener.account.userEmail, fallbackCallback.dismissListener.account.userId, fallbackCallback.dismissListener.account.accessToken);
        }
    }
}
