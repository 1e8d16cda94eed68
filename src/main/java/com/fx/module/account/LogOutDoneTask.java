/*
 * Finishes the billing route of logout on a background thread, using the code that
 * LogOutResultCallback received. Code 1 with clearLocalData set only redraws content and reports
 * false to the caller. Any other code, or clearLocalData unset, reloads account info, broadcasts
 * the change and reports true.
 */
package com.fx.module.account;

import app.log.AppLog;
import app.module.AppController;

import billing.BooleanIntCallback;

class LogOutDoneTask implements Runnable {
    final LogOutResultCallback resultCallback;
    final Integer resultCode;

    LogOutDoneTask(LogOutResultCallback resultCallback, Integer resultCode) {
        this.resultCallback = resultCallback;
        this.resultCode = resultCode;
    }

    @Override
    public void run() {
        BooleanIntCallback callback;
        // resultCode is unboxed here, so a null code throws; code 1 with clearLocalData false
        // still takes the reload branch.
        if (resultCode == 1 && resultCallback.dismissListener.clearLocalData) {
            resultCallback.dismissListener.account.refreshContentView();
            AppLog.debug("jdoe", "logOut - 4");
            if (resultCallback.dismissListener.callback != null) {
                callback = resultCallback.dismissListener.callback;
                callback.onResult(false, 0);
            }
        } else {
            resultCallback.dismissListener.account.loadAccountInfo(false, false);
            // Called after loadAccountInfo, so listeners get whatever email, id and token that
            // call left on the account.
            AppController.getInstance().getEventMgr().notifyAccountChanged(resultCallback.dismissListener.account.userEmail, resultCallback.dismissListener.account.userId, resultCallback.dismissListener.account.accessToken);
            if (resultCallback.dismissListener.callback != null) {
                callback = resultCallback.dismissListener.callback;
                callback.onResult(true, 0);
            }
        }
    }
}
