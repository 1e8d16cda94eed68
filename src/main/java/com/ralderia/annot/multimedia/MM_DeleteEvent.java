/*
 * Builds a type-3 multimedia event, copying page index and NM from its delete undo item.
 */
package com.ralderia.annot.multimedia;

class MM_DeleteEvent extends MM_Event
{
    public MM_DeleteEvent(MM_DeleteUndoItem undoItem)
    {
        mType = 3;
        mPageIndex = undoItem.mPageIndex;
        mUndoItem = undoItem;
        mNM = mUndoItem.mNM;
    }
}
