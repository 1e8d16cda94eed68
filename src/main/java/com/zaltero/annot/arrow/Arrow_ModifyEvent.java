/*
 * Wraps an arrow modify undo item as an event with type 3, logging its type and undo item when
 * built.
 */
package com.zaltero.annot.arrow;

import com.zaltero.pdfviewer.pdf.RM_Util;

class Arrow_ModifyEvent extends Arrow_Event{
	//for event create
	public Arrow_ModifyEvent(Arrow_ModifyUndoItem undoItem){
		mType = 3;
		mUndoItem = undoItem;		
		// ndkMemberInit calls toString on the undo item, so a null undoItem throws here.
		ndkMemberInit();
	}
	public native void ndkFlag();
	public void ndkMemberInit(){
		RM_Util.LogOut(0, "init dalue of Ink", "mType = " + mType);
		RM_Util.LogOut(0, "init value of Ink", "mUndoItem = " + mUndoItem.toString());
	}
	
}
