/*
 * Second step of the named-voice path for speaking from a page offset. Once the text engine
 * reports success, it asks extractPageText for the page's segments from startOffset, using the
 * pending voice and flag false. The list goes to ListLoadUiCallback, which plays it.
 */
package com.zaltero.uiextensions.modules.tts;

import com.zaltero.sdk.pdf.PDFPage;

class ListRenderCallback implements TTSCompletion {
    final SpeakFromPageCallback speak;
    final PDFPage page;
    final int startOffset;
    final int pageIndex;

    ListRenderCallback(SpeakFromPageCallback speak, PDFPage page, int startOffset, int pageIndex) {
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
                    false,
                    new ListLoadUiCallback(this));
        }
    }
}
