/*
 * Free-text annotation that also keeps the page, type, rectangle and colour in its own fields,
 * alongside a font name and size. clone builds a new instance from these stored fields and carries
 * over the annotation handler, so font changes made through the setters appear in the clone.
 */
package com.zaltero.annot.freetext;

import com.zaltero.pdfviewer.pdf.RM_Annot;
import com.zaltero.pdfviewer.pdf.RM_Page;
import com.zaltero.pdfviewer.pdf.RM_RectF;
import com.zaltero.pdfviewer.pdf.RM_Util;

public class FT_Annot extends RM_Annot{

	private RM_Page mPage;
	private String mType;
	private RM_RectF mRect;
	private int mColor;
	
	private String mFont;
	private float mFontSize;
	
	public FT_Annot(RM_Page page,String type,RM_RectF rect,int color,String font,float fontSize){
		super(page,type,rect,color);
		mPage = page;
		mType = type;
		mRect = rect;
		mColor = color;
		mFont = font;
		mFontSize = fontSize;
		// Logging calls toString on the page, rectangle and type, so none of them may be null.
		RM_Util.LogOut(0, "freetext", mPage.toString());
		RM_Util.LogOut(0, "freetext", mRect.toString());
		RM_Util.LogOut(0, "freetext", mType.toString());
		RM_Util.LogOut(0, "freetext", Integer.toString(mColor));
	}
	
	/**
	 * The clone shares the same page and rectangle objects, because the fields hold references
	 * that are passed on unchanged.
	 */
	@Override
	public RM_Annot clone(){
		FT_Annot annot = new FT_Annot(mPage, mType, mRect, mColor, mFont, mFontSize);
		annot.setAnnotHandler(mAnnotHandler);
		return annot;
	}
	
	public native void ndkFlag();
	
	public String getFont() {
		return mFont;
	}

	public void setFont(String mFont) {
		this.mFont = mFont;
	}

	public float getFontSize() {
		return mFontSize;
	}

	public void setFontSize(float mFontSize) {
		this.mFontSize = mFontSize;
	} 
	
}
