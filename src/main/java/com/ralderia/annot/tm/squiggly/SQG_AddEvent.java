/*
 * Event that carries an add undo item, copying its page index and NM.
 */
package com.ralderia.annot.tm.squiggly;

class SQG_AddEvent extends SQG_Event {
	public SQG_AddEvent(SQG_AddUndoItem undoItem) {
		mType = 1;
		mPageIndex = undoItem.mPageIndex;
		mUndoItem = undoItem;
		mNM = undoItem.mNM;
	}
}
