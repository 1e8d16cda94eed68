/*
 * Undo item for a modified annotation. redo and undo both call modifyAnnot with this item, and
 * they differ only in the second argument: false for redo and true for undo. redoForOOM sends
 * event 103, and unlike the add and delete items it passes 1 as the first sendEvent argument.
 */
package com.ralderia.docviewer.doc;

class DM_DefModifyUndoItem extends DM_DefUndoItem {
	private static final long serialVersionUID = 1L;

	DM_DefModifyUndoItem(AnnotEditor annotHandler) {
		super(annotHandler);
	}

	@Override
	public boolean redo(UndoContext ctx) {
		mAnnotHandler.modifyAnnot(this, false, true, false, null);
		return true;
	}

	@Override
	public boolean redoForOOM(UndoContext ctx) {
		DM_Event event = new DM_Event(103);
		event.mPageIndex = mPageIndex;
		event.mNM = mNM;
		event.mUndoItem = this;
		event.mUseOldValue = false;
		ctx.sendEvent(1, "Line",event, null);
		return true;
	}

	@Override
	public boolean undo(UndoContext ctx) {
		mAnnotHandler.modifyAnnot(this, true, true, false, null);
		return true;
	}

}
