/*
 * Form-filler event tagged with type code 9 that carries the given undo item.
 */
package com.ralderia.annot.formfiller;

class FF_CharEvent extends FF_Event
{
	public FF_CharEvent(FF_ModifyUndoItem undoItem,int fieldType)
	{
		super();
		mType = 9;
		mUndoItem = undoItem;
		ndkMemberInit();
	}
	
	public native void ndkFlag();
	public void ndkMemberInit(){}
}
