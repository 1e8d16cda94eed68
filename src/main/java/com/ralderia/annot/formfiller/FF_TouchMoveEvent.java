/*
 * Form-filler event tagged with type code 3 that carries the given undo item.
 */
package com.ralderia.annot.formfiller;

class FF_TouchMoveEvent extends FF_Event
{

	public FF_TouchMoveEvent(FF_ModifyUndoItem undoItem,int fieldType)
	{
		super();
		mType = 3;
		mUndoItem = undoItem;
		ndkMemberInit();
	}

	public native void ndkFlag();
	public void ndkMemberInit(){}
}
