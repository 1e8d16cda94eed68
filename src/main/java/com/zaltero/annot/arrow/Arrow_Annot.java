package com.zaltero.annot.arrow;

import android.graphics.PointF;

import com.zaltero.pdfviewer.pdf.RM_Annot;
import com.zaltero.pdfviewer.pdf.RM_Page;
import com.zaltero.pdfviewer.pdf.RM_PointF;
import com.zaltero.pdfviewer.pdf.RM_RectF;
import com.zaltero.pdfviewer.pdf.RM_Util;

/**
 * Arrow annotation with a start and stop point; the J points are kept apart from these and start
 * at the origin.
 */
public class Arrow_Annot extends RM_Annot{
	protected PointF mStartPoint;
	protected PointF mStopPoint;
	protected String mSubjType;
	protected PointF mJStartPoint;
	protected PointF mJStopPoint;

	/**
	 * construct a arrow annot.
	 * @param page			the page which this arrow annot located
	 * @param type			the type of this annot
	 * @param subjType		the subtype of this annot
	 * @param rect			the bounding box rectangle of this annot
	 * @param color			the color of this annot
	 * @param lineWidth		the line width of this annot
	 * @param startPoint	the start point of the arrow line
	 * @param stopPoint		the end point of the arrow line
	 */
	public Arrow_Annot(RM_Page page, String type, String subjType, RM_RectF rect, int color, float lineWidth, PointF startPoint, PointF stopPoint)
	{
		// The superclass gets the same page, type, rect and color, and they are assigned again
		// below.
		super(page, type, rect, color);
		
		mPage = page;
		mType = type;
		mSubjType = subjType;
		mRect = rect;
		mColor = color;
		mLineWidth = lineWidth;
		// The points are copied here, so later changes to the caller's PointF objects do not move
		// this arrow.
		mStartPoint = new PointF(startPoint.x, startPoint.y);
		mStopPoint = new PointF(stopPoint.x, stopPoint.y);
		mJStartPoint = new PointF();
		mJStopPoint = new PointF();
		
		ndkMemberInit();
	}
	
	/**
	 * get the arrow line's start point.
	 * @return the start point.
	 */
	public RM_PointF getStartPoint() {
		// Returns a new object, so changing the result does not alter the stored point.
		return  new RM_PointF(mStartPoint.x, mStartPoint.y);
	}
	
	/**
	 * get the arrow line's end point.
	 * @return the end point.
	 */
	public RM_PointF getStopPoint() {
		return  new RM_PointF(mStopPoint.x, mStopPoint.y);
	}

	public String getSubjType() {
		return mSubjType;
	}
	
	public native void ndkFlag();
	
	public void ndkMemberInit()
	{
		RM_Util.LogOut(0, "init value of Arraw", "color = " + mColor);
		RM_Util.LogOut(0, "init value of Arraw", "mRect.width = " + mRect.width() + "mRect.height = " + mRect.height());
		RM_Util.LogOut(0, "init value of Arraw", "mPage index = " + mPage.getPageIndex());
		RM_Util.LogOut(0, "init value of Arraw", "mType = " + mType + "");
		RM_Util.LogOut(0, "init value of Arraw", "mSubjType = " + mSubjType + "");
		RM_Util.LogOut(0, "init value of Arraw", "mLineWidth = " + mLineWidth);
		RM_Util.LogOut(0, "init value of Arraw", "mStartPoint.x = " + mStartPoint.x);
		RM_Util.LogOut(0, "init value of Arraw", "mEndPoint.x = " + mStopPoint.x);
	}
	
	public void setJStartPt(PointF pt)
	{
		// Copies the values into the existing object rather than keeping the caller's reference.
		mJStartPoint.set(pt);
	}
	
	public void setJStopPt(PointF pt)
	{
		mJStopPoint.set(pt);
	}

	/**
	 * Unlike the constructor, this keeps the caller's object, so later changes to it move the
	 * arrow too.
	 */
	public void setStartPoint(PointF startPoint) {
		mStartPoint = startPoint; 
	}

	public void setStopPoint(PointF stopPoint) {
		mStopPoint = stopPoint;
	}
}
