package com.zaltero.filemanager;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

/**
 * Opens the soft keyboard for the settings screen's name input once the name dialog shows.
 */
class ShowKeyboardTask extends TimerTask {
    private final FM_Settings activity;

    ShowKeyboardTask(FM_Settings activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        InputMethodManager imm = (InputMethodManager) activity.nameInput.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(activity.nameInput, 0);
    }
}
