/*
 * Wraps a delete undo item as a type-3 event, copying its page index and mNM.
 */
package com.ralderia.annot.tm.underline;

class UNL_DeleteEvent extends UNL_Event {

	public UNL_DeleteEvent(UNL_DeleteUndoItem undoItem) {
		mType = 3;
		mPageIndex = undoItem.mPageIndex;
		mUndoItem = undoItem;
		mNM = undoItem.mNM;
	}
}
