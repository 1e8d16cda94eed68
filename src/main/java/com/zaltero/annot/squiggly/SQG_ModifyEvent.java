/*
 * Modify event with type code 2 that takes its page index from the undo item.
 */
package com.zaltero.annot.squiggly;

class SQG_ModifyEvent extends SQG_Event {
	public SQG_ModifyEvent(final SQG_ModifyUndoItem undoItem){
		super();
		mType = 2;
		mPageIndex = undoItem.mPageIndex;
		mUndoItem = undoItem;
	}
}
