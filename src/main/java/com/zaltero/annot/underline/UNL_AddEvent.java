/*
 * Wraps an add undo item in an event with type 1 and the item's page index.
 */
package com.zaltero.annot.underline;

class UNL_AddEvent extends UNL_Event {
	public UNL_AddEvent(UNL_AddUndoItem undoItem) {
		this.mType = 1;
		this.mPageIndex = undoItem.mPageIndex;
		this.mUndoItem = undoItem;
	}
}
