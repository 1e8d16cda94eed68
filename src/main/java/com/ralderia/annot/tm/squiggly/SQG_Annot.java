/*
 * Annotation model that holds quadrilaterals of four points each, a bounding rectangle for each
 * quad, and a flat list of the same points. addQuadPoints, addPoints and setCoords derive each
 * rectangle from its quad. setQuadPoints replaces only the quads and setRectFs only the
 * rectangles, so callers that use them set both. getCoords rebuilds the flat list from the quads,
 * and setProperties reads points from TmAnnotAttributes and passes them through addPoints.
 */
package com.ralderia.annot.tm.squiggly;

import android.graphics.PointF;
import android.graphics.RectF;

import com.ralderia.annot.tm.TmAnnotAttributes;
import com.ralderia.doc.model.AnnotAttributes;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_RectF;

import java.util.ArrayList;

public class SQG_Annot extends DM_Annot {
	private ArrayList<RectF> mRectFs;
	private ArrayList<QuadPoints> mQuadPoints;
	/**
	 * Bound used by getRectFByIndex, which returns null at or past it; setRectFs, addQuadPoints
	 * and setCoords reset it to the rectangle list size.
	 */
	public int mRectCount;
	/**
	 * Flat list of four points per quad; getCoords refills it from mQuadPoints, so the PointF
	 * objects are shared with the quads.
	 */
	private ArrayList<PointF> mCoords;

	public SQG_Annot(DM_Page page,String type) {
		super(page,type);
	    mRectFs = new ArrayList<RectF>();
	    mQuadPoints = new ArrayList<QuadPoints>();
	    mCoords = new ArrayList<PointF>();
	}
	
	@Override
	public void setProperties(AnnotAttributes pro) {
		// Base properties are applied first; the points then replace the quads, rectangles and
		// coords through addPoints.
		super.setProperties(pro);
		// pro must be a TmAnnotAttributes or cast throws ClassCastException.
		TmAnnotAttributes proper = TmAnnotAttributes.class.cast(pro);
		ArrayList<PointF> points = proper.getPoints();
		addPoints(points);
	}
	
	/**
	 * Both constructors create the lists empty.
	 */
	public SQG_Annot(DM_Page page,String type,DM_RectF rectF,int color) {
		super(page,type);
		setBBox(rectF);
		setColor(color);
	    // The subject starts out as the type string, for example "Squiggly" when an undo item
	    // builds the annotation.
	    super.setSubject(type);
	    
	    mRectFs = new ArrayList<RectF>();
	    mQuadPoints = new ArrayList<QuadPoints>();
	    mCoords = new ArrayList<PointF>();
	}
	
	/**
	 * Each RectF is copied into a new one, so later edits to the caller's rectangles do not reach
	 * this annotation; the quads are left unchanged.
	 */
	public void setRectFs(ArrayList<RectF> rectFs) {
		mRectFs.clear();
		int length = rectFs.size();
	    for (int i = 0; i < length; i++) {
	    	RectF r = new RectF();
	    	r.set(rectFs.get(i));
	    	mRectFs.add(r);
	    }
	    mRectCount = mRectFs.size();
	}
	
	@Override
	public DM_Annot clone() {
		// The clone is built from page, type, box and color, then gets copied rectangles and quads
		// and the same handler; this method copies no other fields.
		SQG_Annot annot = new SQG_Annot(mPage,mType,mRect,mColor);
		annot.mRectFs = cloneRectFs(mRectFs);
		annot.mRectCount = annot.mRectFs.size();
		annot.setQuadPoints(mQuadPoints);
		annot.setAnnotHandler(mAnnotHandler);
		return annot;
	}
	
	/**
	 * Returns a new list of new RectF objects with equal values; an empty input gives an empty
	 * list.
	 */
	public ArrayList<RectF> cloneRectFs(ArrayList<RectF> rectFs) {
		ArrayList<RectF> a = new ArrayList<RectF>();
	    int size = rectFs.size();
	    for (int i = 0; i < size; i++) {
	    	RectF r = new RectF();
	    	r.set(rectFs.get(i));
	    	a.add(r);
	    }
	    return a;
	}
	
	/**
	 * Returns the live list; if a caller adds or removes items, mRectCount does not follow.
	 */
	public ArrayList<RectF> getRectFs()
	{
		return mRectFs;
	}
	
	/**
	 * Returns the stored object, not a copy; for example, with a count of 2, index 2 gives null.
	 */
	public RectF getRectFByIndex(int index)
	{
	    if (index >= mRectCount)
	    {
	        return null;
	    }
	    return mRectFs.get(index);
	}
	
	public void addQuadPoints(PointF p1, PointF p2,PointF p3,PointF p4) {
		QuadPoints quadPoints = new QuadPoints();
		quadPoints.p1 = p1;
		quadPoints.p2 = p2;
		quadPoints.p3 = p3;
		quadPoints.p4 = p4;	
		// The bounding rectangle takes left from p1/p3, top from p1/p2, right from p2/p4 and
		// bottom from p3/p4; for example, p1(0,0), p2(5,1), p3(1,8) and p4(6,9) give (0, 0, 6, 9).
		float left = p1.x < p3.x ? p1.x : p3.x;
		float top = p1.y < p2.y ? p1.y : p2.y;
		float right = p2.x > p4.x ? p2.x : p4.x;
		float bottom = p3.y > p4.y ? p3.y : p4.y;
		RectF rectF = new RectF(left, top, right, bottom);
		mRectFs.add(rectF);
		mRectCount = mRectFs.size();
		mQuadPoints.add(quadPoints);
	}
	
	/**
	 * The point count must be a multiple of four because each pass reads i+1 to i+3; the quads get
	 * new PointF copies, while mCoords keeps the caller's own objects.
	 */
	public  void addPoints(ArrayList<PointF> points) {
		mQuadPoints.clear();
		mRectFs.clear();
		mCoords.clear();
		mCoords.addAll(points);
		int length = points.size();
		// The rectangles are rebuilt from these points, replacing any older ones.
		for (int i = 0; i < length; i+=4) {
			PointF p1 = new PointF();
			p1.set(points.get(i));
			PointF p2 = new PointF();
			p2.set(points.get(i + 1));
			PointF p3 = new PointF();
			p3.set(points.get(i + 2));
			PointF p4 = new PointF();
			p4.set(points.get(i + 3));
			addQuadPoints(p1, p2, p3, p4);
		}
	}
	
	/**
	 * Deep-copies the quads but leaves mRectFs and mRectCount alone, which is why the undo items
	 * also call setRectFs.
	 */
	public void setQuadPoints(ArrayList<QuadPoints> quadPoints) {
		int length = quadPoints.size();
		mQuadPoints.clear();
		for (int i = 0; i < length; i++) {
			PointF p1 = new PointF();
			PointF p2 = new PointF();
			PointF p3 = new PointF();
			PointF p4 = new PointF();
			p1.set(quadPoints.get(i).p1);
			p2.set(quadPoints.get(i).p2);
			p3.set(quadPoints.get(i).p3);
			p4.set(quadPoints.get(i).p4);
			QuadPoints quad = new QuadPoints();
			quad.p1 = p1;
			quad.p2 = p2;
			quad.p3 = p3;
			quad.p4 = p4;
			mQuadPoints.add(quad);
		}
	}
	
	public ArrayList<QuadPoints> getQuadPoints(){
		return mQuadPoints;
	}
	
	/**
	 * Rebuilds the flat list in p1 to p4 order from the current quads; for example, 2 quads give 8
	 * points, the same objects the quads hold.
	 */
	public ArrayList<PointF> getCoords(){
		mCoords.clear();
		for (QuadPoints quadPoint : mQuadPoints) {
			mCoords.add(quadPoint.p1);
			mCoords.add(quadPoint.p2);
			mCoords.add(quadPoint.p3);
			mCoords.add(quadPoint.p4);
		}
		
		return mCoords;
	}
	
	/**
	 * Rebuilds quad points and rectangles from coords; leftover points past a multiple of four are
	 * ignored, e.g. 10 points give 2 rects.
	 */
	public void setCoords(ArrayList<PointF> pointFs){
		mCoords.clear();
		mCoords.addAll(pointFs);
		mRectFs.clear();
		mQuadPoints.clear();
		int size = mCoords.size();
		for (int i = 0; i < size/4; i++) {
			PointF p1 = null;
			PointF p2 = null;
			PointF p3 = null;
			PointF p4 = null;
			// The quads take the very PointF objects held in mCoords, not copies.
			p1 = mCoords.get(i*4);
			p2 = mCoords.get(i*4+1);
			p3= mCoords.get(i*4+2);
			p4 = mCoords.get(i*4+3);
			QuadPoints quad = new QuadPoints();
			quad.p1 = p1;
			quad.p2 = p2;
			quad.p3 = p3;
			quad.p4 = p4;
			mQuadPoints.add(quad);
			float left = p1.x < p3.x ? p1.x : p3.x;
			float top = p1.y < p2.y ? p1.y : p2.y;
			float right = p2.x > p4.x ? p2.x : p4.x;
			float bottom = p3.y > p4.y ? p3.y : p4.y;
			RectF rectF = new RectF(left, top, right, bottom);
			mRectFs.add(rectF);
		}
		mRectCount = mRectFs.size();
	}
}
