/*
 * Wraps a delete-undo item as a type 2 event carrying its NM.
 */
package com.ralderia.annot.inserttext;

class IST_DelEvent extends IST_Event {
	public IST_DelEvent(IST_DelUndoItem undoItem) {
		mType = 2;
		mUndoItem = undoItem;
		mNM = undoItem.mNM;
	}
}
