/*
 * Does through AppThreadManager the same work ListLoadResultHandler does inline. It appends the
 * segments to the module's queue, sets the current page, speaks the first segment and refreshes
 * the view. It then caches the list under the page index and start offset taken from the
 * ListRenderCallback.
 */
package com.zaltero.uiextensions.modules.tts;

import java.util.ArrayList;

class ListLoadUiRunnable implements Runnable {
    final ListLoadUiCallback callback;
    final ArrayList<TextSegment> segments;

    ListLoadUiRunnable(ListLoadUiCallback callback, ArrayList<TextSegment> segments) {
        this.callback = callback;
        this.segments = segments;
    }

    @Override
    public void run() {
        if (segments.size() != 0) {
            callback.render.speak.module.pendingSegments.addAll(segments);
            callback.render.speak.module.currentPageIndex = callback.render.pageIndex;
            if (callback.render.speak.module.pendingSegments.size() > 0) {
                callback.render.speak.module.currentSegment = callback.render.speak.module.pendingSegments.remove(0);
                callback.render.speak.module.setDocumentPath(callback.render.speak.module.currentSegment.filePath);
                callback.render.speak.module.speakCurrentSegment();
                callback.render.speak.module.resetHighlight();
                callback.render.speak.module.pdfView.invalidate();
            }
        }
        // This runs even when the list is empty, and only after playback has been started.
        callback.render.speak.module.cacheSegments(
                callback.render.pageIndex,
                callback.render.startOffset,
                segments);
    }
}
