/*
 * Wraps an arrow delete undo item as an event with type 2, logging its type and undo item when
 * built.
 */
package com.zaltero.annot.arrow;

import com.zaltero.pdfviewer.pdf.RM_Util;

class Arrow_DeleteEvent extends Arrow_Event{
	public Arrow_DeleteEvent(Arrow_DeleteUndoItem undoItem){
		mType = 2;
		mUndoItem = undoItem;
		// ndkMemberInit calls toString on the undo item, so a null undoItem throws here.
		ndkMemberInit();
	}
	
	public void ndkMemberInit(){
		
		RM_Util.LogOut(0, "init dalue of Ink", "mType = " + mType);
		RM_Util.LogOut(0, "init value of Ink", "mUndoItem = " + mUndoItem.toString());
	
	}
	
}
