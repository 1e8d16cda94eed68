/*
 * Undo entry for changing a line annotation's properties. Undo and redo both pass this item to the
 * handler's modifyAnnot and differ only in the first flag: true for undo, false for redo.
 * redoForOOM posts a DM_Event carrying this item.
 */
package com.ralderia.annot.line;

import com.ralderia.app.AppContext;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_Event;

class LINE_ModifyUndoItem extends LINE_UndoItem {
    private static final long serialVersionUID = 1L;

    LINE_ModifyUndoItem(LineAnnotHandler annotHandler) {
        super(annotHandler);
    }

    @Override
    public boolean undo() {
        mAnnotHandler.modifyAnnot(this, true, true, false, false, null, null);
        return true;
    }

    @Override
    public boolean redo() {
        mAnnotHandler.modifyAnnot(this, false, true, false, false, null, null);
        return true;
    }

    @Override
    public boolean redoForOOM() {
        DM_Event event = new DM_Event(103);
        event.mPageIndex = mPageIndex;
        event.mNM = mNM;
        event.mUndoItem = this;
        event.mUseOldValue = false;
        DM_Document doc = AppContext.getInstance().getDocManager().getDocument();
        // The leading argument here is 1, where the add and delete entries pass 2.
        AppContext.getInstance().getDocManager().getEventManager().postEventForOOM(1, "Line", event, doc, null);
        return true;
    }
}
