/*
 * Undo entry for adding a line annotation. Undo removes the line this item describes, and redo
 * rebuilds it from the item's stored new values and adds it back on the stored page. redoForOOM
 * posts a DM_Event carrying this item instead.
 */
package com.ralderia.annot.line;

import com.ralderia.app.AppContext;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_Event;

class LINE_AddUndoItem extends LINE_UndoItem {
    private static final long serialVersionUID = 1L;

    LINE_AddUndoItem(LineAnnotHandler annotHandler) {
        super(annotHandler);
    }

    @Override
    public boolean undo() {
        mAnnotHandler.removeAnnot(this, false, false, null, null);
        return true;
    }

    @Override
    public boolean redo() {
        // The annotation is built without a page; addAnnot receives the page index separately.
        LINE_Annot annot = new LINE_Annot(null);
        // false selects mDatas, the values captured when the line was added.
        annot.setProperties(this, false);
        mAnnotHandler.addAnnot(mPageIndex, annot, false, false, null, null);
        return true;
    }

    @Override
    public boolean redoForOOM() {
        DM_Event event = new DM_Event(101);
        event.mPageIndex = mPageIndex;
        event.mNM = mNM;
        event.mUndoItem = this;
        event.mUseOldValue = false;
        DM_Document doc = AppContext.getInstance().getDocManager().getDocument();
        AppContext.getInstance().getDocManager().getEventManager().postEventForOOM(2, "Line", event, doc, null);
        return true;
    }
}
