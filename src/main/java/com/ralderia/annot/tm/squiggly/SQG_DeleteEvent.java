/*
 * Event that carries a delete undo item, copying its page index and NM.
 */
package com.ralderia.annot.tm.squiggly;

class SQG_DeleteEvent extends SQG_Event {
	public SQG_DeleteEvent(SQG_DeleteUndoItem undoItem) {
		mType = 3;
		mPageIndex = undoItem.mPageIndex;
		mUndoItem = undoItem;
		mNM = undoItem.mNM;
	}
}
