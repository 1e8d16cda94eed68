/*
 * Add event (type 1) that takes its page index, undo item and NM from an add undo item.
 */
package com.ralderia.annot.fileattachment;

class FAT_AddEvent extends FAT_Event {
	public FAT_AddEvent(FAT_AddUndoItem undoItem) {
		mType = 1;
		mPageIndex = undoItem.mPageIndex;
		mUndoItem = undoItem;
		mNM = undoItem.mNM;
	}
}
