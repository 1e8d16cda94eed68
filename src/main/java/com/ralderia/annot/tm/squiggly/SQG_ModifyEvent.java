/*
 * Event that carries a modify undo item, copying its page index and NM.
 */
package com.ralderia.annot.tm.squiggly;

class SQG_ModifyEvent extends SQG_Event {
	public SQG_ModifyEvent(SQG_ModifyUndoItem undoItem) {
		mType = 2;
		mPageIndex = undoItem.mPageIndex;
		mUndoItem = undoItem;
		mNM = undoItem.mNM;
	}
}
