/*
 * Undo record for a deleted squiggly annotation. It holds the annotation's properties together
 * with its rectangles and quad points. Redo sends a delete event for this item. Undo rebuilds an
 * add record from the stored properties, rectangles and quad points and sends it as an add event,
 * passing that new record to the callback as well. Both go through the context's JNI event
 * handler.
 */
package com.zaltero.annot.squiggly;

import android.graphics.PointF;
import android.graphics.RectF;

import com.zaltero.pdfviewer.pdf.RM_Context;
import com.zaltero.pdfviewer.pdf.RM_RectF;
import com.zaltero.pdfviewer.pdf.RM_Util;

import java.util.ArrayList;

class SQG_DeleteUndoItem extends SQG_UndoItem {

	private static final long serialVersionUID = 1L;
	
	private ArrayList<RM_RectF> mRectFs;
	private ArrayList<QuadPoint> mQuadPoints;
	/**
	 * setRectFs does not change mRectCount, and undo reads exactly this many rectangles, so the
	 * count must match the stored list.
	 */
	public int mRectCount;
	
	public SQG_DeleteUndoItem() {
		super();
		mRectFs = new ArrayList<RM_RectF>();
		mQuadPoints = new ArrayList<QuadPoint>();
	}

	public ArrayList<QuadPoint> getQuadPoints(){
		return mQuadPoints;
	}

	/**
	 * Converts the stored RM_RectF through toRectF. An index at or past the list size throws
	 * IndexOutOfBoundsException.
	 */
	public RectF getRectFByIndex(int index) {
		RectF rect = mRectFs.get(index).toRectF();		
		return rect;
	}
	
	@Override
	public String getDescription() {
		return null;
	}

	@Override
	public boolean redo(RM_Context context) {
		SQG_DeleteEvent event = new SQG_DeleteEvent(this);
		event.mAnnotIndex = mAnnotIndex;
		event.mPageIndex = mPageIndex;
		context.handleJniEvent(2, "Squiggly", event, new RedoDeleteCallback(this, context));
		return true;
		
	}
	
	@Override
	public boolean redoForOOM(RM_Context context) {
		// Returns false, while redo returns true, and sends the event with no callback.
		SQG_DeleteEvent event = new SQG_DeleteEvent(this);
		context.handleJniEventForOOM(2,"Squiggly", event, null);
		return false;
	}
	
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
		SQG_AddUndoItem undoItem = new SQG_AddUndoItem();
		undoItem.mAnnotIndex = mAnnotIndex;
		undoItem.mAuthor = mAuthor;
		// The add record gets a new RM_RectF built from this box, not the same object.
		undoItem.mBBox = new RM_RectF(mBBox);
		undoItem.mColor = mColor;
		undoItem.mContents = mContents;
		// Unlike the free-text records, this keeps the original modification date instead of
		// replacing it with the current time.
		undoItem.mModifiedDate = mModifiedDate;
		undoItem.mOpacity = mOpacity;
		undoItem.mPageIndex = mPageIndex;
		undoItem.mType = mType;
		
			// Exactly mRectCount rectangles are copied; for example, a count of 2 copies entries 0
			// and 1. A count larger than the list throws, and a smaller one drops the remaining
			// rectangles.
			int count = this.mRectCount;
			ArrayList<RectF> rects = new ArrayList<RectF>();
			for(int i = 0;i < count;i++){
				rects.add(this.getRectFByIndex(i));
			}
			undoItem.mRectCount = count;
			undoItem.setRectFs(rects);
		
		// The add record's setQuadPoints copies every point, so the two records share no PointF
		// objects.
		undoItem.setQuadPoints(this.getQuadPoints());
		SQG_AddEvent undoEvent = new SQG_AddEvent(undoItem);
		undoEvent.mPageIndex = mPageIndex;
		undoEvent.mAnnotIndex = mAnnotIndex;
		undoEvent.mID = 1;
		context.handleJniEvent(2, "Squiggly", undoEvent, new UndoDeleteCallback(this, context, undoItem));
		return true;
	}
}
