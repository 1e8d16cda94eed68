/*
 * Event built from an add record, copying its page index and keeping the record itself.
 */
package com.zaltero.annot.textmarkup;

class TMA_AddEvent extends TMA_Event {
    public TMA_AddEvent(TMA_AddUndoItem undoItem)
    {
        mType=1;
        mPageIndex=undoItem.mPageIndex;
        mUndoItem=undoItem;
    }
}
