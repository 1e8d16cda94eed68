/*
 * Final step of a cache-only chain started from TextListRenderCallback. A successful, non-null
 * list is stored under that callback's page index and start offset. Nothing is queued or spoken,
 * and failures leave the cache as it was.
 */
package com.zaltero.uiextensions.modules.tts;

import com.zaltero.uiextensions.utils.IResult;

import java.util.ArrayList;

class TextListLoadResultHandler implements IResult {
    final TextListRenderCallback render;

    TextListLoadResultHandler(TextListRenderCallback render) {
        this.render = render;
    }

    public void handleListResult(boolean bSuccess, ArrayList<TextSegment> list, Object reserved, Object reserved2) {
        if (bSuccess && list != null) {
            render.speak.module.cacheSegments(render.pageIndex, render.startOffset, list);
        }
    }

    @Override
    public void onResult(boolean success, Object result, Object userData, Object userData2) {
        handleListResult(success, (ArrayList<TextSegment>) result, userData, userData2);
    }
}
