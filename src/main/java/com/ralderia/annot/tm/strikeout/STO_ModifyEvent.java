/*
 * Builds an event of type 2 from a modify undo item, copying its page index and NM.
 */
package com.ralderia.annot.tm.strikeout;

class STO_ModifyEvent extends STO_Event {

    public STO_ModifyEvent(STO_ModifyUndoItem modifyItem) {
        mType = 2;
        mPageIndex = modifyItem.mPageIndex;
        mUndoItem = modifyItem;
        mNM = modifyItem.mNM;
    }

}
