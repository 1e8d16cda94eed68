/*
 * Click handler for one voice row in the voice menu. Choosing a different voice that needs a
 * network connection first shows a prompt dialog, and the menu refresh runs only after OK is
 * pressed. Otherwise the refresh runs at once.
 */
package com.zaltero.uiextensions.modules.tts;

import android.speech.tts.Voice;
import android.view.View;

import com.zaltero.uiextensions.R;
import com.zaltero.uiextensions.controls.dialog.UITextEditDialog;
import com.zaltero.uiextensions.utils.AppResource;

class VoiceItemClickListener implements View.OnClickListener {
    final TTSModule module;
    final Voice voice;
    final View view;

    VoiceItemClickListener(TTSModule module, Voice voice, View view) {
        this.module = module;
        this.voice = voice;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        Runnable runnable = new VoiceMenuRefresher(this);
        // Tapping the already selected voice skips the prompt, even when that voice needs the
        // network.
        if (voice != module.selectedVoice && voice.isNetworkConnectionRequired()) {
            UITextEditDialog dialog = new UITextEditDialog(module.uiExtensionsManager.getAttachedActivity());
            dialog.setTitle(AppResource.getString(module.context, R.string.tts_prompt));
            dialog.getPromptTextView().setText(AppResource.getString(module.context, R.string.tts_network_prompt));
            // The input field and Cancel button are hidden, so OK is the only way forward in the
            // dialog.
            dialog.getInputEditText().setVisibility(View.GONE);
            dialog.getCancelButton().setVisibility(View.GONE);
            dialog.show();
            dialog.getOKButton().setOnClickListener(new NetworkPromptOkListener(this, dialog, runnable));
        } else {
            runnable.run();
        }
    }
}
