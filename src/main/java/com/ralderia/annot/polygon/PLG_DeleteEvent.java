/*
 * Builds a type-2 polygon event holding the given undo item and copying its NM.
 */
package com.ralderia.annot.polygon;

import com.ralderia.doc.model.DM_UndoItem;

class PLG_DeleteEvent extends PLG_Event
{
    public PLG_DeleteEvent(DM_UndoItem undoItem)
    {
        this.mType = 2;
        this.mUndoItem = undoItem;
        this.mNM =undoItem.mNM;
    }
}
