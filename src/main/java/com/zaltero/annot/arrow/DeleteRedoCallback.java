package com.zaltero.annot.arrow;

import com.zaltero.pdfviewer.pdf.RM_Context;

/**
 * Redoing an arrow delete removes the arrow again: the same work as undoing an add.
 */
class DeleteRedoCallback extends AddUndoCallback {
	public DeleteRedoCallback(Arrow_DeleteUndoItem undoItem, RM_Context context) {
		super(undoItem, context);
	}
}
