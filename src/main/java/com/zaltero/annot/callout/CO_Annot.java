/*
 * Holds a callout annotation's page, type, box, color, font and font size. clone copies these
 * values and the annotation handler into a new instance, and the setters change the font and size.
 */
package com.zaltero.annot.callout;

import com.zaltero.pdfviewer.pdf.RM_Annot;
import com.zaltero.pdfviewer.pdf.RM_Page;
import com.zaltero.pdfviewer.pdf.RM_RectF;
import com.zaltero.pdfviewer.pdf.RM_Util;

public class CO_Annot extends RM_Annot {
	/**
	 * These private fields hide the same-named fields that Arrow_Annot uses from RM_Annot, so code
	 * in this class reads these copies.
	 */
	private RM_Page mPage;
	private RM_RectF mRect;
	private int mColor;
	private String mType; 
	private String mFont;
	private float mFontSize;
	
	public CO_Annot(RM_Page page, String type, RM_RectF rect, int color, String font, float fontSize)
	{
		super(page, type, rect, color);
		
		mPage = page;
		mType = type;
		mRect = rect;
		mColor = color;
		mFont = font;
		mFontSize = fontSize;
		
		// The logging calls toString on page, rect and type, so the constructor throws if any of
		// them is null.
		RM_Util.LogOut(0, "callout", mPage.toString());
		RM_Util.LogOut(0, "callout", mRect.toString());
		RM_Util.LogOut(0, "callout", mType.toString());
		RM_Util.LogOut(0, "callout", Integer.toString(mColor));
	}
	
	@Override
	public RM_Annot clone()
	{
		// The clone gets the same page and rect objects, not copies. The handler is set separately
		// because the constructor does not take it.
		CO_Annot copy = new CO_Annot(mPage, mType, mRect, mColor, mFont, mFontSize);
		copy.setAnnotHandler(mAnnotHandler);
		return copy;
	}
	
	public String getFont()
	{
		return mFont;
	}
	
	public float getFontSize()
	{
		return mFontSize;
	}
	
	public native void ndkFlag();
	
	public void setFont(String font)
	{
		mFont = font;
	}
	
	public void setFontSize(float fontSize)
	{
		mFontSize = fontSize;
	}
}
