/*
 * Builds an event of type 3 from a delete undo item, copying its page index and NM.
 */
package com.ralderia.annot.tm.strikeout;

class STO_DeleteEvent extends STO_Event {

    public STO_DeleteEvent(STO_DeleteUndoItem deleteItem) {
        mType = 3;
        mPageIndex = deleteItem.mPageIndex;
        mUndoItem = deleteItem;
        mNM = deleteItem.mNM;
    }

}
