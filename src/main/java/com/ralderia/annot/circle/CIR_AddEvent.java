/*
 * Event of type 1 that carries an add undo item.
 */
package com.ralderia.annot.circle;

class CIR_AddEvent extends CIR_Event {
	public CIR_AddEvent(CIR_AddUndoItem undoItem) {
		this.mType = 1;
		this.mUndoItem = undoItem;
	}
}
