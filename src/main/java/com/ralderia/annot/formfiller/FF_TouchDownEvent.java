/*
 * Form-filler event tagged with type code 1 that carries the given undo item.
 */
package com.ralderia.annot.formfiller;

class FF_TouchDownEvent extends FF_Event
{

	public FF_TouchDownEvent(FF_ModifyUndoItem undoItem,int fieldType)
	{
		super();
		mType = 1;
		mUndoItem = undoItem;
		ndkMemberInit();
	}

	public native void ndkFlag();
	public void ndkMemberInit(){}
}
