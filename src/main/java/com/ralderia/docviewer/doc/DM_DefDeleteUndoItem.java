/*
 * Undo item for a deleted annotation, mirroring the add item. redo removes the annotation again;
 * undo rebuilds it from the item's old values and adds it back at the stored page index.
 * redoForOOM sends event 102 with the page index, NM and this item.
 */
package com.ralderia.docviewer.doc;

class DM_DefDeleteUndoItem extends DM_DefUndoItem {
	private static final long serialVersionUID = 1L;

	DM_DefDeleteUndoItem(AnnotEditor annotHandler) {
		super(annotHandler);
	}

	@Override
	public boolean redo(UndoContext ctx) {
		mAnnotHandler.removeAnnot(this, false, null);
		return true;
	}

	@Override
	public boolean redoForOOM(UndoContext ctx) {
		DM_Event event = new DM_Event(102);
		event.mPageIndex = mPageIndex;
		event.mNM = mNM;
		event.mUndoItem = this;
		event.mUseOldValue = false;
		ctx.sendEvent(2, "Line",event, null);
		return true;
	}

	@Override
	public boolean undo(UndoContext ctx) {
		DM_Annot annot = new DM_Annot(null, mType);
		// Passing true selects the old values, the state before the deletion.
		annot.setProperties(this, true);
		mAnnotHandler.addAnnot(mPageIndex, annot, false, null);
		return true;
	}

}
