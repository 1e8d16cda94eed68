/*
 * Add event with type code 1 that takes its page index from the undo item.
 */
package com.zaltero.annot.squiggly;

class SQG_AddEvent extends SQG_Event {
	public SQG_AddEvent(final SQG_AddUndoItem undoItem){
		super();
		mType = 1;
		mPageIndex = undoItem.mPageIndex;
		mUndoItem = undoItem;
	}
}
