/*
 * UI-thread step that passes the segments and the page index of the originating
 * PageTextPlayCompletion to the module's playSegments.
 */
package com.zaltero.uiextensions.modules.tts;

import java.util.ArrayList;

/**
 * Speaks the extracted segments of a page on the main thread.
 */
class PageTextPlayTask implements Runnable {
    final PageTextPlayResultCallback resultCallback;
    final ArrayList segments;

    PageTextPlayTask(PageTextPlayResultCallback resultCallback, ArrayList segments) {
        this.resultCallback = resultCallback;
        this.segments = segments;
    }

    @Override
    public void run() {
        PageTextPlayCompletion completion = resultCallback.completion;
        completion.module.playSegments(segments, completion.pageIndex);
    }
}
