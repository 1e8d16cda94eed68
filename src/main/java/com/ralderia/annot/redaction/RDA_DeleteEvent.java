/*
 * Wraps a delete undo item as a type-3 event, copying its page index and NM.
 */
package com.ralderia.annot.redaction;

class RDA_DeleteEvent extends RDA_Event {

    public RDA_DeleteEvent(RDA_DeleteUndoItem mUndoItem) {
        mType = 3;
        mPageIndex = mUndoItem.mPageIndex;
        this.mUndoItem = mUndoItem;
        mNM = mUndoItem.mNM;
    }

}
