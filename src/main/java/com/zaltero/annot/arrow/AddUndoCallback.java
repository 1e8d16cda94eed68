package com.zaltero.annot.arrow;

import com.zaltero.pdfviewer.pdf.RM_Annot;
import com.zaltero.pdfviewer.pdf.RM_Context;
import com.zaltero.pdfviewer.pdf.RM_Event;
import com.zaltero.pdfviewer.pdf.RM_Page;

/**
 * Answers an arrow delete sent to the core (undoing an add): once the core has removed it, the
 * arrow at the undo item's index leaves its page (and the selection, when selected) and its area
 * is redrawn.
 */
class AddUndoCallback implements RM_Event.ICallback {
	protected Arrow_UndoItem mUndoItem;
	protected RM_Context mContext;

	public AddUndoCallback(Arrow_UndoItem undoItem, RM_Context context) {
		mUndoItem = undoItem;
		mContext = context;
	}

	@Override
	public void result(RM_Event event, boolean success, RM_Page page) {
		if (!success || page == null) {
			return;
		}
		RM_Annot annot = page.getAnnot(mUndoItem.mAnnotIndex);
		if (annot == null) {
			return;
		}
		if (annot == mContext.getDocument().getCurrentAnnot()) {
			mContext.getDocument().setCurrentAnnot(null, false);
		}
		page.removeAnnot(annot);
		AddRedoCallback.refresh(mContext, page, annot.getBBox().toRectF());
	}
}
