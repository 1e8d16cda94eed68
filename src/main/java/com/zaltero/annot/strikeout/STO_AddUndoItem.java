/*
 * Records a strikeout annotation that was added, with its quads and rectangles, so the add can be
 * redone or undone. Redo sends an add event for this item with an add-redo callback. Undo builds a
 * delete item that holds only the page and annotation index, wraps it in a delete event, and
 * passes it with an add-undo callback that refers back to this item. The quad and rectangle
 * setters copy their input.
 */
package com.zaltero.annot.strikeout;

import android.graphics.PointF;
import android.graphics.RectF;

import com.zaltero.pdfviewer.pdf.RM_Context;
import com.zaltero.pdfviewer.pdf.RM_RectF;
import com.zaltero.pdfviewer.pdf.RM_Util;

import java.util.ArrayList;

class STO_AddUndoItem extends STO_UndoItem{
	private static final long serialVersionUID = 1L;
	/**
	 * setRectFs does not update this count, so a caller has to set it to match the list.
	 */
	public int mRectCount;
	public ArrayList<QuadPoint> mQuadPoints = new ArrayList<QuadPoint>();	
	/**
	 * Rectangles are kept as RM_RectF and turned back into a new RectF on each read.
	 */
	private ArrayList<RM_RectF> mRectFs = new ArrayList<RM_RectF>();
	
	public STO_AddUndoItem() {
		// These logs run before any setter, so they always show a count of 0 and an empty list.
		RM_Util.LogOut(1, "x", mRectCount+ "");
		RM_Util.LogOut(1, "x", mRectFs.toString());
	}
	
	public void addQuadPoints(PointF point1, PointF point2, PointF point3, PointF point4)
	{
		QuadPoint quad = new QuadPoint();
		quad.point1 = point1;
		quad.point2 = point2;
		quad.point3 = point3;
		quad.point4 = point4;

		mQuadPoints.add(quad);
	}

	@Override
	public String getDescription() {
		return null;
	}
	
	/**
	 * Returns a copy of one corner, so the caller cannot change the stored quad. A pointIndex
	 * outside 1 to 4 matches no branch and gives (0,0). A bad quadIndex throws.
	 */
	public PointF getQuadPointFByIndex(int quadIndex, int pointIndex)
	{
		QuadPoint quad = mQuadPoints.get(quadIndex);
		PointF point = new PointF();
		if (pointIndex == 1) {
			point.set(quad.point1);
		}
		if (pointIndex == 2) {
			point.set(quad.point2);
		}
		if (pointIndex == 3) {
			point.set(quad.point3);
		}
		if (pointIndex == 4) {
			point.set(quad.point4);
		}
		return point;
	}
	
	/**
	 * Returns the live list, not a copy.
	 */
	public ArrayList<QuadPoint> getQuadPoints()
	{
		return mQuadPoints;
	}
	
	public RectF getRectFByIndex(int index)
	{
		return mRectFs.get(index).toRectF();
	}

	@Override
	public boolean redo(RM_Context context) {
		STO_AddEvent event = new STO_AddEvent(this);
		event.mID = 1;
		event.mAnnotIndex = event.mUndoItem.mAnnotIndex;
		event.mPageIndex = event.mUndoItem.mPageIndex;
		// The cast gives back this item, because the event was built from it.
		STO_AddUndoItem undoItem = (STO_AddUndoItem)event.mUndoItem;	

		context.handleJniEvent(2, "StrikeOut", event,new AddRedoCallback(this, context, undoItem));
		return true;
	}
	
	@Override
	public boolean redoForOOM(RM_Context context) {
		STO_AddEvent event = new STO_AddEvent(this);
		context.handleJniEventForOOM(2, "StrikeOut", event, null);
		
		return false;
	}
	
	/**
	 * The list is cleared before it is read by index. Passing this item's own list therefore fails
	 * on the first get, unless that list is empty.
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
			RectF rect = rectFs.get(i);

			RM_RectF rmRect = RM_Util.rectFToRmRectF(rect);
			mRectFs.add(rmRect);
		}
	}

	@Override
	public boolean undo(RM_Context context) {
		// The delete item carries only the annotation and page index. That is all the event needs
		// to locate the annotation to remove.
		STO_DeleteUndoItem undoItem = new STO_DeleteUndoItem();
		undoItem.mAnnotIndex = this.mAnnotIndex;
		undoItem.mPageIndex = this.mPageIndex;
		STO_DeleteEvent event = new STO_DeleteEvent(undoItem);
		event.mPageIndex = mPageIndex;
		event.mID = 1;
		context.handleJniEvent(2, "StrikeOut", event,new AddUndoCallback(this, context));
		
		return true;
	}

}
