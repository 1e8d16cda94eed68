package com.zaltero.uiextensions.modules.tts;

import android.view.View;

import com.zaltero.sdk.pdf.PDFPage;
import com.zaltero.uiextensions.utils.AppUtil;

import java.util.ArrayList;

/**
 * Moves reading to the page before module.currentPageIndex. Cached segments are used when present;
 * otherwise the page is loaded with the default voice or the named voice.
 */
class PrevPageClickListener implements View.OnClickListener {
    final TTSModule module;

    PrevPageClickListener(TTSModule module) {
        this.module = module;
    }

    @Override
    public void onClick(View v) {
        int currentPage = module.currentPageIndex;
        int prevPage = currentPage - 1;
        PDFPage page =
                module.uiExtensionsManager.getDocumentManager().getPage(prevPage, false);
        // Before the first page, or on an empty page, nothing happens and current speech keeps
        // playing.
        if (page == null || page.isEmpty()) {
            return;
        }

        // Speech stops before the new page starts, so two pages never overlap.
        module.stopSpeaking();
        ArrayList<TextSegment> cached = module.getCachedSegments(prevPage, 0);
        if (cached != null) {
            module.playSegments(cached, prevPage);
        } else {
            if (AppUtil.isEmpty(module.pendingVoiceName)) {
                TTSModule.TextLoadTask task = module.new TextLoadTask(
                        module.pdfView, page, 0, new PrevPageLoadResultHandler(this, prevPage));
                module.pdfView.addTask(task);
                module.pendingTasks.add(task);
            } else {
                module.textEngine.speakPage(new PrevPageRenderCallback(this, page, prevPage), false);
            }
        }

        // The default voice does no prefetching.
        if (AppUtil.isEmpty(module.pendingVoiceName)) {
            return;
        }

        // With a named voice, also prepare the page that was current before in advance.
        cached = module.getCachedSegments(currentPage, 0);
        if (cached == null) {
            PDFPage currentPageObj =
                    module.uiExtensionsManager.getDocumentManager().getPage(currentPage, false);
            if (currentPageObj != null && !currentPageObj.isEmpty()) {
                module.textEngine.speakPage(
                        new PrevTextRenderCallback(this, currentPageObj, 0, currentPage), true);
            }
        }
    }
}
