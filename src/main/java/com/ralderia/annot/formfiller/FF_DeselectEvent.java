/*
 * Form-filler event tagged with type code 8 that carries the given undo item.
 */
package com.ralderia.annot.formfiller;

class FF_DeselectEvent extends FF_Event
{
	public FF_DeselectEvent(FF_ModifyUndoItem undoItem,int fieldType)
	{
		super();
		mType = 8;
		mUndoItem = undoItem;
		ndkMemberInit();
	}
	
	public native void ndkFlag();
	public void ndkMemberInit(){}
}
