/*
 * Named-voice step for PrevPageClickListener. Once speakPage reports success, it extracts the
 * previous page's segments from offset 0 with the pending voice and flag false. It forwards them
 * to PrevPageListUiCallback, which caches and plays them.
 */
package com.zaltero.uiextensions.modules.tts;

import com.zaltero.sdk.pdf.PDFPage;

class PrevPageRenderCallback implements TTSCompletion {
    final PrevPageClickListener listener;
    final PDFPage page;
    final int pageIndex;

    PrevPageRenderCallback(PrevPageClickListener listener, PDFPage page, int pageIndex) {
        this.listener = listener;
        this.page = page;
        this.pageIndex = pageIndex;
    }

    @Override
    public void onLoaded(boolean success, Object result) {
        if (success) {
            listener.module.textEngine.extractPageText(
                    listener.module.pdfView,
                    page,
                    0,
                    listener.module.pendingVoiceName,
                    false,
                    new PrevPageListUiCallback(this));
        }
    }
}
