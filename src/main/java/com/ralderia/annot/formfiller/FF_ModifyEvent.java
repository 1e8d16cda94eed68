/*
 * Form-filler event that carries an undo item but sets no type code; FF_ModifyUndoItem assigns
 * mType after construction.
 */
package com.ralderia.annot.formfiller;

class FF_ModifyEvent extends FF_Event
{

	public FF_ModifyEvent(FF_ModifyUndoItem undoItem,int fieldType)
	{
		super();
		mUndoItem = undoItem;
		ndkMemberInit();
	}

	public native void ndkFlag();
	public void ndkMemberInit(){}
}
