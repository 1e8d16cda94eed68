/*
 * Holds an underline annotation's geometry in three lists: quad points of four corners each, one
 * bounding rectangle per quad, and a flat coordinate list with four points per quad. addPoints and
 * setCoords rebuild all three lists from a flat point list, deriving each rectangle from its
 * corners. setRectFs and setQuadPoints replace only their own list. setProperties takes the points
 * from TmAnnotAttributes and passes them to addPoints. clone builds a new annotation from the same
 * page, type, box and color, then copies the rectangles and quad points.
 */
package com.ralderia.annot.tm.underline;

import android.graphics.PointF;
import android.graphics.RectF;

import com.ralderia.annot.tm.TmAnnotAttributes;
import com.ralderia.doc.model.AnnotAttributes;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_RectF;

import java.util.ArrayList;

/**
 * Underline annotation class.
 */
public class UNL_Annot extends DM_Annot {
	/**
	 * Kept equal to mRectFs.size() by setRectFs, clone, addPoints and setCoords; getRectFByIndex checks
	 * against it.
	 */
	public int mRectCount;
	private ArrayList<RectF> mRectFs;
	private ArrayList<QuadPoints> mQuadPoints;
	/**
	 * Flat corner list in the order topLeft, topRight, bottomLeft, bottomRight for each quad;
	 * getCoords rebuilds it from mQuadPoints.
	 */
	private ArrayList<PointF> mCoords;

	/**
	 * This constructor starts with empty lists, filled later by setProperties or the list methods.
	 */
	public UNL_Annot(DM_Page page, String type) {
		super(page, type);
		mRectFs = new ArrayList<RectF>();
		mQuadPoints = new ArrayList<QuadPoints>();
		mCoords = new ArrayList<PointF>();
	}
	
	@Override
	public void setProperties(AnnotAttributes properties){
		super.setProperties(properties);
		// Class.cast throws ClassCastException when the attributes are not a TmAnnotAttributes.
		TmAnnotAttributes tmAnnotAttributes = (TmAnnotAttributes)TmAnnotAttributes.class.cast(properties);
		ArrayList<PointF> points = tmAnnotAttributes.getPoints();
		// Replaces all existing quads, rectangles and coordinates with ones derived from these
		// points.
		addPoints(points);
	}
	
	public UNL_Annot(DM_Page page, String type, DM_RectF rect, int color) {
		super(page, type);
		setBBox(rect);
		setColor(color);
		// The subject is set to the type string, such as "Underline".
		super.setSubject(type);
		mRectFs = new ArrayList<RectF>();
		mQuadPoints = new ArrayList<QuadPoints>();
		mCoords = new ArrayList<PointF>();
	}

	public void setRectFs(ArrayList<RectF> rects) {
		mRectFs.clear();
		int count = rects.size();
		for (int i = 0; i < count; ++i) {
			RectF rect = new RectF();
			rect.set(rects.get(i));
			mRectFs.add(rect);
		}
		// Only the rectangles change here; the quad points and coordinates are left as they were.
		mRectCount = mRectFs.size();
	}

	@Override
	public DM_Annot clone() {
		UNL_Annot annot = new UNL_Annot(mPage, mType, mRect, mColor);
		annot.mRectFs = cloneRectFs(mRectFs);
		// mCoords is not copied; getCoords rebuilds it from the quad points when asked.
		annot.mRectCount = annot.mRectFs.size();
		annot.setQuadPoints(mQuadPoints);
		annot.setAnnotHandler(mAnnotHandler);
		return annot;
	}

	public ArrayList<RectF> cloneRectFs(ArrayList<RectF> rects) {
		ArrayList<RectF> result = new ArrayList<RectF>();
		int count = rects.size();
		for (int i = 0; i < count; ++i) {
			RectF rect = new RectF();
			rect.set(rects.get(i));
			result.add(rect);
		}
		return result;
	}

	public ArrayList<RectF> getRectFs() {
		return mRectFs;
	}

	public RectF getRectFByIndex(int index) {
		// Returns null at or past mRectCount; a negative index throws from the list.
		if (index >= mRectCount) {
			return null;
		}
		return (RectF) mRectFs.get(index);
	}

	public void addQuadPoints(PointF point1, PointF point2, PointF point3,
			PointF point4) {
		QuadPoints quadPoints = new QuadPoints();
		quadPoints.topLeft = point1;
		quadPoints.topRight = point2;
		quadPoints.bottomLeft = point3;
		quadPoints.bottomRight = point4;
		float left;
		float top;
		float right;
		float bottom;
		// Each edge takes the outer value of the two corners on that side: topLeft (10,20),
		// topRight (50,22), bottomLeft (12,30) and bottomRight (52,31) give left 10, top 20, right
		// 52, bottom 31. mRectCount is not updated here; addPoints sets it after its loop.
		left = point1.x < point3.x ? point1.x : point3.x;
		top = point1.y < point2.y ? point1.y : point2.y;
		right = point2.x > point4.x ? point2.x : point4.x;
		bottom = point3.y > point4.y ? point3.y : point4.y;
		RectF rectF = new RectF(left, top, right, bottom);
		mRectFs.add(rectF);
		mQuadPoints.add(quadPoints);
	}
	
	public void addPoints(ArrayList<PointF> points){
		mQuadPoints.clear();
		mCoords.clear();
		mRectFs.clear();
		// mCoords keeps the caller's PointF objects, while the quads get copies made below.
		mCoords.addAll(points);
		int count = points.size();
		// Reads four points per step, so a size that is not a multiple of four throws. For
		// example, with 6 points the step at i = 4 reads index 6.
		for(int i = 0; i < count; i+=4){
			PointF pointf1 = new PointF();
			PointF pointf2 = new PointF();
			PointF pointf3 = new PointF();
			PointF pointf4 = new PointF();
			pointf1.set(points.get(i));
			pointf2.set(points.get(i+1));
			pointf3.set(points.get(i+2));
			pointf4.set(points.get(i+3));
			addQuadPoints(pointf1, pointf2, pointf3, pointf4);
		}
		mRectCount = mRectFs.size();
	}

	public void setQuadPoints(ArrayList<QuadPoints> quadPoints) {
		int count = quadPoints.size();
		mQuadPoints.clear();
		for (int i = 0; i < count; ++i) {
			PointF point1 = new PointF();
			PointF point2 = new PointF();
			PointF point3 = new PointF();
			PointF point4 = new PointF();
			point1.set(quadPoints.get(i).topLeft);
			point2.set(quadPoints.get(i).topRight);
			point3.set(quadPoints.get(i).bottomLeft);
			point4.set(quadPoints.get(i).bottomRight);
			QuadPoints quadPointsTemp = new QuadPoints();
			quadPointsTemp.topLeft = point1;
			quadPointsTemp.topRight = point2;
			quadPointsTemp.bottomLeft = point3;
			quadPointsTemp.bottomRight = point4;
			mQuadPoints.add(quadPointsTemp);
		}
	}

	public ArrayList<QuadPoints> getQuadPoints() {
		return mQuadPoints;
	}
	
	public ArrayList<PointF> getCoords(){
		// Refills the live list from the quads and returns the same PointF objects the quads hold.
		// Moving one of them moves that quad's corner, but its rectangle stays as it was.
		mCoords.clear();
		for(QuadPoints qp : mQuadPoints){
			mCoords.add(qp.topLeft);
			mCoords.add(qp.topRight);
			mCoords.add(qp.bottomLeft);
			mCoords.add(qp.bottomRight);
		}
		return mCoords;
	}
	
	/**
	 * Recomputes quad points, rectangles and mRectCount; extra points beyond a multiple of four are
	 * ignored.
	 */
	public void setCoords(ArrayList<PointF> points){
		mCoords.clear();
		mCoords.addAll(points);
		mRectFs.clear();
		mQuadPoints.clear();
		int Count = mCoords.size();
		for(int i = 0; i <Count/4; i++){
			// Unlike addPoints, no copies are made: the quads share PointF objects with mCoords.
			PointF point1 = mCoords.get(i*4);
			PointF point2 = mCoords.get(i*4+1);
			PointF point3 = mCoords.get(i*4+2);
			PointF point4 = mCoords.get(i*4+3);
			QuadPoints quadPoints = new QuadPoints();
			quadPoints.topLeft = point1;
			quadPoints.topRight = point2;
			quadPoints.bottomLeft = point3;
			quadPoints.bottomRight = point4;
			mQuadPoints.add(quadPoints);
			float left;
			float top;
			float right;
			float bottom;
			left = point1.x < point3.x ? point1.x : point3.x;
			top = point1.y < point2.y ? point1.y : point2.y;
			right = point2.x > point4.x ? point2.x : point4.x;
			bottom = point3.y > point4.y ? point3.y : point4.y;
			RectF rectF = new RectF(left, top, right, bottom);
			mRectFs.add(rectF);
		}
		mRectCount = mRectFs.size();
	}

}
