/*
 * Once the engine reports it has loaded, asks textEngine to extract the page's text from index 0
 * with the pending voice name and the fullPage flag false, routing the result to
 * PageTextPlayResultCallback. A failed load does nothing.
 */
package com.zaltero.uiextensions.modules.tts;

import com.zaltero.sdk.pdf.PDFPage;

/**
 * Extracts a page's text and then speaks it.
 */
class PageTextPlayCompletion implements TTSCompletion {
    final TTSModule module;
    final PDFPage page;
    final int pageIndex;

    PageTextPlayCompletion(TTSModule module, PDFPage page, int pageIndex) {
        this.module = module;
        this.page = page;
        this.pageIndex = pageIndex;
    }

    @Override
    public void onLoaded(boolean success, Object unused) {
        if (!success) return;
        module.textEngine.extractPageText(module.pdfView, page, 0, module.pendingVoiceName,
                false, new PageTextPlayResultCallback(this));
    }
}
