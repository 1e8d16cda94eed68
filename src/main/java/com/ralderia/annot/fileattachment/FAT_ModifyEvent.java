/*
 * Modify event (type 2) that takes its page index, undo item and NM from a modify undo item.
 */
package com.ralderia.annot.fileattachment;

class FAT_ModifyEvent extends FAT_Event {
	public FAT_ModifyEvent(FAT_ModifyUndoItem undoItem) {
		mType = 2;
		mPageIndex = undoItem.mPageIndex;
		mUndoItem = undoItem;
		mNM = undoItem.mNM;
	}
}
