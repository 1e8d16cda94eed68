/*
 * Abstract base for free-text undo records that adds a font name, a font size and an input stream
 * to the base record. The font fields are public, so records copy them directly into one another.
 */
package com.zaltero.annot.freetext;

import com.zaltero.pdfviewer.pdf.RM_UndoItem;

import java.io.InputStream;

public abstract class FT_UndoItem extends RM_UndoItem{

	public native void ndkFlag();
	
	private static final long serialVersionUID = 1L;
	
	public String mFont;
	public float mFontSize;
	public InputStream mInputStream;
	
	public InputStream getInputStream() {
		return mInputStream;
	}

	public void setInputStream(InputStream mInputStream) {
		this.mInputStream = mInputStream;
	}

	public FT_UndoItem(){
		super();
	}

	public String getFont() {
		return mFont;
	}

	public float getFontSize() {
		return mFontSize;
	}
	
}
