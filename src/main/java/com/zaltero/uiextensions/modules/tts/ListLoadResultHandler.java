/*
 * Receives the segment list for a page when reading starts from a given offset. It appends the
 * list to the pending queue of the module held by SpeakFromPageCallback and starts speaking the
 * first queued segment. It then stores the list in the module's cache under the page index and
 * start offset.
 */
package com.zaltero.uiextensions.modules.tts;

import com.zaltero.uiextensions.utils.IResult;

import java.util.ArrayList;

class ListLoadResultHandler implements IResult {
    final SpeakFromPageCallback speak;
    final int pageIndex;
    final int startOffset;

    ListLoadResultHandler(SpeakFromPageCallback speak, int pageIndex, int startOffset) {
        this.speak = speak;
        this.pageIndex = pageIndex;
        this.startOffset = startOffset;
    }

    /**
     * A successful but empty list still reaches cacheSegments. A failed or null result changes
     * nothing.
     */
    public void handleListResult(boolean bSuccess, ArrayList<TextSegment> list, Object reserved, Object reserved2) {
        if (bSuccess && list != null) {
            if (list.size() != 0) {
                speak.module.pendingSegments.addAll(list);
                speak.module.currentPageIndex = pageIndex;
                if (speak.module.pendingSegments.size() > 0) {
                    // The first segment is removed before it is spoken, so pendingSegments holds
                    // only the segments that follow it.
                    speak.module.currentSegment = speak.module.pendingSegments.remove(0);
                    speak.module.setDocumentPath(speak.module.currentSegment.filePath);
                    speak.module.speakCurrentSegment();
                    speak.module.resetHighlight();
                    speak.module.pdfView.invalidate();
                }
            }
            speak.module.cacheSegments(pageIndex, startOffset, list);
        }
    }

    @Override
    public void onResult(boolean success, Object result, Object userData, Object userData2) {
        // A null result passes this cast and is then ignored by handleListResult.
        handleListResult(success, (ArrayList<TextSegment>) result, userData, userData2);
    }
}
