/*
 * Handles OK on the expired-permission dialog: it closes the dialog, releases the unwrapped
 * document held by the task, and fails the open, passing the stored message as the fourth result
 * value.
 */
package com.fx.security.rms;

import android.view.View;

import dialog.InputDialog;

class ExpiredWarningClickListener implements View.OnClickListener {
    final ExpiredWarningTask task;
    final InputDialog dialog;

    ExpiredWarningClickListener(ExpiredWarningTask task, InputDialog dialog) {
        this.task = task;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View dialog) {
        // The View parameter shadows the field's name, so the dialog is reached through
        // this.dialog.
        this.dialog.dismiss();
        task.doc.delete();
        task.owner.callback.onResult(false, null, null, task.result.mResult);
    }
}
