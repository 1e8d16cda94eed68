/*
 * Prefetch step for PrevPageClickListener. After speakPage, called with true, reports success, it
 * extracts the page's segments from startOffset with the pending voice and flag true. It sends
 * them to PrevTextLoadResultHandler, which only caches them. A failed load ends the chain.
 */
package com.zaltero.uiextensions.modules.tts;

import com.zaltero.sdk.pdf.PDFPage;

class PrevTextRenderCallback implements TTSCompletion {
    final PrevPageClickListener listener;
    final PDFPage page;
    final int startOffset;
    final int pageIndex;

    PrevTextRenderCallback(PrevPageClickListener listener, PDFPage page, int startOffset, int pageIndex) {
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
                    new PrevTextLoadResultHandler(this));
        }
    }
}
