/*
 * Ink annotation holding a list of strokes, each stroke a list of points, along with color, line
 * width, rect, page and type. The constructor stores these fields and logs them. The accessors
 * index straight into the stroke lists, and clone builds a new annotation from the same values and
 * the same handler.
 */
package com.zaltero.annot.drawing;

import com.zaltero.pdfviewer.pdf.RM_Annot;
import com.zaltero.pdfviewer.pdf.RM_Page;
import com.zaltero.pdfviewer.pdf.RM_PointF;
import com.zaltero.pdfviewer.pdf.RM_RectF;
import com.zaltero.pdfviewer.pdf.RM_Util;

import java.util.ArrayList;

public class INK_Annot extends RM_Annot{
	/**
	 * Outer list holds strokes and each inner list holds the points of one stroke; getLine(1) and
	 * getPoint(1, 0) both read the second stroke.
	 */
	public ArrayList<ArrayList<RM_PointF>> mLines = null;
	
	public INK_Annot(RM_Page page, String type, RM_RectF rect,int color,float lineWidth,ArrayList<ArrayList<RM_PointF>> lines) {
		super(page, type, rect, color);
		this.mColor = color;
		this.mRect =rect;
		this.mPage = page;
		this.mType = type;
		this.mLines = lines;
		this.mLineWidth = lineWidth;
		// Logging dereferences mRect, mPage and mLines, so passing null for any of them throws
		// NullPointerException during construction.
		ndkMemberInit();
	}
	public native void ndkFlag();
	public void ndkMemberInit() {
		RM_Util.LogOut(0,"init value of Ink","color = "+mColor);
		RM_Util.LogOut(0,"init value of Ink","mRect.width = "+mRect.width()+"mRect.height = "+mRect.height());
		RM_Util.LogOut(0,"init value of Ink","mPage index = "+mPage.getPageIndex());
		RM_Util.LogOut(0,"init value of Ink","mType = "+mType);
		RM_Util.LogOut(0,"init value of Ink","mLines.size = "+mLines.size());
		RM_Util.LogOut(0,"init value of Ink","mLineWidth = "+mLineWidth);
	}
	
	@Override
	public RM_Annot clone() {
		// mLines.clone() copies only the outer list: the inner point lists and mRect are shared
		// with the original, so editing a stroke's points through one annotation shows in the
		// other.
		INK_Annot annot = new INK_Annot(mPage, mType, mRect,mColor,getLineWidth(), (ArrayList<ArrayList<RM_PointF>>) mLines.clone());
		annot.setAnnotHandler(mAnnotHandler);
		return annot;
	}
	
	public ArrayList<ArrayList<RM_PointF>> getPaths() {
		return mLines;
	}
	
	public void setPaths(ArrayList<ArrayList<RM_PointF>> lines) {
		// Stores the reference as given, without copying.
		mLines = lines;
	}
	
	public int getLineCount() {
		return mLines.size();
	}
	
	public int getPointCount(int nIndex) {
		// Indices are not checked; an out-of-range index throws IndexOutOfBoundsException.
		return mLines.get(nIndex).size();
	}
	
	public RM_PointF getPoint(int nLineIndex, int nPointIndex) {
		return mLines.get(nLineIndex).get(nPointIndex);
	}
	
	public ArrayList<RM_PointF> getLine(int nIndex) {
		return mLines.get(nIndex);
	}
}
