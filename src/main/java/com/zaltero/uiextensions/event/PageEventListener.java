package com.zaltero.uiextensions.event;

import com.zaltero.sdk.PDFViewCtrl;

/**
 * A page event listener that does nothing on each event; a module overrides the events it
 * handles.
 */
public class PageEventListener implements PDFViewCtrl.IPageEventListener {
    @Override
    public void onPageJumped() {
    }

    @Override
    public void onPageWillMove(int from, int to) {
    }

    @Override
    public void onPageMoved(boolean success, int from, int to) {
    }

    @Override
    public void onPagesWillInsert(int index, int[] insertedPages) {
    }

    @Override
    public void onPagesInserted(boolean success, int index, int[] insertedPages) {
    }

    @Override
    public void onPagesWillRemove(int[] removedPages) {
    }

    @Override
    public void onPagesRemoved(boolean success, int[] removedPages) {
    }

    @Override
    public void onPagesWillRotate(int[] pages, int rotation) {
    }

    @Override
    public void onPagesRotated(boolean success, int[] pages, int rotation) {
    }

    @Override
    public void onPageVisible(int pageIndex) {
    }

    @Override
    public void onPageInvisible(int pageIndex) {
    }

    @Override
    public void onPageSwiped(int oldIndex, int newIndex) {
    }

    @Override
    public void onPageChanged(int oldIndex, int newIndex) {
    }
}
