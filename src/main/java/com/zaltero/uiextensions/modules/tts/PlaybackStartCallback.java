/*
 * Event callback that starts reading at a given segment. It stops whichever player matches the
 * voice mode and moves the UI manager into state 6 if it is not already there. It then points the
 * module at the segment's page, empties the queue and speaks. The default voice speaks the segment
 * directly; a named voice first fetches the text through speakPage, ResumeTextCallback and
 * SetDocTextCallback.
 */
package com.zaltero.uiextensions.modules.tts;

import com.zaltero.uiextensions.pdfreader.impl.MainFrame;
import com.zaltero.uiextensions.utils.AppUtil;
import com.zaltero.uiextensions.utils.Event;

class PlaybackStartCallback implements Event.Callback {
    final TextSegment segment;
    final TTSModule module;

    PlaybackStartCallback(TTSModule module, TextSegment segment) {
        this.module = module;
        this.segment = segment;
    }

    @Override
    public void result(Event event, boolean success) {
        // An empty pendingVoiceName selects speechEngine; any other value makes cloudPlayer the
        // active player.
        if (AppUtil.isEmpty(module.pendingVoiceName)) {
            if (module.speechEngine != null && module.speechEngine.isSpeaking()) {
                module.speechEngine.stop();
                module.clearHighlight();
                module.resetSpeakState();
                module.pdfView.invalidate();
            }
        } else {
            if (module.cloudPlayer != null && module.cloudPlayer.isPlaying()) {
                module.cloudPlayer.stop();
                module.clearHighlight();
                module.resetSpeakState();
                module.pdfView.invalidate();
            }
        }

        if (module.uiExtensionsManager.getState() != 6) {
            module.readFromSelected = true;
            module.readFromMode = 18;
            // The read-from mode is stored in prefs as well as on the module.
            module.prefs.setInteger("tts_SP_name", "tts_read_from", module.readFromMode);
            module.uiExtensionsManager.changeState(6);
            MainFrame mainFrame = (MainFrame) module.uiExtensionsManager.getMainFrame();
            // Toolbars are shown only when they are hidden and the full-screen UI is not showing.
            if (!mainFrame.isToolbarsVisible() && !mainFrame.isShowFullScreenUI()) {
                mainFrame.showToolbars();
            }
        }

        module.currentPageIndex = segment.pageIndex;
        module.pendingSegments.clear();
        module.resetHighlight();

        if (AppUtil.isEmpty(module.pendingVoiceName)) {
            module.setDocumentPath(segment.filePath);
            module.currentSegment = segment;
            module.speakCurrentSegment();
            module.textReady = true;
        } else {
            module.textEngine.speakPage(new ResumeTextCallback(this), false);
        }
    }
}
