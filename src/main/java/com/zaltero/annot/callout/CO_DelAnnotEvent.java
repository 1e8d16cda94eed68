/*
 * Wraps a callout delete undo item as an event with type 2; isModifyDocument returns true.
 */
package com.zaltero.annot.callout;

class CO_DelAnnotEvent extends CO_Event {
	public CO_DelAnnotEvent(CO_DelUndoItem undoitem){
		mType = 2;
		mUndoItem = undoitem;
	}

	@Override
	public boolean isModifyDocument()
	{
		return true;
	}
	
}
