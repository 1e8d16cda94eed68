/*
 * Caches the extracted list for the previous page under offset 0, the key PrevPageClickListener
 * looks up, and then plays it from that page via playSegments.
 */
package com.zaltero.uiextensions.modules.tts;

import java.util.ArrayList;

class PrevPageListUiRunnable implements Runnable {
    final PrevPageListUiCallback callback;
    final ArrayList<TextSegment> segments;

    PrevPageListUiRunnable(PrevPageListUiCallback callback, ArrayList<TextSegment> segments) {
        this.callback = callback;
        this.segments = segments;
    }

    @Override
    public void run() {
        PrevPageRenderCallback render = callback.render;
        render.listener.module.cacheSegments(render.pageIndex, 0, segments);
        render.listener.module.playSegments(segments, render.pageIndex);
    }
}
