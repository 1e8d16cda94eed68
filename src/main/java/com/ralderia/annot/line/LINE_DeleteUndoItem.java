/*
 * Undo entry for deleting a line annotation, the reverse of the add entry. Undo rebuilds the line
 * from the values captured before deletion and adds it on the stored page, and redo removes it
 * again. redoForOOM posts a DM_Event carrying this item.
 */
package com.ralderia.annot.line;

import com.ralderia.app.AppContext;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_Event;

class LINE_DeleteUndoItem extends LINE_UndoItem {
    private static final long serialVersionUID = 1L;

    LINE_DeleteUndoItem(LineAnnotHandler annotHandler) {
        super(annotHandler);
    }

    @Override
    public boolean undo() {
        LINE_Annot annot = new LINE_Annot(null);
        // true selects mOldDatas, the state the line had before it was removed.
        annot.setProperties(this, true);
        mAnnotHandler.addAnnot(mPageIndex, annot, false, false, null, null);
        return true;
    }

    @Override
    public boolean redo() {
        mAnnotHandler.removeAnnot(this, false, false, null, null);
        return true;
    }

    @Override
    public boolean redoForOOM() {
        DM_Event event = new DM_Event(102);
        event.mPageIndex = mPageIndex;
        event.mNM = mNM;
        event.mUndoItem = this;
        event.mUseOldValue = false;
        DM_Document doc = AppContext.getInstance().getDocManager().getDocument();
        AppContext.getInstance().getDocManager().getEventManager().postEventForOOM(2, "Line", event, doc, null);
        return true;
    }
}
