/*
 * Wraps a delete undo item in an event with type 3 and the item's page index.
 */
package com.zaltero.annot.underline;

class UNL_DeleteEvent extends UNL_Event {
	
	public UNL_DeleteEvent(UNL_DeleteUndoItem undoItem) {
		mType = 3;
		mPageIndex = undoItem.mPageIndex; 
		
		mUndoItem = undoItem;
	}
	
}
