/*
 * Keeps a removed underline's rectangles and quad points so the removal can be reversed. Redo
 * sends a delete event for this item's annotation and page index, with a callback bound to the
 * item. Undo rebuilds an add undo item from this item's author, box, color, contents, date,
 * opacity, type, rectangles and quad points, then sends it as an add event, and hands both items
 * to the callback. setRectFs leaves mRectCount alone, so callers must set it, and undo reads
 * exactly that many rectangles.
 */
package com.zaltero.annot.underline;

import android.graphics.PointF;
import android.graphics.RectF;

import com.zaltero.pdfviewer.pdf.RM_Context;
import com.zaltero.pdfviewer.pdf.RM_RectF;
import com.zaltero.pdfviewer.pdf.RM_Util;

import java.util.ArrayList;

class UNL_DeleteUndoItem extends UNL_UndoItem {
	private static final long serialVersionUID = 1L;
	private ArrayList<RM_RectF> mRectFs = new ArrayList<RM_RectF>();
	private ArrayList<QuadPoint> mQuadPoints = new ArrayList<QuadPoint>();
	public int mRectCount;

	@Override
	public String getDescription() {
		return null;
	}

	public ArrayList<QuadPoint> getQuadPoints() {
		return mQuadPoints;
	}

	public RectF getRectFByIndex(int index) {
		// Converts the stored RM_RectF back to a RectF. An index outside the list throws from
		// ArrayList.get.
		return mRectFs.get(index).toRectF();
	}

	@Override
	public boolean redo(RM_Context context) {

		UNL_DeleteEvent e = new UNL_DeleteEvent(this);
		e.mAnnotIndex = mAnnotIndex;
		e.mPageIndex = mPageIndex;


		context.handleJniEvent(2, "Underline", e,
				new DeleteRedoCallback(this, context));

		return true;
	}

	@Override
	public boolean redoForOOM(RM_Context context) {
		UNL_DeleteEvent e = new UNL_DeleteEvent(this);
		context.handleJniEventForOOM(2, "Underline", e,
				null);

		return false;
	}

	/**
	 * Deep-copies every point, replacing whatever was stored before.
	 */
	public void setQuadPoints(ArrayList<QuadPoint> quadPoints) {
		int size = quadPoints.size();

		this.mQuadPoints.clear();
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

	public void setRectFs(ArrayList<RectF> rectFs) {

		this.mRectFs.clear();
		int size = rectFs.size();
		for (int i = 0; i < size; i++) {
			RM_RectF rf = RM_Util.rectFToRmRectF(rectFs.get(i));
			mRectFs.add(rf);
		}

	}

	@Override
	public boolean undo(RM_Context context) {
		// Reads mRectCount rather than the list size. A count of 3 converts rectangles 0 to 2, and
		// a count larger than the stored list throws inside the loop.
		final int rectCount = this.mRectCount;
		UNL_AddUndoItem undoItem = new UNL_AddUndoItem();
		undoItem.mAnnotIndex = mAnnotIndex;
		undoItem.mAuthor = mAuthor;
		
		undoItem.mBBox = new RM_RectF(mBBox);
		
		undoItem.mColor = mColor;
		undoItem.mContents = mContents;
		undoItem.mModifiedDate = mModifiedDate;
		undoItem.mOpacity = mOpacity;
		undoItem.mPageIndex = mPageIndex;
		undoItem.mType = mType;

		ArrayList<RectF> rectFs = new ArrayList<RectF>();
		for (int i = 0; i < rectCount; i++) {
			RectF f = getRectFByIndex(i);
			rectFs.add(f);
		}
		// The count is set directly because setRectFs on the add item does not update it.
		undoItem.mRectCount = rectCount;
		undoItem.setRectFs(rectFs);
		// The add item deep-copies these quad points, so the two items hold separate point
		// objects.
		undoItem.setQuadPoints(getQuadPoints());

		UNL_AddEvent e = new UNL_AddEvent(undoItem);
		e.mPageIndex = mPageIndex;
		e.mAnnotIndex = mAnnotIndex;
		// Uses the same ID as UNL_AddUndoItem.redo, so undoing a delete sends the same kind of add
		// event as redoing an add.
		e.mID = 1;
		
		context.handleJniEvent(2, "Underline", e,
				new DeleteUndoCallback(this, undoItem, context));

		return true;
	}
}
