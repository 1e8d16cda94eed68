/*
 * Caches the extracted list under the page index with offset 0, the key NextPageClickListener
 * looks up, then plays it from that page via playSegments.
 */
package com.zaltero.uiextensions.modules.tts;

import java.util.ArrayList;

class PageListUiRunnable implements Runnable {
    final PageListUiCallback callback;
    final ArrayList<TextSegment> segments;

    PageListUiRunnable(PageListUiCallback callback, ArrayList<TextSegment> segments) {
        this.callback = callback;
        this.segments = segments;
    }

    @Override
    public void run() {
        PageRenderCallback render = callback.render;
        render.listener.module.cacheSegments(render.pageIndex, 0, segments);
        render.listener.module.playSegments(segments, render.pageIndex);
    }
}
