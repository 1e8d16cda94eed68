/*
 * Receives the engine's segment list for a PageTextCompletion and posts a PageTextApplyTask to the
 * UI thread, where the module state is changed. Failed or null results are dropped, so neither
 * speech nor onEmptyPage runs.
 */
package com.zaltero.uiextensions.modules.tts;

import com.zaltero.uiextensions.utils.IResult;
import com.zaltero.uiextensions.utils.thread.AppThreadManager;

import java.util.ArrayList;

/**
 * Completion callback when the TTS engine extracts page text segments.
 */
class PageTextResultCallback implements IResult {
    final PageTextCompletion completion;

    PageTextResultCallback(PageTextCompletion completion) {
        this.completion = completion;
    }

    public void handleResult(boolean success, ArrayList segments, Object unused1, Object unused2) {
        if (!success || segments == null) return;
        AppThreadManager.getInstance().runOnUiThread(new PageTextApplyTask(this, segments));
    }

    @Override
    public void onResult(boolean success, Object result, Object context, Object unused2) {
        handleResult(success, (ArrayList) result, context, unused2);
    }
}
