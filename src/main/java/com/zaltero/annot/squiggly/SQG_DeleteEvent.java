/*
 * Delete event with type code 3 that takes its page index from the undo item.
 */
package com.zaltero.annot.squiggly;

class SQG_DeleteEvent extends SQG_Event {
	public SQG_DeleteEvent(final SQG_DeleteUndoItem undoItem){
		super();
		mType = 3;
		mPageIndex = undoItem.mPageIndex;
		mUndoItem = undoItem;
	}
}
