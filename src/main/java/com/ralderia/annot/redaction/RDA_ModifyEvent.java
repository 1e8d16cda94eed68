/*
 * Wraps a modify undo item as a type-2 event, copying its page index and NM.
 */
package com.ralderia.annot.redaction;

class RDA_ModifyEvent extends RDA_Event {

    public RDA_ModifyEvent(RDA_ModifyUndoItem mUndoItem) {
        mType = 2;
        mPageIndex = mUndoItem.mPageIndex;
        this.mUndoItem = mUndoItem;
        mNM = mUndoItem.mNM;
    }
}
