/*
 * Callout event with type code 2 that carries a delete undo item, copies its NM and always reports
 * a document change.
 */
package com.ralderia.annot.ft.callout;

class CO_DelAnnotEvent extends CO_Event
{
	public CO_DelAnnotEvent(CO_DelUndoItem undoItem)
	{
		mType = 2;
		
		mUndoItem = undoItem;
		mNM = undoItem.mNM;
	}
	
	@Override
	public boolean isModifyDocument()
	{
		return true;
	}
}
