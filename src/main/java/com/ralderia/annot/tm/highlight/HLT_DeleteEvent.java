/*
 * Event built from a delete undo item, taking its page index, item and mNM.
 */
package com.ralderia.annot.tm.highlight;

class HLT_DeleteEvent extends HLT_Event{
	public HLT_DeleteEvent(HLT_DeleteUndoItem undoItem){
		mType = 3;
		mPageIndex = undoItem.mPageIndex;
		mUndoItem = undoItem;
		mNM = undoItem.mNM;
	}
}
