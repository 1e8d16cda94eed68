/*
 * Applies a voice choice from the menu. It unmarks every row, then either selects the clicked
 * voice or, when that voice was already selected and no pending voice name is set, clears the
 * choice back to the default locale. The choice is saved and the pending voice name cleared;
 * speech in progress restarts with the new language and voice.
 */
package com.zaltero.uiextensions.modules.tts;

import android.view.View;
import android.widget.ImageView;

import com.zaltero.uiextensions.R;
import com.zaltero.uiextensions.controls.menu.IMenuItem;
import com.zaltero.uiextensions.utils.AppResource;
import com.zaltero.uiextensions.utils.AppUtil;

class VoiceMenuRefresher implements Runnable {
    final VoiceItemClickListener listener;

    VoiceMenuRefresher(VoiceItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // Captured before pendingVoiceName is cleared below, so the last branch still knows
        // whether a pending voice was set.
        boolean noPendingVoice = AppUtil.isEmpty(listener.module.pendingVoiceName);
        // Each row is reset first: its arrow is hidden and its 16dp right padding restored.
        for (IMenuItem item : listener.module.voiceMenu.getItems()) {
            View itemView = item.getContentView();
            itemView.findViewById(R.id.tts_more_item_arrow).setVisibility(View.GONE);
            itemView.findViewById(R.id.tts_more_item_selection_text)
                    .setPadding(0, 0, (int) AppResource.getDimension(listener.module.context, R.dimen.ux_margin_16dp), 0);
        }
        // Example: tapping the selected voice with no pending voice deselects it, while tapping it
        // with a pending voice set keeps it selected.
        if (listener.voice != listener.module.selectedVoice || !AppUtil.isEmpty(listener.module.pendingVoiceName)) {
            listener.module.selectedVoice = listener.voice;
            listener.module.selectedLocale = listener.voice.getLocale();
            listener.module.selectedVoiceName = listener.voice.getName();
            // Removing the right padding makes room for the arrow that marks the chosen row.
            listener.view.findViewById(R.id.tts_more_item_selection_text).setPadding(0, 0, 0, 0);
            listener.view.findViewById(R.id.tts_more_item_arrow).setVisibility(View.VISIBLE);
            ((ImageView) listener.view.findViewById(R.id.tts_more_item_arrow)).setImageResource(R.drawable.rd_select_icon);
        } else {
            listener.module.selectedVoice = null;
            listener.module.selectedLocale = listener.module.getDefaultLocale();
            listener.module.selectedVoiceName = "";
        }
        // Saved with the selected voice name so the stored value is the chosen one.
        listener.module.savePreferences(listener.module.readFromMode, listener.module.selectedVoiceName);
        listener.module.pendingVoiceName = "";
        if (listener.module.isSpeaking()) {
            // Speech is stopped first, so it restarts with the new language and voice.
            listener.module.stopSpeaking();
            listener.module.speechEngine.setLanguage(listener.module.selectedLocale);
            if (listener.module.selectedVoice != null) {
                listener.module.speechEngine.setVoice(listener.module.selectedVoice);
            }
            listener.module.speakCurrentSegment();
        } else if (!noPendingVoice) {
            listener.module.stopSpeaking();
        }
    }
}
