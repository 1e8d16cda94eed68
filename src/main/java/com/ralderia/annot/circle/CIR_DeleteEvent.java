/*
 * Event of type 2 that carries a delete undo item.
 */
package com.ralderia.annot.circle;

class CIR_DeleteEvent extends CIR_Event {
	public CIR_DeleteEvent(CIR_DeleteUndoItem undoItem) {
		this.mType = 2;
		this.mUndoItem = undoItem;
	}
}
