/*
 * Runs on the UI thread with the segments extracted for PageTextCompletion's page. A non-empty
 * list moves the module to that page and speaks the first segment, with the rest queued. An empty
 * list records the page index and calls onEmptyPage. In both cases the list is cached under the
 * page with start index 0.
 */
package com.zaltero.uiextensions.modules.tts;

import java.util.ArrayList;

/**
 * Applies extracted page segments on the main thread and starts playback.
 */
class PageTextApplyTask implements Runnable {
    final PageTextResultCallback resultCallback;
    final ArrayList segments;

    PageTextApplyTask(PageTextResultCallback resultCallback, ArrayList segments) {
        this.resultCallback = resultCallback;
        this.segments = segments;
    }

    @Override
    public void run() {
        PageTextCompletion completion = resultCallback.completion;
        if (segments.size() != 0) {
            completion.module.currentPageIndex = completion.pageIndex;
            completion.module.reloadPending = false;
            // Cleared before refilling so no segments from an earlier page remain queued.
            completion.module.pendingSegments.clear();
            completion.module.pdfView.gotoPage(completion.pageIndex, 0.0f, 0.0f);
            completion.module.pendingSegments.addAll(segments);
            // The first segment is taken out of the queue, so pendingSegments holds only what
            // follows it.
            completion.module.currentSegment = (TextSegment) completion.module.pendingSegments.remove(0);
            completion.module.speakCurrentSegment();
        } else {
            completion.module.currentPageIndex = completion.pageIndex;
            completion.module.onEmptyPage();
        }
        completion.module.cacheSegments(completion.pageIndex, 0, segments);
    }
}
