/*
 * Undo record for a squiggly annotation that was added. It holds the rectangles as RM_RectF and
 * the quad points as groups of four PointF. Redo wraps the item in an add event whose annotation
 * and page indexes are read back from the item, and hands it to the context with a callback. Undo
 * sends a delete event for a record carrying only the same page and annotation indexes.
 * setQuadPoints copies every point, so later changes to the caller's list do not reach this
 * record.
 */
package com.zaltero.annot.squiggly;

import android.graphics.PointF;
import android.graphics.RectF;

import com.zaltero.pdfviewer.pdf.RM_Context;
import com.zaltero.pdfviewer.pdf.RM_RectF;
import com.zaltero.pdfviewer.pdf.RM_Util;

import java.util.ArrayList;

class SQG_AddUndoItem extends SQG_UndoItem {

	private static final long serialVersionUID = 1L;

	private ArrayList<RM_RectF> mRectFs;
	/**
	 * Callers set mRectCount; setRectFs does not update it.
	 */
	public int mRectCount;

	public ArrayList<QuadPoint> mQuadPoints;


	
	
	public SQG_AddUndoItem() {
		super();
		mRectFs = new ArrayList<RM_RectF>();
		mQuadPoints = new ArrayList<QuadPoint>();
		RM_Util.LogOut(1, "x", String.valueOf(mRectCount));
		RM_Util.LogOut(1, "x", mRectFs.toString());
	}
	
	public void addQuadPoints(PointF point1, PointF point2,PointF point3,PointF point4){
		QuadPoint quadPoint = new QuadPoint();

		quadPoint.point1 = point1;
		quadPoint.point2 = point2;
		quadPoint.point3 = point3;
		quadPoint.point4 = point4;
		mQuadPoints.add(quadPoint);
	}

	@Override
	public String getDescription() {
		return null;
	}

	/**
	 * pointIndex is 1-based, and a value outside 1 to 4 leaves the returned point at its default
	 * coordinates. For example, (0, 3) returns a copy of the third corner of the first quad. An
	 * out-of-range quadPointIndex throws IndexOutOfBoundsException from the list.
	 */
	public PointF getQuadPointFByIndex(int quadPointIndex,int pointIndex) {
		QuadPoint quadPoint = mQuadPoints.get(quadPointIndex);
        PointF point = new PointF();
		if(pointIndex == 1)
			point.set(quadPoint.point1);
		if(pointIndex == 2)
			point.set(quadPoint.point2);
		if(pointIndex == 3)
			point.set(quadPoint.point3);
		if(pointIndex == 4)
			point.set(quadPoint.point4);
		return point;
	}

	public ArrayList<QuadPoint> getQuadPoints(){
		return mQuadPoints;
	}
	
	/**
	 * Converts the stored RM_RectF back to an Android RectF. The index must be below the number of
	 * rectangles stored.
	 */
	public RectF getRectFByIndex(int index) {
		RectF rect = mRectFs.get(index).toRectF();
		return rect;
	}

	@Override
	public boolean redo(RM_Context context) {
		SQG_AddEvent event = new SQG_AddEvent(this);	
		event.mID = 1;
		event.mAnnotIndex = event.mUndoItem.mAnnotIndex;
		event.mPageIndex = event.mUndoItem.mPageIndex;
		SQG_AddUndoItem addUndoItem = (SQG_AddUndoItem) event.mUndoItem;
		context.handleJniEvent(2, "Squiggly", event,	new RedoAddCallback(this, context, addUndoItem));
		return true;
	}
	
	@Override
	public boolean redoForOOM(RM_Context context) {
		// After handing the event to the OOM path with no callback, this returns false, while redo
		// returns true.
		SQG_AddEvent event = new SQG_AddEvent(this);
		context.handleJniEventForOOM(2,"Squiggly", event, null);
		return false;
	}

	/**
	 * Replaces the list with new PointF copies of each corner, so none of the caller's point
	 * objects are kept. An empty input clears the record.
	 */
	public void setQuadPoints(ArrayList<QuadPoint> quadPoints) {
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
	 * Replaces the stored rectangles with RM_RectF conversions of the input; mRectCount keeps its
	 * previous value.
	 */
	public void setRectFs(ArrayList<RectF> rects) {
		mRectFs.clear();
		int rectCount = rects.size();
		for (int i = 0; i < rectCount; i++) {
			RectF rectF = rects.get(i);
			RM_RectF rmRectF = RM_Util.rectFToRmRectF(rectF);
			mRectFs.add(rmRectF);

		}
	}

	@Override
	public boolean undo(RM_Context context) {
		SQG_DeleteUndoItem undoItem = new SQG_DeleteUndoItem();
		undoItem.mAnnotIndex = mAnnotIndex;
		undoItem.mPageIndex = mPageIndex;
		
		SQG_DeleteEvent undoEvent = new SQG_DeleteEvent(undoItem);
		undoEvent.mPageIndex = mPageIndex;
		undoEvent.mID = 1;
		context.handleJniEvent(2, "Squiggly",undoEvent, new UndoAddCallback(this, context));
		return true;
	}
}
