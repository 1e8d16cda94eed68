/*
 * Undo record for adding an ink annotation. Undo removes the annotation through the handler. Redo
 * rebuilds an annotation from the stored new-value data and adds it back on the same page.
 * redoForOOM does not redo directly; it posts an event of type 101 to the event manager instead.
 */
package com.ralderia.annot.ink;

import com.ralderia.app.AppContext;
import com.ralderia.doc.model.DM_Event;

class IA_AddUndoItem extends IA_UndoItem {
	private static final long serialVersionUID = 1L;

	public IA_AddUndoItem(AnnotHandler annotHandler) {
		super(annotHandler);
	}

	@Override
	public boolean undo() {
		mAnnotHandler
				.removeAnnot(this, false, false, null, null);
		return true;
	}

	@Override
	public boolean redo() {
		// The ink type is read from mDatas before setProperties runs, so the constructor can store
		// it first.
		IA_Annot annot = new IA_Annot(null, InkDataHelper.getInkType(mDatas));
		annot.setProperties(this, false);
		mAnnotHandler.addAnnot(mPageIndex, annot, 0,
				false, false, null, null);
		return true;
	}

	@Override
	public boolean redoForOOM() {
		DM_Event event = new DM_Event(
				101);
		event.mPageIndex = mPageIndex;
		event.mNM = mNM;
		event.mUndoItem = this;
		event.mUseOldValue = false;
		AppContext.getInstance().getDocManager().getEventManager().postEvent(2,
				"Ink", event, AppContext.getInstance()
						.getReader().getDocViewer().getDocument(), null);
		return true;
	}
}
