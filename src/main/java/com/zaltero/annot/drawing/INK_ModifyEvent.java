/*
 * Ink event of type 3 carrying a modify undo item; its constructor logs the type and the item.
 */
package com.zaltero.annot.drawing;

import com.zaltero.pdfviewer.pdf.RM_Util;

class INK_ModifyEvent extends INK_Event{
	public INK_ModifyEvent(INK_ModifyUndoItem undoItem){
		mType = 3;
		mUndoItem = undoItem;
		ndkMemberInit();
	}
	
	public native void ndkFlag();
	
	public void ndkMemberInit(){
		RM_Util.LogOut(0,"init dalue of Ink","mType = "+mType);
		RM_Util.LogOut(0,"init value of Ink","mUndoItem = "+mUndoItem.toString());
	}
}
