/*
 * Records an underline annotation's rectangles and quad points so that adding it can be replayed
 * or reversed through the context's event handler. The setters deep-copy the caller's quad points
 * and convert its rectangles to RM_RectF before storing them. Redo wraps this item in an add event
 * that carries its annotation and page index, and sends it with a callback bound to the item. Undo
 * builds a new delete item holding only the annotation and page index, and sends a delete event
 * instead. The low-memory redo path sends the add event with no callback.
 */
package com.zaltero.annot.underline;

import android.graphics.PointF;
import android.graphics.RectF;

import com.zaltero.pdfviewer.pdf.RM_Context;
import com.zaltero.pdfviewer.pdf.RM_RectF;
import com.zaltero.pdfviewer.pdf.RM_Util;

import java.util.ArrayList;

class UNL_AddUndoItem extends UNL_UndoItem {
	private static final long serialVersionUID = 1L;
	private ArrayList<RM_RectF> mRectFs = new ArrayList<RM_RectF>();// it used for
																	// a undo
																	// and redo
	public ArrayList<QuadPoint> mQuadPoints = new ArrayList<QuadPoint>();
	public int mRectCount;

	public UNL_AddUndoItem() {
		// Field initializers run before this body, so these log the defaults: a count of 0 and an
		// empty list.
		RM_Util.LogOut(1, "x", mRectCount + "");
		RM_Util.LogOut(1, "x", mRectFs.toString());

	}

	/**
	 * Keeps the given PointF objects by reference, unlike setQuadPoints, so later changes the
	 * caller makes to them show up here.
	 */
	public void addQuadPoints(PointF point1, PointF point2, PointF point3,
			PointF point4) {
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
	 * Type 1 to 4 picks the matching corner, and any other type returns a new point at (0,0). An
	 * index outside the list throws from ArrayList.get.
	 */
	public PointF getQuadPointFByIndex(int index, int type) {
		QuadPoint q = mQuadPoints.get(index);
		PointF pf = new PointF();
		if (type == 1) {
			pf.set(q.point1);
		}
		if (type == 2) {
			pf.set(q.point2);
		}
		if (type == 3) {
			pf.set(q.point3);
		}
		if (type == 4) {
			pf.set(q.point4);
		}
		return pf;
	}

	/**
	 * Returns the live list, so changes the caller makes alter this item.
	 */
	public ArrayList<QuadPoint> getQuadPoints() {
		return mQuadPoints;
	}

	public RectF getRectFByIndex(int index) {
		return mRectFs.get(index).toRectF();
	}

	@Override
	public boolean redo(RM_Context context) {
		UNL_AddEvent e = new UNL_AddEvent(this);
		// The event's undo item is this item, so these lines copy this item's own indexes onto the
		// event.
		e.mAnnotIndex = e.mUndoItem.mAnnotIndex;
		e.mPageIndex = e.mUndoItem.mPageIndex;
		e.mID=1;

		context.handleJniEvent(2, "Underline", e,
				new AddRedoCallback(this, e, context));
		return true;
	}

	@Override
	public boolean redoForOOM(RM_Context context) {
		UNL_AddEvent e = new UNL_AddEvent(this);
		context.handleJniEventForOOM(2, "Underline", e,
				null);

		return false;
	}

	/**
	 * Clears the list first and copies every point into a new PointF, so the caller's list can
	 * change afterwards without affecting this item.
	 */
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
	 * Replaces the stored rectangles with RM_RectF conversions but leaves mRectCount as it was, so
	 * callers set the count themselves.
	 */
	public void setRectFs(ArrayList<RectF> rectFs) {
		RM_RectF rf = null;
		this.mRectFs.clear();
		int size = rectFs.size();

		for (int i = 0; i < size; i++) {
			rf = RM_Util.rectFToRmRectF(rectFs.get(i));
			mRectFs.add(rf);
		}
	}

	@Override
	public boolean undo(RM_Context context) {
		// The delete needs only the annotation and page index to find its target.
		UNL_DeleteUndoItem undoItem = new UNL_DeleteUndoItem();
		undoItem.mAnnotIndex = mAnnotIndex;
		undoItem.mPageIndex = mPageIndex;

		UNL_DeleteEvent e = new UNL_DeleteEvent(undoItem);
		e.mPageIndex = mPageIndex;

		context.handleJniEvent(2, "Underline", e,
				new AddUndoCallback(this, context));

		return true;
	}
}
