/*
 * Event that carries a delete undo item and its annotation name; it always reports a document
 * change.
 */
package com.ralderia.annot.ft.typewriter;

class TW_DelAnnotEvent extends TW_Event {
	public TW_DelAnnotEvent(TW_DelUndoItem undoItem) {
		super();
		mType = 2;
		mUndoItem = undoItem;
		mNM = undoItem.mNM;
	}
	
	@Override
	public boolean isModifyDocument() {
		return true;
	}
}
