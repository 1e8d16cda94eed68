/*
 * Strikeout event of type 1 that carries its undo item and page.
 */
package com.zaltero.annot.strikeout;

class STO_AddEvent extends STO_Event{
	
	public STO_AddEvent(STO_AddUndoItem undoItem) {
		mType = 1;
		mPageIndex = undoItem.mPageIndex;
		mUndoItem = undoItem;
	}

}
