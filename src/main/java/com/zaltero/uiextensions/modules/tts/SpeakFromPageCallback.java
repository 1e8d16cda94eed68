/*
 * Event callback that restarts reading at a chosen text segment. It first stops the active player:
 * the speech engine when no pending voice name is set, otherwise the cloud player. If the manager
 * is not already in state 6, it records and switches to it. It then speaks the cached segments for
 * the segment's page and start index, or requests extraction. For a cloud voice it also prefetches
 * the next page when that page is not cached.
 */
package com.zaltero.uiextensions.modules.tts;

import com.zaltero.sdk.pdf.PDFPage;
import com.zaltero.uiextensions.pdfreader.impl.MainFrame;
import com.zaltero.uiextensions.utils.AppUtil;
import com.zaltero.uiextensions.utils.Event;

import java.util.ArrayList;

/**
 * Stops any current speech and starts reading from the segment's page.
 */
class SpeakFromPageCallback implements Event.Callback {
    final TTSModule module;
    final TextSegment segment;

    SpeakFromPageCallback(TTSModule module, TextSegment segment) {
        this.module = module;
        this.segment = segment;
    }

    @Override
    public void result(Event event, boolean success) {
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
        // State 6 is entered only once, so while already in it the read-from mode and its stored
        // preference are left unchanged.
        if (module.uiExtensionsManager.getState() != 6) {
            module.readFromSelected = true;
            module.readFromMode = 18;
            // The mode is stored under the tts_read_from key of the tts_SP_name preferences.
            module.prefs.setInteger("tts_SP_name", "tts_read_from", module.readFromMode);
            module.uiExtensionsManager.changeState(6);
            MainFrame mainFrame = (MainFrame) module.uiExtensionsManager.getMainFrame();
            // Toolbars are shown only when they are hidden and the full-screen UI is not active.
            if (!mainFrame.isToolbarsVisible() && !mainFrame.isShowFullScreenUI()) {
                mainFrame.showToolbars();
            }
        }
        int pageIndex = segment.pageIndex;
        PDFPage pdfPage = module.uiExtensionsManager.getDocumentManager().getPage(pageIndex, false);
        // A missing or empty page stops here, after any speech has already been stopped.
        if (pdfPage == null || pdfPage.isEmpty()) return;
        // Cleared even on a cache miss, so a stale queue is not spoken while the segments are
        // still being extracted.
        module.pendingSegments.clear();
        int startIndex = segment.startIndex;
        ArrayList<TextSegment> segments = module.getCachedSegments(pageIndex, startIndex);
        if (segments != null) {
            if (segments.size() != 0) {
                module.pendingSegments.addAll(segments);
                module.currentPageIndex = pageIndex;
                if (module.pendingSegments.size() > 0) {
                    module.currentSegment = (TextSegment) module.pendingSegments.remove(0);
                    module.speakCurrentSegment();
                    module.resetHighlight();
                    module.pdfView.invalidate();
                }
            }
        } else {
            if (AppUtil.isEmpty(module.pendingVoiceName)) {
                // Without a cloud voice, text is loaded by a TextLoadTask queued on the PDF view
                // and also kept in the module's pendingTasks.
                TTSModule.TextLoadTask textLoadTask = module.new TextLoadTask(module.pdfView, pdfPage, startIndex,
                        new ListLoadResultHandler(this, pageIndex, startIndex));
                module.pdfView.addTask(textLoadTask);
                module.pendingTasks.add(textLoadTask);
            } else {
                module.textEngine.speakPage(new ListRenderCallback(this, pdfPage, startIndex, pageIndex), false);
            }
        }
        // Prefetch example: reading page 4 with a cloud voice requests page 5 from index 0 with
        // the merged flag true, unless page 5 is already cached.
        if (!AppUtil.isEmpty(module.pendingVoiceName)) {
            int nextIndex = pageIndex + 1;
            ArrayList<TextSegment> segments2 = module.getCachedSegments(nextIndex, 0);
            if (segments2 == null) {
                PDFPage pdfPage2 = module.uiExtensionsManager.getDocumentManager().getPage(nextIndex, false);
                if (pdfPage2 != null && !pdfPage2.isEmpty()) {
                    module.textEngine.speakPage(new TextListRenderCallback(this, pdfPage2, 0, nextIndex), true);
                }
            }
        }
    }
}
