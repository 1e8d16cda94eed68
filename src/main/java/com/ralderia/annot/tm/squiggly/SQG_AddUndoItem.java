/*
 * Holds an added annotation's attributes, rectangles and quad points, so undo can remove the
 * annotation and redo can rebuild it. Undo builds a delete undo item that holds only the NM and
 * page index and posts it as a delete event. Its callback looks the annotation up by NM, clears
 * the current selection if it is that annotation, removes it, marks the document modified and
 * redraws the page view over its box. Redo posts an add event that wraps this same item, and its
 * callback builds a new SQG_Annot from the stored values and adds it to the page. Each callback
 * retains the page on entry and releases it at the end, whether or not the event succeeded.
 */
package com.ralderia.annot.tm.squiggly;

import android.graphics.PointF;
import android.graphics.RectF;

import com.ralderia.app.AppContext;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_RectF;

import java.util.ArrayList;

class SQG_AddUndoItem extends SQG_UndoItem {
	private static final long serialVersionUID = 1L;
	/**
	 * Rectangles are stored as DM_RectF; getRectFByIndex turns each one back into a RectF when it
	 * is read.
	 */
	private ArrayList<DM_RectF> mRectFs=new ArrayList<DM_RectF>();
	/**
	 * Redo reads exactly this many rectangles, so it must not exceed the mRectFs size or
	 * getRectFByIndex throws IndexOutOfBoundsException; setRectFs keeps the two equal.
	 */
	public int mRectCount;
	/**
	 * getQuadPoints returns this same list, not a copy, so callers see and share later changes.
	 */
	public ArrayList<QuadPoints> mQuadPoints = new ArrayList<QuadPoints>();

	public SQG_AddUndoItem(){
		super();
	}
	
	/**
	 * Converts the stored DM_RectF at index to a RectF; an index at or past the list size throws.
	 */
	public RectF getRectFByIndex(int index){
		return mRectFs.get(index).toRectF();
	}
	
	/**
	 * Replaces the stored rectangles with one new DM_RectF for each given RectF and sets
	 * mRectCount to their number, so an empty list gives zero.
	 */
	public void setRectFs(ArrayList<RectF> rectFs){
		mRectFs.clear();
		ArrayList<RectF> list = rectFs;
		mRectCount = list.size();
		for (int i = 0; i < mRectCount; i++) {
			DM_RectF r = new DM_RectF(list.get(i));
			mRectFs.add(r);
		}	
	}
	
	/**
	 * The four PointF objects are stored by reference, so later edits to the caller's points show
	 * up in this item.
	 */
	public void addQuadPoints(PointF p1, PointF p2, PointF p3, PointF p4) {
		QuadPoints quadPoints = new QuadPoints();
		quadPoints.p1 = p1;
		quadPoints.p2 = p2;
		quadPoints.p3 = p3;
		quadPoints.p4 = p4;
		mQuadPoints.add(quadPoints);
	}
	
	public ArrayList<QuadPoints> getQuadPoints() {
		return mQuadPoints;
	}
	
	/**
	 * Deep copy: every corner gets a new PointF, so neither the caller's list nor its points are
	 * shared with this item afterwards.
	 */
	public void setQuadPoints(ArrayList<QuadPoints> quadPoints) {
		int size = quadPoints.size();
		mQuadPoints.clear();
		PointF p1 = null;
		PointF p2 = null;
		PointF p3 = null;
		PointF p4 = null;
		for (int i = 0; i < size; i++) {
			p1 = new PointF();
			p2 = new PointF();
			p3 = new PointF();
			p4 = new PointF();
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
	
	/**
	 * Returns a copy of one corner of quad index, where p picks corner 1 to 4; any other p gives a
	 * PointF at (0, 0), for example p = 5.
	 */
	public PointF getQuadPointFByIndex(int index, int p) {
		QuadPoints quadPoints = mQuadPoints.get(index);
		PointF f = new PointF();
		if (p == 1) {
			f.set(quadPoints.p1);
		}
		if (p == 2) {
			f.set(quadPoints.p2);
		}
		if (p == 3) {
			f.set(quadPoints.p3);
		}
		if (p == 4) {
			f.set(quadPoints.p4);
		}
		return f;
	}
	
	@Override
	public String getDescription() {
		return null;
	}

	@Override
	public boolean undo() {
		// Removing the annotation only needs its NM and page index, so the delete item is given
		// nothing else.
		SQG_DeleteUndoItem deleteUndoItem = new SQG_DeleteUndoItem();
		deleteUndoItem.mNM = mNM;
		deleteUndoItem.mPageIndex = mPageIndex;
		
		SQG_DeleteEvent event = new SQG_DeleteEvent(deleteUndoItem);
		event.mPageIndex = mPageIndex;
		event.mTag = 1;
		AppContext.getInstance()
				.getDocManager()
				.getEventManager()
				.postEvent(
						2,
						"Squiggly",
						event,
						AppContext.getInstance().getDocManager()
								.getDocument(),
						new DM_Event.EventCallback() {
							@Override
							public void onEvent(DM_Event event,
									boolean result, int index, DM_Page page) {
								// The page stays retained for the whole callback and is released
								// at the end, on both the success and failure paths.
								page.retain();
								if (result) {
									DM_Annot annot = page
											.getAnnot(mNM);

									PageView pageView = AppContext
											.getInstance()
											.getDocManager()
											.getPageView(mPageIndex);
									// If the annotation being removed is the document's current
									// one, the selection is cleared first so it does not keep
									// pointing at it.
									if (annot == AppContext
											.getInstance()
											.getDocManager()
											.getDocument()
											.getCurrentAnnot()) {
										AppContext
												.getInstance()
												.getDocManager()
												.getDocument()
												.setCurrentAnnot(null, false);
									}
									page.removedAnnot(annot, null);
									AppContext
											.getInstance()
											.getDocManager()
											.getDocument()
											.setModified(true);
									// Without a page view for this index the annotation is still
									// removed, just not redrawn; otherwise the box is turned from
									// PDF into page-view coordinates before the refresh.
									if (pageView != null) {
										RectF annotRect = annot.getBBox()
												.toRectF();
										pageView.convertPdfRectToPageViewRect(annotRect);
										pageView.refresh(
												AnnotUtil.toRect(annotRect),
												true, false, null);
									}
								}
								page.release();
							}
						});
		// Returns true once the event is posted; the result passed to the callback does not reach
		// this return value.
		return true;
	}

	@Override
	public boolean redo() {
		// The event wraps this very item, so the cast below gives back this object.
		SQG_AddEvent event = new SQG_AddEvent(this);
		event.mTag = 1;
		event.mPageIndex = event.mUndoItem.mPageIndex;
		final SQG_AddUndoItem undoItem = (SQG_AddUndoItem) event.mUndoItem;
		AppContext.getInstance().getDocManager().getEventManager()
				.postEvent(2, "Squiggly", event,
						AppContext.getInstance().getDocManager()
								.getDocument(),
						new DM_Event.EventCallback() {
							@Override
							public void onEvent(DM_Event event,
									boolean result, int index, DM_Page page) {
								page.retain();
								if (result) {
									PageView pageView = AppContext
											.getInstance()
											.getDocManager()
											.getPageView(mPageIndex);
									// The annotation starts from the stored box and color,
									// receives this item through setProperties, and then gets each
									// remaining value from an explicit setter.
									SQG_Annot annot = new SQG_Annot(
											page,
											"Squiggly",
											undoItem.mBBox,
											undoItem.mColor);
									annot.setProperties(SQG_AddUndoItem.this,
											false);
									// Copies the stored rectangles back out as RectF; for example,
									// a count of 3 reads indices 0, 1 and 2.
									int rectCount = undoItem.mRectCount;
									ArrayList<RectF> tRectFs = new ArrayList<RectF>();
									for (int i = 0; i < rectCount; i++) {
										RectF r = undoItem.getRectFByIndex(i);
										tRectFs.add(r);
									}
									annot.mRectCount = rectCount;
									annot.setNM(mNM);
									annot.setFlags(undoItem.mFlags);	
									// The annotation's setRectFs copies each RectF and sets its
									// mRectCount to the list size, which equals rectCount here.
									annot.setRectFs(tRectFs);
									// setQuadPoints deep-copies the points, so the rebuilt
									// annotation does not share PointF objects with this item.
									annot.setQuadPoints(undoItem.getQuadPoints());							
									annot.setAuthor(undoItem.mAuthor);
									annot.setContents(undoItem.mContents);
									annot.setCreationDate(undoItem.mCreationDate);
									annot.setModifiedDate(undoItem.mModifiedDate);
									annot.setCreationDate(undoItem.mCreationDate);
									annot.setOpacity(undoItem.mOpacity);
									annot.setSubject(undoItem.mSubject);
									page.addedAnnot(annot,
											null);
									AppContext.getInstance().getDocManager()
											.getDocument()
											.setModified(true);
									if (pageView != null) {
										RectF annotRect = annot.getBBox()
												.toRectF();
										pageView.convertPdfRectToPageViewRect(annotRect);
										pageView.refresh(
												AnnotUtil.toRect(annotRect),
												true, false, null);
									}
								}
								page.release();
							}
						});
		return true;
	}

	@Override
	public boolean redoForOOM() {
		// Posts the add event with no callback, so nothing here builds an annotation or refreshes
		// a view, and returns false, unlike redo.
		SQG_AddEvent event = new SQG_AddEvent(this);
		AppContext.getInstance().getDocManager().getEventManager().postEventForOOM(2, "Squiggly", event, AppContext.getInstance().getDocManager().getDocument(), null);
		return false;
	}
}
