/*
 * Prefetch step for NextPageClickListener. When speakPage, called with true, reports success, it
 * extracts segments for the page two ahead from startOffset with the pending voice and flag true.
 * It hands them to TextLoadResultHandler, which only caches them.
 */
package com.zaltero.uiextensions.modules.tts;

import com.zaltero.sdk.pdf.PDFPage;

class TextRenderCallback implements TTSCompletion {
    final NextPageClickListener listener;
    final PDFPage page;
    final int startOffset;
    final int pageIndex;

    TextRenderCallback(NextPageClickListener listener, PDFPage page, int startOffset, int pageIndex) {
        this.listener = listener;
        this.page = page;
        this.startOffset = startOffset;
        this.pageIndex = pageIndex;
    }

    @Override
    public void onLoaded(boolean success, Object result) {
        if (success) {
            listener.module.textEngine.extractPageText(
                    listener.module.pdfView,
                    page,
                    startOffset,
                    listener.module.pendingVoiceName,
                    true,
                    new TextLoadResultHandler(this));
        }
    }
}
