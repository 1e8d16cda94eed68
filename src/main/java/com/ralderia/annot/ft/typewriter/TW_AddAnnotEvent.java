/*
 * Event that carries an add undo item, copies its annotation name and always reports a document
 * change.
 */
package com.ralderia.annot.ft.typewriter;

class TW_AddAnnotEvent extends TW_Event {
	public TW_AddAnnotEvent(TW_AddUndoItem undoItem) {
		super();
		mType = 1;
		mUndoItem = undoItem;
		mNM = undoItem.mNM;
	}
	
	@Override
	public boolean isModifyDocument() {
		return true;
	}
}
