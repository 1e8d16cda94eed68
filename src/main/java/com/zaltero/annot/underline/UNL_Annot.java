/*
 * An underline annotation that keeps a list of rectangles and quad points on top of the base
 * annotation's page, type, rectangle and color. Quad points arrive one quad at a time or as a flat
 * point list read four points at a time. setQuadPoints, setRectFs and clone copy each point and
 * rectangle, so the results made there share no geometry objects with their source. setRectFs and
 * clone keep mRectCount equal to the rectangle list size, and getRectFByIndex uses it as its
 * bound.
 */
package com.zaltero.annot.underline;

import android.graphics.PointF;
import android.graphics.RectF;

import com.zaltero.pdfviewer.pdf.RM_Annot;
import com.zaltero.pdfviewer.pdf.RM_Page;
import com.zaltero.pdfviewer.pdf.RM_RectF;

import java.util.ArrayList;

public class UNL_Annot extends RM_Annot {

	private ArrayList<RectF> mRectFs = new ArrayList<RectF>();

	private ArrayList<QuadPoint> mQuadPoints = new ArrayList<QuadPoint>();
	public int mRectCount;

	public UNL_Annot(RM_Page page, String type, RM_RectF rect, int color) {
		super(page, type, rect, color);

	}

	/**
	 * Groups the flat list four points at a time: eight points make two quads, from indices 0–3
	 * and 4–7, and each point is copied. The size must be a multiple of four, or the last group
	 * reads past the end and throws from ArrayList.get.
	 */
	public void addPoints(ArrayList<PointF> points) {
		int size = points.size();
		for (int i = 0; i < size; i += 4) {
			PointF pf1 = new PointF();
			pf1.set(points.get(i));
			PointF pf2 = new PointF();
			pf2.set(points.get(i + 1));
			PointF pf3 = new PointF();
			pf3.set(points.get(i + 2));
			PointF pf4 = new PointF();
			pf4.set(points.get(i + 3));

			addQuadPoints(pf1, pf2, pf3, pf4);
		}
	}


	/**
	 * Stores the four points by reference; addPoints passes fresh copies.
	 */
	public void addQuadPoints(PointF pf1, PointF pf2, PointF pf3, PointF pf4) {
		QuadPoint quadPoint = new QuadPoint();
		quadPoint.point1 = pf1;
		quadPoint.point2 = pf2;
		quadPoint.point3 = pf3;
		quadPoint.point4 = pf4;
		mQuadPoints.add(quadPoint);

	}

	@Override
	public RM_Annot clone() {
		// Copies rectangles and quad points.
		UNL_Annot annot = new UNL_Annot(mPage, mType, mRect, mColor);
		annot.mRectFs = cloneRectFs(this.mRectFs);
		// The count is taken from the copied list, so it matches the clone's rectangles.
		annot.mRectCount = annot.mRectFs.size();
		annot.setQuadPoints(mQuadPoints);

		// The handler is shared with the source annotation, not copied.
		annot.setAnnotHandler(mAnnotHandler);

		return annot;
	}

	/**
	 * Copies each RectF through set, so the returned list shares no rectangle objects with the
	 * input.
	 */
	public ArrayList<RectF> cloneRectFs(ArrayList<RectF> rectFs) {
		ArrayList<RectF> returnObject = new ArrayList<RectF>();

		int size = rectFs.size();
		for (int i = 0; i < size; i++) {
			RectF rectF = new RectF();
			rectF.set(rectFs.get(i));
			returnObject.add(rectF);
		}

		return returnObject;
	}

	/**
	 * Returns the live list rather than a copy.
	 */
	public ArrayList<QuadPoint> getQuadPoints() {
		return mQuadPoints;
	}

	public RectF getRectFByIndex(int index) {

		// Checks against mRectCount, not the list size. With a count of 2, index 2 returns null. A
		// negative index still reaches get and throws.
		if (index >= mRectCount) {
			return null;
		}
		return mRectFs.get(index);
	}

	public ArrayList<RectF> getRectFs() {
		return mRectFs;
	}

	public void setQuadPoints(ArrayList<QuadPoint> quadPoints) {
		int size = quadPoints.size();

		mQuadPoints.clear();
		for (int i = 0; i < size; i++) {
			PointF pf1 = new PointF();
			PointF pf2 = new PointF();
			PointF pf3 = new PointF();
			PointF pf4 = new PointF();

			pf1.set(quadPoints.get(i).point1);
			pf2.set(quadPoints.get(i).point2);
			pf3.set(quadPoints.get(i).point3);
			pf4.set(quadPoints.get(i).point4);

			QuadPoint quadPoint = new QuadPoint();
			quadPoint.point1 = pf1;
			quadPoint.point2 = pf2;
			quadPoint.point3 = pf3;
			quadPoint.point4 = pf4;

			mQuadPoints.add(quadPoint);
		}
	}

	/**
	 * Copies each rectangle and then sets mRectCount to the new size, so the count and the list
	 * agree after this call.
	 */
	public void setRectFs(ArrayList<RectF> rectFs) {
		this.mRectFs.clear();
		int size = rectFs.size();

		for (int i = 0; i < size; i++) {
			RectF rf = new RectF();
			rf.set(rectFs.get(i));
			mRectFs.add(rf);
		}
		mRectCount = mRectFs.size();
	}

}
