package com.zaltero.uiextensions.modules.tts;

import com.zaltero.uiextensions.pdfreader.impl.MainFrame;
import com.zaltero.uiextensions.utils.AppUtil;
import com.zaltero.uiextensions.utils.Event;

/**
 * Starts reading from a chosen segment. Any current speech is stopped first, reading mode is
 * switched on if needed, and then the segment is spoken.
 */
class PlaybackStartCallback implements Event.Callback {
    final TextSegment segment;
    final TTSModule module;

    PlaybackStartCallback(TTSModule module, TextSegment segment) {
        this.module = module;
        this.segment = segment;
    }

    @Override
    public void result(Event event, boolean success) {
        if (AppUtil.isEmpty(module.voiceName)) {
            if (module.player != null && module.player.isSpeaking()) {
                module.player.stop();
                module.clearPlayback();
                module.refreshControls();
                module.view.invalidate();
            }
        } else {
            if (module.remotePlayer != null && module.remotePlayer.isSpeaking()) {
                module.remotePlayer.stop();
                module.clearPlayback();
                module.refreshControls();
                module.view.invalidate();
            }
        }

        // View state 6 is the reading state here. Entering it also stores the read-from mode, so
        // the preference stays in step with the UI.
        if (module.pdfViewCtrl.getState() != 6) {
            module.readFromSelected = true;
            module.readFromMode = 18;
            module.prefs.setInteger("tts_SP_name", "tts_read_from", module.readFromMode);
            module.pdfViewCtrl.changeState(6);
            MainFrame mainFrame = (MainFrame) module.pdfViewCtrl.getMainFrame();
            // Toolbars are shown only when they and the full-screen UI are both hidden.
            if (!mainFrame.isToolbarsVisible() && !mainFrame.isShowFullScreenUI()) {
                mainFrame.showToolbars();
            }
        }

        module.currentPage = segment.pageIndex;
        // The queue is cleared so segments left over from earlier playback do not follow this one.
        module.pendingSegments.clear();
        module.resetHighlight();

        if (AppUtil.isEmpty(module.voiceName)) {
            module.setDocumentPath(segment.filePath);
            module.currentSegment = segment;
            module.speakCurrentSegment();
            module.textReady = true;
        } else {
            // With a named voice, speech begins only after the chain ResumeTextCallback,
            // SetDocTextCallback, SetDocTextRunnable has loaded the text.
            module.engine.speakPage(new ResumeTextCallback(this), false);
        }
    }
}
