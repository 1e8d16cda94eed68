/*
 * Wraps a modify undo item in an event with type code 3, marked as modifying the document.
 */
package com.zaltero.annot.freetext;

class FT_ModifyAnnotEvent extends FT_Event {
	public FT_ModifyAnnotEvent(final FT_ModifyUndoItem undoItem){
		super();
		mType = 3;
		mUndoItem = undoItem;
	}
	
	@Override
	public boolean isModifyDocument(){
		return true;
	}

}
