/*
 * Form-filler event tagged with type code 2 that carries the given undo item.
 */
package com.ralderia.annot.formfiller;

class FF_TouchUpEvent extends FF_Event
{

	public FF_TouchUpEvent(FF_ModifyUndoItem undoItem,int fieldType)
	{
		super();
		mType = 2;
		mUndoItem = undoItem;
		ndkMemberInit();
	}

	public native void ndkFlag();
	public void ndkMemberInit(){}
}
