/*
 * Builds a type-1 polygon event holding the given undo item and copying its NM.
 */
package com.ralderia.annot.polygon;

import com.ralderia.doc.model.DM_UndoItem;

class PLG_AddEvent extends PLG_Event
{
    public PLG_AddEvent(DM_UndoItem undoItem)
    {
        mType = 1;
        mUndoItem = undoItem;
        mNM=undoItem.mNM;
    }
}
