/*
 * Receives the pre-sign check result for an ApplyCheckTask: on success it calls the handler's
 * applyESign with the task's path and listener, otherwise it tells the listener, if one was given,
 * that the save was cancelled.
 */
package com.fx.module.esign;

import com.zaltero.sdk.TaskResult;

class ApplyCheckCallback implements TaskResult {
    final ApplyCheckTask task;

    ApplyCheckCallback(ApplyCheckTask applyCheckTask) {
        this.task = applyCheckTask;
    }

    @Override
    public void onResult(boolean success, Object result, Object errCode, Object userObj) {
        onCheckResult(success, (Void) result, (Void) errCode, (Void) userObj);
    }

    public void onCheckResult(boolean success, Void result, Void errCode, Void userObj) {
        if (success) {
            this.task.handler.applyESign(this.task.path, this.task.listener);
        } else if (this.task.listener != null) {
            this.task.listener.onSaveCancelled();
        }
    }
}
