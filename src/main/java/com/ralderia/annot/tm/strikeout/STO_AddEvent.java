/*
 * Builds an event of type 1 from an add undo item, copying its page index and NM.
 */
package com.ralderia.annot.tm.strikeout;

class STO_AddEvent extends STO_Event {

    public STO_AddEvent(STO_AddUndoItem addItem) {
        mType = 1;
        mPageIndex = addItem.mPageIndex;
        mUndoItem = addItem;
        mNM = addItem.mNM;
    }

}
