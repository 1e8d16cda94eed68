/*
 * Wraps a modify-undo item as a type 3 event carrying its NM.
 */
package com.ralderia.annot.inserttext;

class IST_ModifyEvent extends IST_Event {
	public IST_ModifyEvent(IST_ModifyUndoItem undoItem) {
		mType = 3;
		mUndoItem = undoItem;
		mNM = undoItem.mNM;
	}
}
