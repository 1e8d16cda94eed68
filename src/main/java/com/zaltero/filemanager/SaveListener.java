package com.zaltero.filemanager;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.zaltero.appcontext.AppContextManager;

/**
 * Save button of the name dialog: stores the typed user name, shows it on the settings screen,
 * closes the keyboard and the dialog.
 */
class SaveListener implements View.OnClickListener {
    private final FM_Settings activity;
    private final Dialog dialog;

    SaveListener(FM_Settings activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String name = activity.nameInput.getText().toString();
        AppContextManager.getInstance(activity).setUserName(name);
        activity.userName = name;
        activity.userNameView.setText(name);
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(activity.nameInput.getWindowToken(), 0);
        dialog.dismiss();
    }
}
