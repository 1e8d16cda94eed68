/*
 * Highlight annotation that keeps its marked area in two parallel forms: a list of rectangles and
 * a list of quad points, four per rectangle in top-left, top-right, bottom-left, bottom-right
 * order. setRectFs builds the points from rectangles, setQuadPoints builds rectangles from points,
 * and clone rebuilds both through cloneAnnot, so the two lists stay in step whichever setter was
 * used last.
 */
package com.ralderia.annot.tm.highlight;

import android.graphics.PointF;
import android.graphics.RectF;

import com.ralderia.doc.model.AnnotAttributes;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_RectF;

import java.util.ArrayList;

public class HLT_Annot extends DM_Annot{
	private final ArrayList<RectF> mRectFs;
	/**
	 * Holds four points per rectangle when filled through setRectFs or cloneAnnot.
	 */
	private final ArrayList<PointF> mQuadPoints;
	public HLT_Annot(DM_Page page, String type, DM_RectF bBox, int color){
		super(page, type);
		this.setBBox(bBox);
		this.setColor(color);
		mRectFs = new ArrayList<RectF>();
		mQuadPoints = new ArrayList<PointF>();
	}
	
	@Override
	public void setProperties(AnnotAttributes attr) {
		super.setProperties(attr);
	}
	
	/**
	 * Example: the rect (1,2,3,4) yields the points (1,2), (3,2), (1,4), (3,4). A null list
	 * throws, and the RectF objects are stored as given, not copied.
	 */
	public void setRectFs(ArrayList<RectF> rects){
		mRectFs.clear();
		mQuadPoints.clear();
		mRectFs.addAll(rects);
		
		int count = rects.size();
		for(int i =0;i<count;i++){
			RectF f = rects.get(i);
			PointF pointLT = new PointF(f.left, f.top);
			PointF pointRT = new PointF(f.right, f.top);
			PointF pointLB = new PointF(f.left, f.bottom);
			PointF pointRB = new PointF(f.right, f.bottom);
			
			mQuadPoints.add(pointLT);
			mQuadPoints.add(pointRT);
			mQuadPoints.add(pointLB);
			mQuadPoints.add(pointRB);
		}
	}
	
	@Override
	public DM_Annot clone() {
		HLT_Annot annot = new HLT_Annot(mPage, mType, mRect, mColor);
		cloneAnnot(annot);
		annot.setAnnotHandler(mAnnotHandler);
		return annot;
	}

	/**
	 * Adds to the target's lists without clearing them first, so it expects a freshly built
	 * annotation such as the one clone creates.
	 */
	public void cloneAnnot(HLT_Annot annot){
		int count = mRectFs.size();
		annot.mRectFs.addAll(mRectFs);
		
		for(int i =0;i<count;i++){
			RectF f = mRectFs.get(i);
			PointF pointLT = new PointF(f.left, f.top);
			PointF pointRT = new PointF(f.right, f.top);
			PointF pointLB = new PointF(f.left, f.bottom);
			PointF pointRB = new PointF(f.right, f.bottom);
			
			annot.getQuadPoints().add(pointLT);
			annot.getQuadPoints().add(pointRT);
			annot.getQuadPoints().add(pointLB);
			annot.getQuadPoints().add(pointRB);
		}
	}
	
	public ArrayList<RectF> getRectFs() {
		return mRectFs;
	}
	
	public ArrayList<PointF> getQuadPoints() {
		return mQuadPoints;
	}
	
	public void setQuadPoints(ArrayList<PointF> mQuadPoints) {
		this.mQuadPoints.clear();
		this.mQuadPoints.addAll(mQuadPoints);
		
		this.mRectFs.clear();
		
		int count = mQuadPoints.size();
		// Integer division drops any points after the last full group of four; ten points give two
		// rectangles.
		for(int i = 0;i<count/4;i++){
			PointF pointLT = mQuadPoints.get(i*4);
			PointF pointRT = mQuadPoints.get(i*4+1);
			PointF pointLB = mQuadPoints.get(i*4+2);
			PointF pointRB = mQuadPoints.get(i*4+3);
			
			// Each side takes the outer of its two corners: LT(0,10), RT(5,10), LB(0,2), RB(5,2)
			// gives RectF(0,10,5,2).
			float lt = (pointLT.x < pointLB.x) ? pointLT.x : pointLB.x;
			float tt = (pointLT.y < pointRT.y) ? pointLT.y : pointRT.y;
			float rr = (pointRT.x > pointRB.x) ? pointRT.x : pointRB.x;
			float bb = (pointLB.y > pointRB.y) ? pointLB.y : pointRB.y;
			RectF r = new RectF(lt, tt, rr, bb);
			mRectFs.add(r);
		}
	}
}
