package com.zaltero.uiextensions.modules.tts;

import android.view.View;

import com.zaltero.uiextensions.controls.dialog.UITextEditDialog;

/**
 * OK-button handler for the network prompt dialog: it closes the dialog, then runs the deferred
 * action, which VoiceItemClickListener supplies as a VoiceMenuRefresher.
 */
class NetworkPromptOkListener implements View.OnClickListener {
    final VoiceItemClickListener listener;
    final UITextEditDialog dialog;
    final Runnable runnable;

    NetworkPromptOkListener(VoiceItemClickListener listener, UITextEditDialog dialog, Runnable runnable) {
        this.listener = listener;
        this.dialog = dialog;
        this.runnable = runnable;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        runnable.run();
    }
}
