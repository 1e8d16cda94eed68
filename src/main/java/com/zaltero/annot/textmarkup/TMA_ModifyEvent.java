/*
 * Event built from a modify record, copying its page index and keeping the record itself.
 */
package com.zaltero.annot.textmarkup;

class TMA_ModifyEvent extends TMA_Event {
    public TMA_ModifyEvent(TMA_ModifyUndoItem undoItem)
    {
        mType=2;
        mPageIndex=undoItem.mPageIndex;
        mUndoItem=undoItem;
    }
}
