/*
 * Wraps a modify undo item in an event with type 2 and the item's page index.
 */
package com.zaltero.annot.underline;

class UNL_ModifyEvent extends UNL_Event {
	public UNL_ModifyEvent(UNL_ModifyUndoItem undoItem) {
		mType = 2;
		mPageIndex = undoItem.mPageIndex; 
		
		mUndoItem = undoItem;
	}
	
}
