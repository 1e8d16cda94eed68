/*
 * Final step of a cache-only chain started by PageTextRenderCallback. A successful, non-null list
 * is stored in the module's cache under the callback's page index and start offset. Nothing is
 * queued or spoken, and failures are ignored.
 */
package com.zaltero.uiextensions.modules.tts;

import com.zaltero.uiextensions.utils.IResult;

import java.util.ArrayList;

class PageTextResultHandler implements IResult {
    final PageTextRenderCallback render;

    PageTextResultHandler(PageTextRenderCallback render) {
        this.render = render;
    }

    public void handleListResult(boolean bSuccess, ArrayList<TextSegment> list, Object reserved, Object reserved2) {
        if (bSuccess && list != null) {
            render.module.cacheSegments(render.pageIndex, render.startOffset, list);
        }
    }

    @Override
    public void onResult(boolean success, Object result, Object userData, Object userData2) {
        handleListResult(success, (ArrayList<TextSegment>) result, userData, userData2);
    }
}
