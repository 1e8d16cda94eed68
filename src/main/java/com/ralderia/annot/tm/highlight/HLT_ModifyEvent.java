/*
 * Event built from a modify undo item, taking its page index, item and mNM.
 */
package com.ralderia.annot.tm.highlight;

class HLT_ModifyEvent extends HLT_Event{
	public HLT_ModifyEvent(HLT_ModifyUndoItem undoItem){
		mType = 2;
		mPageIndex = undoItem.mPageIndex;
		mUndoItem = undoItem;
		mNM = undoItem.mNM;
	}
}
