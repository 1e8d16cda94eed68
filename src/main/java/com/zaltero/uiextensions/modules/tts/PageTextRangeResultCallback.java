/*
 * Caches the segments that PageTextRangeCompletion requested, under its page and start index, on
 * whatever thread delivers the result. It neither speaks nor changes the current page. Failed or
 * null results leave the cache untouched.
 */
package com.zaltero.uiextensions.modules.tts;

import com.zaltero.uiextensions.utils.IResult;

import java.util.ArrayList;

/**
 * Passes the segments extracted from a start index to the module.
 */
class PageTextRangeResultCallback implements IResult {
    final PageTextRangeCompletion completion;

    PageTextRangeResultCallback(PageTextRangeCompletion completion) {
        this.completion = completion;
    }

    public void handleResult(boolean success, ArrayList segments, Object unused1, Object unused2) {
        if (!success || segments == null) return;
        completion.module.cacheSegments(completion.pageIndex, completion.startIndex, segments);
    }

    @Override
    public void onResult(boolean success, Object result, Object unused1, Object unused2) {
        handleResult(success, (ArrayList) result, unused1, unused2);
    }
}
