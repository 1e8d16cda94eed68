package com.zaltero.uiextensions.modules.tts;

import com.zaltero.sdk.pdf.PDFPage;

/**
 * Extracts the text of a page from a start index once the engine is ready.
 */
class PageTextRangeCompletion implements TTSCompletion {
    final TTSModule module;
    final PDFPage page;
    final int startIndex;
    final int pageIndex;

    PageTextRangeCompletion(TTSModule module, PDFPage page, int startIndex, int pageIndex) {
        this.module = module;
        this.page = page;
        this.startIndex = startIndex;
        this.pageIndex = pageIndex;
    }

    @Override
    public void onLoaded(boolean success, Object unused) {
        if (!success) return;
        module.textEngine.extractPageText(module.pdfView, page, startIndex, module.pendingVoiceName,
                true, new PageTextRangeResultCallback(this));
    }
}
