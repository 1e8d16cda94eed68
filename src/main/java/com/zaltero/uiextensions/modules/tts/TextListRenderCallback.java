package com.zaltero.uiextensions.modules.tts;

import com.zaltero.sdk.pdf.PDFPage;

/**
 * Prefetch in the speak-from-page flow. The text from the offset is extracted with the flag true,
 * for the cache only.
 */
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
            speak.module.engine.extractPageText(
                    speak.module.view,
                    page,
                    startOffset,
                    speak.module.voiceName,
                    true,
                    new TextListLoadResultHandler(this));
        }
    }
}
