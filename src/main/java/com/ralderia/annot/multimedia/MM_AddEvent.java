/*
 * Builds a type-1 multimedia event, copying page index and NM from its add undo item.
 */
package com.ralderia.annot.multimedia;

class MM_AddEvent extends MM_Event
{
    public MM_AddEvent(MM_AddUndoItem undoItem)
    {
        mType = 1;
        mPageIndex = undoItem.mPageIndex;
        mUndoItem = undoItem;
        mNM = mUndoItem.mNM;
    }
}
