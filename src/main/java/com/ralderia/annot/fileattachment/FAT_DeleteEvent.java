/*
 * Delete event (type 3) that takes its page index, undo item and NM from a delete undo item.
 */
package com.ralderia.annot.fileattachment;

class FAT_DeleteEvent extends FAT_Event {
	public FAT_DeleteEvent(FAT_DeleteUndoItem undoItem) {
		mType = 3;
		mPageIndex = undoItem.mPageIndex;
		mUndoItem = undoItem;
		mNM = undoItem.mNM;
	}
}
