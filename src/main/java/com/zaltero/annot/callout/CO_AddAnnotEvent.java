/*
 * Wraps a callout add undo item as an event with type 1; isModifyDocument returns true.
 */
package com.zaltero.annot.callout;

class CO_AddAnnotEvent extends CO_Event {
	public CO_AddAnnotEvent(CO_AddUndoItem undoItem){
		mType = 1;
		mUndoItem = undoItem;
	}

	@Override
	public boolean isModifyDocument()
	{
		return true;
	} 
	
}
