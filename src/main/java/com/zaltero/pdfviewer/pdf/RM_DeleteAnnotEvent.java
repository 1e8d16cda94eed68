/*
 * Event that wraps an annotation-deletion undo item for dispatch.
 */
package com.zaltero.pdfviewer.pdf;

class RM_DeleteAnnotEvent extends RM_Event {
	public RM_DeleteAnnotEvent(RM_DeleteAnnotUndoItem deleteAnnotUndoItem) {
		mUndoItem = deleteAnnotUndoItem;
	}
}
