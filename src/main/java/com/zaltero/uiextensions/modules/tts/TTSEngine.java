/*
 * Contract the TTS module uses for a speech back end: loading voice data, speaking and pausing,
 * highlighting words, and extracting page text. Several results arrive through TTSCompletion or
 * IResult callbacks rather than return values.
 */
package com.zaltero.uiextensions.modules.tts;

import android.webkit.WebView;

import com.zaltero.sdk.PDFViewCtrl;
import com.zaltero.sdk.pdf.PDFPage;
import com.zaltero.uiextensions.utils.IResult;

public interface TTSEngine {
    void loadVoiceData(String url, String filePath, TTSCompletion completion);

    void pause();

    void speakPage(TTSCompletion completion, boolean isMerged);

    void highlightWord(int pageIndex, int startIndex, int endIndex, String word);

    void clear();

    boolean isReady();

    void release();

    String extractText(int pageIndex, TextSegment segment, String language);

    WebView getWebView();

    void setRate(int rate);

    /**
     * Callers in this package pass an IResult whose result is an ArrayList of segments, and the
     * fullPage flag is true only for extraction from a segment's start index.
     */
    void extractPageText(PDFViewCtrl pdfView, PDFPage page, int startIndex, String language, boolean fullPage, IResult result);
}
