/*
 * Once the engine reports it has loaded, asks textEngine to extract the page's text from index 0
 * with the pending voice name and the fullPage flag false, routing the result to
 * PageTextResultCallback. A failed load does nothing.
 */
package com.zaltero.uiextensions.modules.tts;

import com.zaltero.sdk.pdf.PDFPage;

/**
 * Initial text extraction for a page before speaking.
 */
class PageTextCompletion implements TTSCompletion {
    final TTSModule module;
    final PDFPage page;
    final int pageIndex;

    PageTextCompletion(TTSModule module, PDFPage page, int pageIndex) {
        this.module = module;
        this.page = page;
        this.pageIndex = pageIndex;
    }

    @Override
    public void onLoaded(boolean success, Object unused) {
        if (!success) return;
        module.textEngine.extractPageText(module.pdfView, page, 0, module.pendingVoiceName,
                false, new PageTextResultCallback(this));
    }
}
