/*
 * Wraps a callout modify undo item as an event with type 3; isModifyDocument returns true.
 */
package com.zaltero.annot.callout;

class CO_ModifyAnnotEvent extends CO_Event {
	public CO_ModifyAnnotEvent(CO_ModifyUndoItem undoItem){
		mType = 3;
		mUndoItem = undoItem;
	}

	@Override
	public boolean isModifyDocument()
	{
		return true;
	}
	
}
