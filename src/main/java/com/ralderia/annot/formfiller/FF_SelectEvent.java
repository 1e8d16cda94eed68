/*
 * Form-filler event tagged with type code 7 that carries the given undo item.
 */
package com.ralderia.annot.formfiller;

class FF_SelectEvent extends FF_Event
{
	public FF_SelectEvent(FF_ModifyUndoItem undoItem,int fieldType)
	{
		super();
		mType = 7;
		mUndoItem = undoItem;
		ndkMemberInit();
	}
	
	public native void ndkFlag();
	public void ndkMemberInit(){}
}
