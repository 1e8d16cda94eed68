/*
 * Final step of login. It closes progress if the task showed it, and on result 0 it broadcasts the
 * account change and closes the login dialog unless a refresh is pending.
 */
package com.fx.module.account;

import app.module.AppController;

import com.fx.data.FmResult;

class LoginResultTask implements Runnable {
    final LoginTask loginTask;
    final FmResult result;

    LoginResultTask(LoginTask loginTask, FmResult result) {
        this.loginTask = loginTask;
        this.result = result;
    }

    @Override
    public void run() {
        try {
            if (loginTask.syncFirst) {
                loginTask.account.dismissProgress();
            }
            // mResult is cast and unboxed; a null or non-Integer value throws, is caught below,
            // and skips the broadcast.
            if ((Integer) result.mResult == 0) {
                AppController.getInstance().getEventMgr().notifyAccountChanged(loginTask.account.userEmail, loginTask.account.userId, loginTask.userName);
                // The dialog is left open while hasPendingRefresh is set, or if it is missing or
                // already hidden.
                if (loginTask.account.loginDialog != null && loginTask.account.loginDialog.isShowing() && !loginTask.account.hasPendingRefresh) {
                    loginTask.account.loginDialog.dismiss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sits outside the try, so the view is redrawn even when the result handling throws.
        loginTask.account.refreshAccountView();
    }
}
