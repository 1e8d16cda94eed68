/*
 * Eraser event built from an ink modify undo item with type 5, logging its type and item on
 * construction; it also carries an integer flag read and written through getFlag and setFlag.
 */
package com.zaltero.annot.drawing;

import com.zaltero.pdfviewer.pdf.RM_Util;

class Eraser_ModifyEvent extends Eraser_Event{
	/**
	 * Starts at 0 until setFlag is called.
	 */
	public int mModifyListFlag;
	public Eraser_ModifyEvent(INK_ModifyUndoItem undoItem){
		mType = 5;
		mUndoItem = undoItem;
		// The logging calls mUndoItem.toString(), so a null undoItem throws NullPointerException
		// here.
		ndkMemberInit();
	}
	public native void ndkFlag();
	public void ndkMemberInit(){
		RM_Util.LogOut(0,"init dalue of Ink","mType = "+mType);
		RM_Util.LogOut(0,"init value of Ink","mUndoItem = "+mUndoItem.toString());
	}
	
	public int getFlag(){
		return mModifyListFlag;
	}
	public void setFlag(int mFlag){
		this.mModifyListFlag = mFlag;
	}
}
