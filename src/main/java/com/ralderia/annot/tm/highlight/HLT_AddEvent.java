/*
 * Event built from an add undo item, taking its page index, item and mNM.
 */
package com.ralderia.annot.tm.highlight;

class HLT_AddEvent extends HLT_Event{
	public HLT_AddEvent(HLT_AddUndoItem undoItem){
		mType = 1;
		mPageIndex = undoItem.mPageIndex;
		mUndoItem = undoItem;
		mNM = undoItem.mNM;
	}
}
