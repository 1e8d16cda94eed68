/*
 * Ink event of type 2 carrying a delete undo item; building it logs the type and the item.
 */
package com.zaltero.annot.drawing;

import com.zaltero.pdfviewer.pdf.RM_Util;

class INK_DeleteEvent extends INK_Event
{
	public INK_DeleteEvent(INK_DeleteUndoItem undoItem){
		mType = 2;
		mUndoItem = undoItem;
		ndkMemberInit();
	}
	public void ndkMemberInit(){
		RM_Util.LogOut(0,"init dalue of Ink","mType = "+mType);
		RM_Util.LogOut(0,"init value of Ink","mUndoItem = "+mUndoItem.toString());
	}
}
