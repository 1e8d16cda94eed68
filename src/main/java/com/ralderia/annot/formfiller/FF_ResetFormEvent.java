/*
 * Form-filler event tagged with type code 44 that carries the given undo item.
 */
package com.ralderia.annot.formfiller;

class FF_ResetFormEvent extends FF_Event
{
	public FF_ResetFormEvent(FF_ModifyUndoItem undoItem,int fieldType)
	{
		super();
		mType = 44;
		mUndoItem = undoItem;
		ndkMemberInit();
	}
	
	public native void ndkFlag();
	public void ndkMemberInit(){}
}
