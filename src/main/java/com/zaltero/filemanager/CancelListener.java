package com.zaltero.filemanager;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Cancel button of the name dialog: closes the keyboard and the dialog, keeping the old name.
 */
class CancelListener implements View.OnClickListener {
    private final FM_Settings activity;
    private final Dialog dialog;

    CancelListener(FM_Settings activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(activity.nameInput.getWindowToken(), 0);
        dialog.dismiss();
    }
}
