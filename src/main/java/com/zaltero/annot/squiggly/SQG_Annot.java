/*
 * Squiggly annotation that stores its marked area as a list of RectF and a list of quad points.
 * mRectCount records how many rectangles setRectFs or clone last stored. Points arrive either one
 * quad at a time or as a flat list read in groups of four. clone copies both lists point by point
 * and carries over the annotation handler, so edits to the copy's rectangles and quads leave the
 * original's unchanged.
 */
package com.zaltero.annot.squiggly;

import android.graphics.PointF;
import android.graphics.RectF;

import com.zaltero.pdfviewer.pdf.RM_Annot;
import com.zaltero.pdfviewer.pdf.RM_Page;
import com.zaltero.pdfviewer.pdf.RM_RectF;

import java.util.ArrayList;

public class SQG_Annot extends RM_Annot {
	private ArrayList<RectF> mRectFs;
	private ArrayList<QuadPoint> mQuadPoints;
	public int mRectCount;
	
	public SQG_Annot(RM_Page page, String type, RM_RectF bBox, int color) {
		super(page, type, bBox, color);
		mRectFs = new ArrayList<RectF>();
		mQuadPoints = new ArrayList<QuadPoint>();
	}

	/**
	 * Reads the flat list four points at a time as one quad: points 0 to 3 form the first quad and
	 * points 4 to 7 the second. Each point is copied. If the size is not a multiple of four, say
	 * 6, the full group is added first and reading index 6 then throws IndexOutOfBoundsException.
	 */
	public void addPoints(ArrayList<PointF> points) {
		int count = points.size();
		for(int i = 0;i<count;i+=4){
			PointF point1 = new PointF();
			PointF point2 = new PointF();
			PointF point3 = new PointF();
			PointF point4 = new PointF();
			point1.set(points.get(i));
			point2.set(points.get(i+1));
			point3.set(points.get(i+2));
			point4.set(points.get(i+3));
			
			addQuadPoints(point1, point2, point3, point4);
		}
	}
	
	/**
	 * The given PointF objects are stored as they are, without copying.
	 */
	public void addQuadPoints(PointF point1, PointF point2,PointF point3,PointF point4){
		QuadPoint quadPoint = new QuadPoint();

		quadPoint.point1 = point1;
		quadPoint.point2 = point2;
		quadPoint.point3 = point3;
		quadPoint.point4 = point4;
		mQuadPoints.add(quadPoint);
	}
	
	@Override
	public RM_Annot clone(){
		// Rects and quad points are both deep-copied into the clone.
		SQG_Annot annot = new SQG_Annot(this.mPage, this.mType, this.mRect, this.mColor);
		annot.mRectFs = this.cloneRectFs(this.mRectFs);
		// Keeps the count in step with the copied list.
		annot.mRectCount = annot.mRectFs.size();
		annot.setQuadPoints(this.mQuadPoints);
		annot.setAnnotHandler(mAnnotHandler);
		return annot;
	}
	
	public ArrayList<RectF> cloneRectFs(ArrayList<RectF> srcRectFs) {
		ArrayList<RectF> destRectFs = new ArrayList<RectF>();
		int count = srcRectFs.size();
		for (int i = 0; i < count; i++) {
			RectF rect = new RectF();
			rect.set(srcRectFs.get(i));
			destRectFs.add(rect);
		}
		return destRectFs;
	}
	
	public ArrayList<QuadPoint> getQuadPoints(){
		return mQuadPoints;
	}

	/**
	 * Returns null when num is at or past mRectCount; otherwise it returns the stored rectangle
	 * itself, not a copy. Rectangles added straight to the list from getRectFs are not reachable
	 * here until mRectCount changes. A negative num throws from the list.
	 */
	public RectF getRectFByIndex(int num) {
		if(num>=mRectCount){
			return null;
		}else{
			RectF rect = mRectFs.get(num);
			return rect;
		}
	}

	/**
	 * Returns the live list, so changes made through it bypass mRectCount.
	 */
	public ArrayList<RectF> getRectFs() {
		return mRectFs;
	}

	/**
	 * Clears the list, then stores fresh PointF copies of every corner of each incoming quad.
	 */
	public void setQuadPoints(ArrayList<QuadPoint> quadPoints){
		int count = quadPoints.size();
		mQuadPoints.clear();
		for (int i = 0; i < count; i++) {
			PointF point1 = new PointF();
			PointF point2 = new PointF();
			PointF point3 = new PointF();
			PointF point4 = new PointF();
			point1.set(quadPoints.get(i).point1);
			point2.set(quadPoints.get(i).point2);
			point3.set(quadPoints.get(i).point3);
			point4.set(quadPoints.get(i).point4);
			QuadPoint quadPoint = new QuadPoint();
			quadPoint.point1 = point1;
			quadPoint.point2 = point2;
			quadPoint.point3 = point3;
			quadPoint.point4 = point4;
			mQuadPoints.add(quadPoint);
		}
	}

	/**
	 * Copies each rectangle and then sets mRectCount to the new size; for example, three
	 * rectangles give mRectCount 3 and an empty list gives 0.
	 */
	public void setRectFs(ArrayList<RectF> rects) {
		mRectFs.clear();
		int rectCount = rects.size();
		for (int i = 0; i < rectCount; i++) {
			RectF rectF = new RectF();
			rectF.set(rects.get(i));
			mRectFs.add(rectF);

		}
		mRectCount = mRectFs.size();
	}

}
