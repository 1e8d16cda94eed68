/*
 * Wraps an add undo item as a type-1 event, copying its page index and NM.
 */
package com.ralderia.annot.redaction;

class RDA_AddEvent extends RDA_Event {

    public RDA_AddEvent(RDA_AddUndoItem mUndoItem) {
        mType = 1;
        mPageIndex = mUndoItem.mPageIndex;
        this.mUndoItem = mUndoItem;
        mNM = mUndoItem.mNM;
    }

}
