package com.fx.module.esign;

import com.zaltero.sdk.TaskResult;

/**
 * On a positive check result starts the save; otherwise reports the save as cancelled.
 */
class ApplyCheckCallback implements TaskResult {
    final ApplyCheckTask task;

    ApplyCheckCallback(ApplyCheckTask applyCheckTask) {
        this.task = applyCheckTask;
    }

    @Override
    public void onResult(boolean z, Object obj, Object obj2, Object obj3) {
        onCheckResult(z, (Void) obj, (Void) obj2, (Void) obj3);
    }

    public void onCheckResult(boolean z, Void r1, Void r2, Void r3) {
        if (z) {
            this.task.handler.applyESign(this.task.path, this.task.listener);
        } else if (this.task.listener != null) {
            this.task.listener.onSaveCancelled();
        }
    }
}
