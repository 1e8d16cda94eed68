/*
 * Undo item for an added annotation. redo rebuilds a DM_Annot from the item's new values and adds
 * it at the stored page index, and undo removes it again. redoForOOM instead sends event 101
 * carrying the page index, NM and this item, marked to use new values.
 */
package com.ralderia.docviewer.doc;

class DM_DefAddUndoItem extends DM_DefUndoItem {
	private static final long serialVersionUID = 1L;

	DM_DefAddUndoItem(AnnotEditor annotHandler) {
		super(annotHandler);
	}

	@Override
	public boolean redo(UndoContext ctx) {
		// The rebuilt annotation has no page; the target page reaches addAnnot as mPageIndex.
		DM_Annot annot = new DM_Annot(null, mType);
		annot.setProperties(this, false);
		mAnnotHandler.addAnnot(mPageIndex, annot, false, null);
		return true;
	}

	@Override
	public boolean redoForOOM(UndoContext ctx) {
		DM_Event event = new DM_Event(101);
		event.mPageIndex = mPageIndex;
		event.mNM = mNM;
		event.mUndoItem = this;
		event.mUseOldValue = false;
		ctx.sendEvent(2, "Line",event, null);
		return true;
	}

	@Override
	public boolean undo(UndoContext ctx) {
		mAnnotHandler.removeAnnot(this, false, null);
		return true;
	}

}
