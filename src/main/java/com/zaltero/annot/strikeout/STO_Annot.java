/*
 * Holds a strikeout annotation's shape as a list of rectangles and a list of four-point quads.
 * Both setters and clone deep-copy their input. setRectFs keeps mRectCount equal to the list size,
 * and getRectFByIndex checks an index against that count.
 */
package com.zaltero.annot.strikeout;

import android.graphics.PointF;
import android.graphics.RectF;

import com.zaltero.pdfviewer.pdf.RM_Annot;
import com.zaltero.pdfviewer.pdf.RM_Page;
import com.zaltero.pdfviewer.pdf.RM_RectF;
import com.zaltero.pdfviewer.pdf.RM_Util;

import java.util.ArrayList;

public class STO_Annot extends RM_Annot{
	/**
	 * getRectFByIndex and getRectFs return these objects directly, so callers can change them in
	 * place.
	 */
	private ArrayList<RectF> mRectFs = new ArrayList<RectF>();
	public int mRectCount;
	private ArrayList<QuadPoint> mQuadPoints = new ArrayList<QuadPoint>();
	
	public STO_Annot(RM_Page page, String uniqueID, RM_RectF bBox, int color) {
		super(page, uniqueID, bBox, color);
		RM_Util.LogOut(1, "STO", "Rects: " +mRectCount);
	}
	/**
	 * Reads the points in groups of four, one group per quad. If the count is not a multiple of
	 * four, the last group throws IndexOutOfBoundsException after the earlier quads were added.
	 * For example, with 6 points, j=4 needs index 7.
	 */
	public void addPoints(ArrayList<PointF> points)
	{
		int pointsCount = points.size();
		PointF point1;
		PointF point2;
		PointF point3;
		PointF point4;
		for (int j = 0; j < pointsCount; j += 4) {
			point1 = new PointF();
			point1.set(points.get(j));
			point2 = new PointF();
			point2.set(points.get(j + 1));
			point3 = new PointF();
			point3.set(points.get(j + 2));
			point4 = new PointF();
			point4.set(points.get(j + 3));

			this.addQuadPoints(point1, point2, point3, point4);
		}
	}

	public void addQuadPoints(PointF point1, PointF point2, PointF point3,
			PointF point4) {
		QuadPoint quad = new QuadPoint();
		quad.point1 = point1;
		quad.point2 = point2;
		quad.point3 = point3;
		quad.point4 = point4;

		mQuadPoints.add(quad);
	}

	@Override
	public RM_Annot clone() {
		// Rects and quad points are both deep-copied into the clone.
		STO_Annot annot = new STO_Annot(mPage, mType, mRect, mColor);
		annot.mRectFs = cloneRectFs(mRectFs);
		// The count is taken from the copied list, so it cannot drift from the rectangles.
		annot.mRectCount = annot.mRectFs.size();
		annot.setQuadPoints(mQuadPoints);
		annot.setAnnotHandler(mAnnotHandler);
		return annot;
	}
	
	public ArrayList<RectF> cloneRectFs(ArrayList<RectF> rectFs)
	{
		ArrayList<RectF> vector = new ArrayList<RectF>();

		int size = rectFs.size();
		RectF rect;
		for (int i = 0; i < size; i++) {
			rect = new RectF();
			rect.set(rectFs.get(i));
			vector.add(rect);
		}

		return vector;
	}
	
	public ArrayList<QuadPoint> getQuadPoints()
	{
		return mQuadPoints;
	}
	
	/**
	 * An index at or past mRectCount returns null instead of throwing. A negative index still
	 * throws from the list.
	 */
	public RectF getRectFByIndex(int index) {
		if (index >= mRectCount) {
			return null;
		}
		return mRectFs.get(index);
	}
	
	public ArrayList<RectF> getRectFs()
	{
		return mRectFs;
	}
	
	/**
	 * Copies each corner into a new PointF. The input list must not be this annotation's own list,
	 * because it is cleared before it is read.
	 */
	public void setQuadPoints(ArrayList<QuadPoint> quadPoints)
	{
		int i = 0;
		int size = quadPoints.size();
		mQuadPoints.clear();
		PointF point1;
		PointF point2;
		PointF point3;
		PointF point4;

		for (i = 0; i < size; i++) {
			point1 = new PointF();
			point2 = new PointF();
			point3 = new PointF();
			point4 = new PointF();
			point1.set(quadPoints.get(i).point1);
			point2.set(quadPoints.get(i).point2);
			point3.set(quadPoints.get(i).point3);
			point4.set(quadPoints.get(i).point4);

			QuadPoint quad = new QuadPoint();
			quad.point1 = point1;
			quad.point2 = point2;
			quad.point3 = point3;
			quad.point4 = point4;

			mQuadPoints.add(quad);
		}
	}
	
	public void setRectFs(ArrayList<RectF> rectFs)
	{
		mRectFs.clear();
		int size = rectFs.size();
		for (int i = 0; i < size; i++) {
			RectF rect = new RectF();
			rect.set(rectFs.get(i));

			mRectFs.add(rect);
		}
		// Keeps the count bound to getRectFByIndex in step with the list.
		mRectCount = mRectFs.size();
	}


}
