/*
 * Runs on the UI thread once the anchor item has a visible width. It walks up from the item's
 * content view to the nearest vertical or horizontal scroll container and smooth-scrolls it toward
 * the item, then rebuilds the sheet items. After that it either defers the menu, shows it after a
 * delay when a scroll started, or shows it at once at the rect the waiter found.
 */
package com.zaltero.uiextensions.modules.tts;

import android.graphics.Rect;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

import com.zaltero.uiextensions.utils.thread.AppThreadManager;

class SheetScrollAndShow implements Runnable {
    final ItemVisibilityWaiter waiter;
    final Rect rect;

    SheetScrollAndShow(ItemVisibilityWaiter itemVisibilityWaiter, Rect anchorRect) {
        this.waiter = itemVisibilityWaiter;
        this.rect = anchorRect;
    }

    public void run() {
        boolean scroll = false;

        // Only the nearest scroll ancestor is scrolled, and the walk ends at the first parent that
        // is not a ViewGroup.
        for (ViewGroup parent = (ViewGroup) waiter.item.getContentView().getParent(); parent != null; parent = parent.getParent() instanceof ViewGroup ? (ViewGroup) parent.getParent() : null) {
            if (parent instanceof ScrollView) {
                ((ScrollView) parent).smoothScrollTo((int) waiter.item.getContentView().getX(), (int) waiter.item.getContentView().getY());
                scroll = true;
                break;
            }

            if (parent instanceof HorizontalScrollView) {
                ((HorizontalScrollView) parent).smoothScrollTo((int) waiter.item.getContentView().getX(), (int) 0);
                scroll = true;
                break;
            }
        }

        waiter.controller.refreshSheetItems();
        // While the mask prompt shows, the module is told to show the menu later and nothing is
        // shown now.
        if (waiter.controller.ttsModule.isMaskPromptShowing()) {
            waiter.controller.ttsModule.setShowMenuLater(true);
            return;
        }
        // A smooth scroll moves the item, so the rect captured before it is stale; the delayed
        // task re-reads the bounds before showing.
        if (scroll) {
            AppThreadManager.getInstance().getMainThreadHandler().postDelayed(new DelayedSheetShow(this), 300L);
        } else {
            waiter.controller.sheetMenu.show(waiter.controller.uiManager.getRootView(), rect, waiter.controller.getSheetPosition(), 0);
        }
    }
}
