/*
 * Click handler for the storage prompt's settings button. It closes the dialog and then asks for
 * all-files storage access through a shared helper.
 */
package com.fx.module.startup;

import android.view.View;

import dialog.InputDialog;

import app.ui.support.CommonUtil;

class GoToSettingsClickListener implements View.OnClickListener {
    final StartUpLifecycleCallback callback;
    final InputDialog mInputDialog;
    GoToSettingsClickListener(StartUpLifecycleCallback this0,InputDialog param) {
        callback = this0;
        mInputDialog = param;
    }

    @Override
    public void onClick(View view) {
        mInputDialog.dismiss();
        CommonUtil.requestAllFilesAccess();
    }
}
