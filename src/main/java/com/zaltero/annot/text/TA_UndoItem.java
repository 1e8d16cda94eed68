/*
 * Base for the text annotation undo records, adding the icon value that the add, delete and modify
 * records copy between one another.
 */
package com.zaltero.annot.text;

import com.zaltero.pdfviewer.pdf.RM_UndoItem;

abstract class TA_UndoItem extends RM_UndoItem  {
	private static final long serialVersionUID = 1L;
	
	public int mIcon;
	public native void ndkFlag();
	
	public TA_UndoItem(){
	}
	
	public int getIcon(){
		return mIcon;
	}
}
