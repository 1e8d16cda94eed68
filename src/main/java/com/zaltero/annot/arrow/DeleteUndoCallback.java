package com.zaltero.annot.arrow;

import com.zaltero.pdfviewer.pdf.RM_Context;

/**
 * Undoing an arrow delete adds the arrow again: the same work as redoing an add, with the
 * properties the delete item kept.
 */
class DeleteUndoCallback extends AddRedoCallback {
	public DeleteUndoCallback(Arrow_DeleteUndoItem undoItem, RM_Context context) {
		super(undoItem, context);
	}
}
