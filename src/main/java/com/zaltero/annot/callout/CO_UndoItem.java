/*
 * Base undo record for callouts that adds font name and font size to RM_UndoItem, with getters for
 * both; subclasses fill the fields directly.
 */
package com.zaltero.annot.callout;

import com.zaltero.pdfviewer.pdf.RM_UndoItem;

public abstract class CO_UndoItem extends RM_UndoItem {
	private static final long serialVersionUID = 1L;

	public String mFont;
	public float mFontSize;
	
	public String getFont()
	{
		return mFont;
	}
	
	public float getFontSize()
	{
		return mFontSize;
	}
	
	/**
	 * Declared native, so its body lives in native code.
	 */
	public native void ndkFlag();
}
