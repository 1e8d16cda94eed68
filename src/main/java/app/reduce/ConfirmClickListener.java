/*
 * Handles the confirm dialog's OK button: it closes the dialog, then starts the reduce run for the
 * path in the callback's toolbar state.
 */
package app.reduce;

import android.view.View;

import dialog.InputDialog;

class ConfirmClickListener implements View.OnClickListener {
    final ConfirmDialogTask task;
    final InputDialog dialog;

    ConfirmClickListener(ConfirmDialogTask task, InputDialog dialog) {
        this.task = task;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        OptimizeConfirmCallback callback = task.callback;
        callback.module.showReduceProgress(callback.state.label);
    }
}
