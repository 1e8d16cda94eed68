/*
 * Text annotation that keeps its own references to the page, type, box, color and icon type passed
 * to the base constructor. clone uses them to build an equal annotation and carries over the
 * annotation handler.
 */
package com.zaltero.annot.text;

import com.zaltero.pdfviewer.pdf.AnnotHandler;
import com.zaltero.pdfviewer.pdf.RM_Annot;
import com.zaltero.pdfviewer.pdf.RM_Page;
import com.zaltero.pdfviewer.pdf.RM_RectF;
import com.zaltero.pdfviewer.pdf.RM_Util;

class TA_Annot extends RM_Annot{
	public native void ndkFlag();
	private String mType;
	private RM_Page mPage;
	private RM_RectF mRect;
	private int mColor;
	private int mIconType;
	private AnnotHandler mAnnotHandler;
	
	public TA_Annot(RM_Page page, String type, RM_RectF bBox, int color, int icon) {
		super(page, type, bBox, color);
		this.mPage = page;
		this.mType = type;
		this.mRect = bBox;
		this.mColor = color;
		this.mIconType = icon;
		RM_Util.LogOut(0, "text", mPage.toString());
		RM_Util.LogOut(0, "text", mRect.toString());
		RM_Util.LogOut(0, "text", mType.toString());
		RM_Util.LogOut(0, "text", Integer.toString(mColor));
		RM_Util.LogOut(0, "text", Integer.toString(mIconType));
	}
	
	public int getIconType(){
		return mIconType;
	}
	
	public void setIconType(int type){
		mIconType = type;
	}
	
	@Override
	public TA_Annot clone() {
		// The clone receives the same page and rectangle references rather than copies, and the
		// icon type as it stands now.
		TA_Annot annot = new TA_Annot(mPage, mType, mRect, mColor, mIconType);
		annot.setAnnotHandler(mAnnotHandler);
		return annot;
	}
}
