/*
 * Wraps an add undo item in an event with type code 1, marked as modifying the document.
 */
package com.zaltero.annot.freetext;

class FT_AddAnnotEvent extends FT_Event {
	public FT_AddAnnotEvent(final FT_AddUndoItem undoItem){
		super();
		mType = 1;
		mUndoItem = undoItem;
	}
	
	@Override
	public boolean isModifyDocument(){
		return true;
	}
}
