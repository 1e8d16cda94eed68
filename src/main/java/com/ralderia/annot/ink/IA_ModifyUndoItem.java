/*
 * Undo record for changing an ink annotation. Undo and redo both call the handler's modifyAnnot
 * and differ only in the second argument: true for undo and false for redo. redoForOOM posts an
 * event of type 103 instead of modifying directly.
 */
package com.ralderia.annot.ink;

import com.ralderia.app.AppContext;
import com.ralderia.doc.model.DM_Event;

class IA_ModifyUndoItem extends IA_UndoItem {
	private static final long serialVersionUID = 1L;

	public IA_ModifyUndoItem(AnnotHandler annotHandler) {
		super(annotHandler);
	}

	@Override
	public boolean undo() {
		mAnnotHandler
				.modifyAnnot(this, true, true, false,
						false, null, null);
		return true;
	}

	@Override
	public boolean redo() {
		mAnnotHandler
				.modifyAnnot(this, false, true, false,
						false, null, null);
		return true;
	}

	@Override
	public boolean redoForOOM() {
		DM_Event event = new DM_Event(
				103);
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
