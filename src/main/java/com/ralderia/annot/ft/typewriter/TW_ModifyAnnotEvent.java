/*
 * Event that carries a modify undo item and its annotation name; it always reports a document
 * change.
 */
package com.ralderia.annot.ft.typewriter;

class TW_ModifyAnnotEvent extends TW_Event {
	public TW_ModifyAnnotEvent(TW_ModifyUndoItem undoItem) {
		super();
		mType = 3;
		mUndoItem = undoItem;
		mNM = undoItem.mNM;
	}
	
	@Override
	public boolean isModifyDocument() {
		return true;
	}
}
