/*
 * Click handler that advances reading by one page. Cached segments play at once. Otherwise the
 * default voice loads text through a TextLoadTask that PageLoadResultHandler finishes, while a
 * named voice goes through speakPage, PageRenderCallback and PageListUiCallback. With a named
 * voice it also prefetches the following page through TextRenderCallback, which only caches.
 */
package com.zaltero.uiextensions.modules.tts;

import android.view.View;

import com.zaltero.sdk.pdf.PDFPage;
import com.zaltero.uiextensions.utils.AppUtil;

import java.util.ArrayList;

/**
 * Moves reading to the page after module.currentPageIndex. Cached segments are used when present;
 * otherwise the page is loaded with the default voice or the named voice.
 */
class NextPageClickListener implements View.OnClickListener {
    final TTSModule module;

    NextPageClickListener(TTSModule module) {
        this.module = module;
    }

    @Override
    public void onClick(View v) {
        int currentPage = module.currentPageIndex;
        int nextPage = currentPage + 1;
        PDFPage page =
                module.uiExtensionsManager.getDocumentManager().getPage(nextPage, false);
        // If the page after the current one is null or empty, the click returns before any current
        // speech is stopped.
        if (page == null || page.isEmpty()) {
            return;
        }

        module.stopSpeaking();
        ArrayList<TextSegment> cached = module.getCachedSegments(nextPage, 0);
        if (cached != null) {
            module.playSegments(cached, nextPage);
        } else {
            if (AppUtil.isEmpty(module.pendingVoiceName)) {
                TTSModule.TextLoadTask task = module.new TextLoadTask(
                        module.pdfView, page, 0, new PageLoadResultHandler(this, nextPage));
                module.pdfView.addTask(task);
                // The task is kept in module.pendingTasks as well as being queued on the view.
                module.pendingTasks.add(task);
            } else {
                module.textEngine.speakPage(new PageRenderCallback(this, page, nextPage), false);
            }
        }

        // With a named voice, also prepare the page after the next one in advance.
        if (!AppUtil.isEmpty(module.pendingVoiceName)) {
            // The page is counted from the index read before this click, so reading page 3
            // prefetches page 5 while page 4 loads.
            int prefetchPage = currentPage + 2;
            cached = module.getCachedSegments(prefetchPage, 0);
            if (cached == null) {
                PDFPage prefetchPageObj =
                        module.uiExtensionsManager.getDocumentManager().getPage(prefetchPage, false);
                if (prefetchPageObj != null && !prefetchPageObj.isEmpty()) {
                    module.textEngine.speakPage(
                            new TextRenderCallback(this, prefetchPageObj, 0, prefetchPage), true);
                }
            }
        }
    }
}
