/*
 * Polls on a background thread, started by showSheetWhenVisible, every 500 ms until the item's
 * content view reports a visible rect of positive width. It then posts SheetScrollAndShow with
 * that rect to the UI thread. An interruption aborts the wait with an unchecked exception, so no
 * menu is shown.
 */
package com.zaltero.uiextensions.modules.tts;

import android.graphics.Rect;

import com.zaltero.uiextensions.controls.toolbar.IBaseItem;
import com.zaltero.uiextensions.utils.thread.AppThreadManager;

class ItemVisibilityWaiter implements Runnable {
    final IBaseItem item;
    final TtsTopBarController controller;

    ItemVisibilityWaiter(TtsTopBarController controller, final IBaseItem item) {
        this.controller = controller;
        this.item = item;
    }

    public void run() {
        Rect anchorRect = new Rect();

        do {
            try {
                Thread.sleep(500L);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }

            item.getContentView().getGlobalVisibleRect(anchorRect);
        } while (anchorRect.width() <= 0);

        AppThreadManager.getInstance().runOnUiThread(new SheetScrollAndShow(this, anchorRect));
    }
}
