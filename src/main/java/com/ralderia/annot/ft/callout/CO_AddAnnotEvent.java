/*
 * Callout event with type code 1 that carries an add undo item, copies its NM and always reports a
 * document change.
 */
package com.ralderia.annot.ft.callout;

class CO_AddAnnotEvent extends CO_Event
{	
	public CO_AddAnnotEvent(CO_AddUndoItem undoItem)
	{
		mType = 1;
		
		mUndoItem = undoItem;
		mNM = undoItem.mNM;
	}
	
	@Override
	public boolean isModifyDocument()
	{
		return true;
	}
}
