/*
 * Wraps a delete undo item in an event with type code 2, marked as modifying the document.
 */
package com.zaltero.annot.freetext;

class FT_DelAnnotEvent extends FT_Event {
	public FT_DelAnnotEvent(final FT_DelUndoItem undoItem){
		super();
		mType = 2;
		mUndoItem = undoItem;
	}
	
	@Override
	public boolean isModifyDocument(){
		return true;
	}

}
