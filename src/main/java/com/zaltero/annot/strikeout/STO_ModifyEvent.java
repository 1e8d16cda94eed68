/*
 * Strikeout event of type 2, used for color and opacity edits.
 */
package com.zaltero.annot.strikeout;

class STO_ModifyEvent extends STO_Event{
	public STO_ModifyEvent(STO_ModifyUndoItem undoItem) {
		mType = 2;
		mPageIndex = undoItem.mPageIndex;
		mUndoItem = undoItem;
	}

}
