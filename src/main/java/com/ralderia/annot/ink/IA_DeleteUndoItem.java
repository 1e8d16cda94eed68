/*
 * Undo record for deleting an ink annotation, the mirror of the add record. Undo rebuilds the
 * annotation from the saved old values, with the ink type read from mOldDatas, and re-adds it on
 * its page. Redo removes it again, and redoForOOM posts an event of type 102 to the event manager
 * instead.
 */
package com.ralderia.annot.ink;

import com.ralderia.app.AppContext;
import com.ralderia.doc.model.DM_Event;

class IA_DeleteUndoItem extends IA_UndoItem {
	private static final long serialVersionUID = 1L;

	public IA_DeleteUndoItem(AnnotHandler annotHandler) {
		super(annotHandler);
	}

	@Override
	public boolean undo() {
		IA_Annot annot = new IA_Annot(null, InkDataHelper.getInkType(mOldDatas));
		annot.setProperties(this, true);
		mAnnotHandler.addAnnot(mPageIndex, annot, 0,
				false, false, null, null);
		return true;
	}

	@Override
	public boolean redo() {
		mAnnotHandler
				.removeAnnot(this, false, false, null, null);
		return true;
	}

	@Override
	public boolean redoForOOM() {
		DM_Event event = new DM_Event(
				102);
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
