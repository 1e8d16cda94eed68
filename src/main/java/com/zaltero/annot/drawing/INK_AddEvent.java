/*
 * Ink event of type 1 that carries an add undo item and logs its type and item when built.
 */
package com.zaltero.annot.drawing;

import com.zaltero.pdfviewer.pdf.RM_Util;

class INK_AddEvent extends INK_Event {
	public INK_AddEvent(INK_AddUndoItem undoItem) {
		mType = 1;
		mUndoItem = undoItem;
		// A null undoItem makes the logging call throw NullPointerException.
		ndkMemberInit();
	}
	public void ndkMemberInit(){
		RM_Util.LogOut(0,"init dalue of Ink","mType = "+mType);
		RM_Util.LogOut(0,"init value of Ink","mUndoItem = "+mUndoItem.toString());
	}
	
}
