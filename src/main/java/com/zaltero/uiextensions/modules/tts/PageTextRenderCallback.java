/*
 * After the text engine reports success, extracts a page's segments from startOffset with the
 * pending voice and flag true. It gives them to PageTextResultHandler, which only caches them
 * under pageIndex and startOffset and plays nothing.
 */
package com.zaltero.uiextensions.modules.tts;

import com.zaltero.sdk.pdf.PDFPage;

class PageTextRenderCallback implements TTSCompletion {
    final TTSModule module;
    final PDFPage page;
    final int startOffset;
    final int pageIndex;

    PageTextRenderCallback(TTSModule module, PDFPage page, int startOffset, int pageIndex) {
        this.module = module;
        this.page = page;
        this.startOffset = startOffset;
        this.pageIndex = pageIndex;
    }

    @Override
    public void onLoaded(boolean success, Object result) {
        if (success) {
            module.textEngine.extractPageText(
                    module.pdfView, page, startOffset, module.pendingVoiceName, true, new PageTextResultHandler(this));
        }
    }
}
