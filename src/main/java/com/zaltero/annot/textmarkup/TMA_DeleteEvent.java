/*
 * Event built from a delete record, copying its page index and keeping the record itself.
 */
package com.zaltero.annot.textmarkup;

class TMA_DeleteEvent extends TMA_Event {
    public TMA_DeleteEvent(TMA_DeleteUndoItem undoItem)
    {
        mType=3;
        mPageIndex=undoItem.mPageIndex;
        mUndoItem=undoItem;
    }
}
