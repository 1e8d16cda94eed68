/*
 * Handles the TextLoadTask result for the default-voice path of PrevPageClickListener. A
 * successful, non-null list is cached under the page index with offset 0 and then played from that
 * page. Failures and null lists leave the module untouched.
 */
package com.zaltero.uiextensions.modules.tts;

import com.zaltero.uiextensions.utils.IResult;

import java.util.ArrayList;

class PrevPageLoadResultHandler implements IResult {
    final PrevPageClickListener listener;
    final int pageIndex;

    PrevPageLoadResultHandler(PrevPageClickListener listener, int pageIndex) {
        this.listener = listener;
        this.pageIndex = pageIndex;
    }

    public void handleListResult(boolean bSuccess, ArrayList<TextSegment> list, Object reserved, Object reserved2) {
        if (bSuccess && list != null) {
            listener.module.cacheSegments(pageIndex, 0, list);
            listener.module.playSegments(list, pageIndex);
        }
    }

    @Override
    public void onResult(boolean success, Object result, Object userData, Object userData2) {
        handleListResult(success, (ArrayList<TextSegment>) result, userData, userData2);
    }
}
