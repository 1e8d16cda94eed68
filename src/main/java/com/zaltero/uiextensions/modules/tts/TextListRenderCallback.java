/*
 * Works with the module of a SpeakFromPageCallback. Once the text engine reports success, it
 * extracts the page's segments from startOffset with the pending voice and flag true. It sends
 * them to TextListLoadResultHandler, which caches without playing, unlike the false-flag
 * ListRenderCallback path.
 */
package com.zaltero.uiextensions.modules.tts;

import com.zaltero.sdk.pdf.PDFPage;

class TextListRenderCallback implements TTSCompletion {
    final SpeakFromPageCallback speak;
    final PDFPage page;
    final int startOffset;
    final int pageIndex;

    TextListRenderCallback(SpeakFromPageCallback speak, PDFPage page, int startOffset, int pageIndex) {
        this.speak = speak;
        this.page = page;
        this.startOffset = startOffset;
        this.pageIndex = pageIndex;
    }

    @Override
    public void onLoaded(boolean success, Object result) {
        if (success) {
            speak.module.textEngine.extractPageText(
                    speak.module.pdfView,
                    page,
                    startOffset,
                    speak.module.pendingVoiceName,
                    true,
                    new TextListLoadResultHandler(this));
        }
    }
}
