/*
 * Receives the named-voice extraction result for the page chosen by NextPageClickListener. On
 * success with a non-null list, it hands the list to a PageListUiRunnable through
 * AppThreadManager's runOnUiThread, where it is cached and played.
 */
package com.zaltero.uiextensions.modules.tts;

import com.zaltero.uiextensions.utils.IResult;
import com.zaltero.uiextensions.utils.thread.AppThreadManager;

import java.util.ArrayList;

class PageListUiCallback implements IResult {
    final PageRenderCallback render;

    PageListUiCallback(PageRenderCallback render) {
        this.render = render;
    }

    /**
     * Failed or null results are dropped.
     */
    public void handleListResult(boolean bSuccess, ArrayList<TextSegment> list, Object reserved, Object reserved2) {
        if (bSuccess && list != null) {
            AppThreadManager.getInstance().runOnUiThread(new PageListUiRunnable(this, list));
        }
    }

    @Override
    public void onResult(boolean success, Object result, Object userData, Object userData2) {
        handleListResult(success, (ArrayList<TextSegment>) result, userData, userData2);
    }
}
