/*
 * Click handler for the storage prompt's decline button. It only dismisses the dialog and leaves
 * storage access unrequested.
 */
package com.fx.module.startup;

import android.view.View;

import dialog.InputDialog;

class NotNowClickListener implements View.OnClickListener {
    final StartUpLifecycleCallback callback;
    final InputDialog mInputDialog;
    NotNowClickListener(StartUpLifecycleCallback this0,InputDialog param) {
        callback = this0;
        mInputDialog = param;
    }

    @Override
    public void onClick(View view) {
        mInputDialog.dismiss();
    }
}
