/*
 * Event of type 3 that carries a modify undo item.
 */
package com.ralderia.annot.circle;

class CIR_ModifyEvent extends CIR_Event {
	public CIR_ModifyEvent(CIR_ModifyUndoItem undoItem) {
		this.mType = 3;
		this.mUndoItem = undoItem;
	}
}
