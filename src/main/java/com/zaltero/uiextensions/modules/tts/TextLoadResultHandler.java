/*
 * Last step of the prefetch NextPageClickListener starts for the page two ahead. A successful,
 * non-null list is cached under the page index and start offset from TextRenderCallback, and
 * nothing is played.
 */
package com.zaltero.uiextensions.modules.tts;

import com.zaltero.uiextensions.utils.IResult;

import java.util.ArrayList;

class TextLoadResultHandler implements IResult {
    final TextRenderCallback render;

    TextLoadResultHandler(TextRenderCallback render) {
        this.render = render;
    }

    public void handleListResult(boolean bSuccess, ArrayList<TextSegment> list, Object reserved, Object reserved2) {
        if (bSuccess && list != null) {
            render.listener.module.cacheSegments(render.pageIndex, render.startOffset, list);
        }
    }

    @Override
    public void onResult(boolean success, Object result, Object userData, Object userData2) {
        handleListResult(success, (ArrayList<TextSegment>) result, userData, userData2);
    }
}
