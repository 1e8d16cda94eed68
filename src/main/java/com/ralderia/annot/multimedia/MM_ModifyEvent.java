/*
 * Builds a type-2 multimedia event, copying page index and NM from its modify undo item.
 */
package com.ralderia.annot.multimedia;

class MM_ModifyEvent extends MM_Event
{
    public MM_ModifyEvent(MM_ModifyUndoItem undoItem)
    {
        mType = 2;
        mPageIndex = undoItem.mPageIndex;
        mUndoItem = undoItem;
        mNM = mUndoItem.mNM;
    }
}
