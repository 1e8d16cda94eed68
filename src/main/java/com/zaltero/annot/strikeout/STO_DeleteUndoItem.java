/*
 * Records a deleted strikeout annotation, so the delete can be redone or undone. Redo sends a
 * delete event with this item's page and annotation index. Undo rebuilds the annotation as a new
 * add item that copies this item's attributes, rectangles and quads, and sends it as an add event.
 * The delete-undo callback gets both this item and the new add item.
 */
package com.zaltero.annot.strikeout;

import android.graphics.PointF;
import android.graphics.RectF;

import com.zaltero.pdfviewer.pdf.RM_Context;
import com.zaltero.pdfviewer.pdf.RM_RectF;
import com.zaltero.pdfviewer.pdf.RM_Util;

import java.util.ArrayList;

class STO_DeleteUndoItem extends STO_UndoItem{
	private static final long serialVersionUID = 1L;
	/**
	 * Callers must set this count, because setRectFs does not. undo reads exactly this many
	 * rectangles.
	 */
	public int mRectCount;
	private ArrayList<QuadPoint> mQuadPoints = new ArrayList<QuadPoint>();
	private ArrayList<RM_RectF> mRectFs = new ArrayList<RM_RectF>();
	
	public STO_DeleteUndoItem() {
	}

	@Override
	public String getDescription() {
		return null;
	}

	public ArrayList<QuadPoint> getQuadPoints()
	{
		return mQuadPoints;
	}
	
	/**
	 * Each call gives a new RectF made from the stored RM_RectF.
	 */
	public RectF getRectFByIndex(int index)
	{
		return mRectFs.get(index).toRectF();
	}

	@Override
	public boolean redo(RM_Context context) {
		STO_DeleteEvent event = new STO_DeleteEvent(this);
		event.mAnnotIndex = this.mAnnotIndex;
		event.mPageIndex = this.mPageIndex;
		context.handleJniEvent(2, "StrikeOut", event, new DeleteRedoCallback(this, context));
		return true;
	}
	
	@Override
	public boolean redoForOOM(RM_Context context) {
		STO_DeleteEvent event = new STO_DeleteEvent(this);
		context.handleJniEventForOOM(2, "StrikeOut", event, null);
		
		return false;
	}
	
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
		STO_AddUndoItem undoItem = new STO_AddUndoItem();
		undoItem.mAnnotIndex = this.mAnnotIndex;
		undoItem.mAuthor = this.mAuthor;
		// The bounding box is copied, so the add item does not share it with this item.
		undoItem.mBBox = new RM_RectF(this.mBBox);
		undoItem.mColor = this.mColor;
		undoItem.mContents = this.mContents;
		undoItem.mModifiedDate = this.mModifiedDate;
		undoItem.mOpacity = this.mOpacity;
		undoItem.mPageIndex = this.mPageIndex;
		undoItem.mType = this.mType;
		
		// If mRectCount is larger than the number of stored rectangles, getRectFByIndex throws. If
		// it is smaller, the extra rectangles are left out.
		int rectsCount = mRectCount;
		ArrayList<RectF> rectFs = new ArrayList<RectF>();
		for (int i = 0; i < rectsCount; i++) {
			rectFs.add(getRectFByIndex(i));
		}

		// Set by hand because setRectFs on the add item leaves the count unchanged.
		undoItem.mRectCount = rectsCount;
		undoItem.setRectFs(rectFs);
		// setQuadPoints copies the points, so the add item shares no PointF with this item.
		undoItem.setQuadPoints(getQuadPoints());
		STO_AddEvent event = new STO_AddEvent(undoItem);
		event.mPageIndex = this.mPageIndex;
		event.mAnnotIndex = this.mAnnotIndex;
		// Same mID as the add item's own redo, so both send the same kind of event.
		event.mID = 1;
		context.handleJniEvent(2, "StrikeOut", event, new DeleteUndoCallback(this, context, undoItem));
		return true;
	}

}
