/*
 * Extends the PDF view control's page event listener without adding methods.
 */
package com.fx.app.event;

import com.zaltero.sdk.PDFViewCtrl;

public interface PageEventListener2 extends PDFViewCtrl.IPageEventListener {

    /**
     * Empty bodies for page visibility, page change, move, jump and swipe, and for the will/did
     * pairs around inserting, removing and rotating pages, so a subclass overrides only what it
     * needs. Since every body is empty, the index and range arguments are ignored unless a
     * subclass overrides the method.
     */
    public abstract class PageEventAdapter implements PageEventListener2 {
        public void onPageVisible(final int index) {}

        @Override
        public void onPageInvisible(final int index) {}

        @Override
        public void onPageChanged(final int currentIndex, final int previousIndex) {}

        @Override
        public void onPageMoved(final boolean rightOrDown, final int pageSize, final int pageGap) {}

        @Override
        public void onPageJumped() {}

        @Override
        public void onPageSwiped(final int touchPageIndex, final int index) {}

        @Override
        public void onPageWillMove(final int index, final int sw) {}

        @Override
        public void onPagesWillInsert(final int index, final int[] range) {}

        @Override
        public void onPagesInserted(final boolean success, final int index, final int[] range) {}

        @Override
        public void onPagesWillRemove(final int[] range) {}

        @Override
        public void onPagesRemoved(final boolean success, final int[] range) {}

        @Override
        public void onPagesWillRotate(final int[] range, final int index) {}

        @Override
        public void onPagesRotated(final boolean success, final int[] range, final int index) {}
    }
}
