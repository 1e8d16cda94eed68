/*
 * Strikeout event of type 3, used when an annotation is deleted.
 */
package com.zaltero.annot.strikeout;

class STO_DeleteEvent extends STO_Event{
	public STO_DeleteEvent(STO_DeleteUndoItem undoItem) {
		mType = 3;
		mPageIndex = undoItem.mPageIndex;
		mUndoItem = undoItem;
	}
}
