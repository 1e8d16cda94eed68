/*
 * Shows the helper's shared progress dialog with the given message; the dialog cannot be cancelled
 * by the user.
 */
package com.fx.app.read;

import dialog.ProgressDialogs;
import app.module.AppController;

class ShowProgressTask implements Runnable {
    final CloudSignatureTab tab;
    final String message;

    ShowProgressTask(CloudSignatureTab tab, String message) {
        this.tab = tab;
        this.message = message;
    }

    @Override
    public void run() {
        // A new dialog is created only when none exists or the last one is no longer showing, so
        // overlapping operations share one dialog and a later message is ignored while it is up;
        // the first HideProgressTask closes it for all of them.
        if (tab.helper.progressDialog == null || !tab.helper.progressDialog.isShowing()) {
            tab.helper.progressDialog = ProgressDialogs.create(
                    AppController.getInstance().getActivity());
            tab.helper.progressDialog.setCancelable(false);
            tab.helper.progressDialog.setIndeterminate(false);
            tab.helper.progressDialog.setMessage(message);
            tab.helper.progressDialog.show();
        }
    }
}
