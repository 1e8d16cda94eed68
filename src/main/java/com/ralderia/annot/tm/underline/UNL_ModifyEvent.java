/*
 * Wraps a modify undo item as a type-2 event, copying its page index and mNM.
 */
package com.ralderia.annot.tm.underline;

class UNL_ModifyEvent extends UNL_Event {

	public UNL_ModifyEvent(UNL_ModifyUndoItem undoItem) {
		mType = 2;
		mPageIndex = undoItem.mPageIndex;
		mUndoItem = undoItem;
		mNM = undoItem.mNM;
	}
}
