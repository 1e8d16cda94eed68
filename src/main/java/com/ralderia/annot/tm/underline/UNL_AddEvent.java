/*
 * Wraps an add undo item as a type-1 event, copying its page index and mNM.
 */
package com.ralderia.annot.tm.underline;

class UNL_AddEvent extends UNL_Event {

	public UNL_AddEvent(UNL_AddUndoItem undoItem) {
		mType = 1;
		mPageIndex = undoItem.mPageIndex;
		mUndoItem = undoItem;
		mNM = undoItem.mNM;
	}
}
