/*
 * Receives the segments extracted for a PageTextPlayCompletion and posts a PageTextPlayTask to the
 * UI thread to speak them. A failed or null result is dropped, so nothing is spoken for it.
 */
package com.zaltero.uiextensions.modules.tts;

import com.zaltero.uiextensions.utils.IResult;
import com.zaltero.uiextensions.utils.thread.AppThreadManager;

import java.util.ArrayList;

/**
 * Completion callback processing extracted page segments by speaking them.
 */
class PageTextPlayResultCallback implements IResult {
    final PageTextPlayCompletion completion;

    PageTextPlayResultCallback(PageTextPlayCompletion completion) {
        this.completion = completion;
    }

    public void handleResult(boolean success, ArrayList segments, Object unused1, Object unused2) {
        if (!success || segments == null) return;
        AppThreadManager.getInstance().runOnUiThread(new PageTextPlayTask(this, segments));
    }

    @Override
    public void onResult(boolean success, Object result, Object unused1, Object unused2) {
        // The untyped result is cast to the segment list before the success and null checks in
        // handleResult.
        handleResult(success, (ArrayList) result, unused1, unused2);
    }
}
