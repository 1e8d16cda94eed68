/*
 * Records a removed annotation so that undo can put it back and redo can remove it again. Undo
 * copies this item's attributes, rectangles and quads into a new add undo item and posts an add
 * event that wraps it. The callback builds an SQG_Annot from that add item and adds it to the
 * page. Redo posts a delete event that wraps this item; its callback finds the annotation by NM,
 * clears the current selection if it matches, removes the annotation, marks the document modified
 * and redraws the page view over its box. Each callback retains the page on entry and releases it
 * at the end.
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

class SQG_DeleteUndoItem extends SQG_UndoItem {
	private static final long serialVersionUID = 1L;
	/**
	 * Stored as DM_RectF; getRectFByIndex turns each one back into a RectF when it is read.
	 */
	private ArrayList<DM_RectF> mRectFs;
	private DM_RectF rectF;
	private ArrayList<QuadPoints> mQuadPoints;
	/**
	 * Undo reads this many rectangles, and setRectFs in this class never updates it, so it has to
	 * be set separately to the list size.
	 */
	public int mRectCount;
	
	public SQG_DeleteUndoItem()
	{
		super();
		mRectFs = new ArrayList<DM_RectF>();
		mQuadPoints = new ArrayList<QuadPoints>();
	}

	@Override
	public String getDescription() {
		return null;
	}

	@Override
	public boolean undo() {
		final SQG_AddUndoItem addItem = new SQG_AddUndoItem();
        // The fields below are assigned one by one after setCurrentValue; the box gets a new
        // DM_RectF built from mBBox, so the box object is not shared.
        addItem.setCurrentValue(this);
        addItem.mAuthor = mAuthor;
        addItem.mBBox = new DM_RectF(mBBox);
        addItem.mColor = mColor;
        addItem.mContents = mContents;
        addItem.mCreationDate = mCreationDate;
        addItem.mModifiedDate = mModifiedDate;
        addItem.mOpacity = mOpacity;
        addItem.mPageIndex = mPageIndex;
        addItem.mType = mType;
        addItem.mNM = mNM;
        addItem.mFlags = mFlags;
        addItem.mSubject = mSubject;
        
		// For example, a count of 2 copies indices 0 and 1; a count larger than the stored list
		// throws.
		int rectCount = mRectCount;
		ArrayList<RectF> tRectFs = new ArrayList<RectF>();
		for (int i = 0; i < rectCount; i++) {
			RectF r = getRectFByIndex(i);
			tRectFs.add(r);
		}
		addItem.mRectCount = rectCount;
		// The add item's setRectFs sets its mRectCount to the list size, which equals rectCount
		// here.
		addItem.setRectFs(tRectFs);
		// The quads are deep-copied, so the add item and this item share no PointF objects.
		addItem.setQuadPoints(getQuadPoints());
		
		SQG_AddEvent event = new SQG_AddEvent(addItem);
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
								page.retain();
								if (result) {
									PageView pageView = AppContext
											.getInstance()
											.getDocManager()
											.getPageView(mPageIndex);
									// The annotation is built from the add item copy, not from
									// this item's own fields.
									SQG_Annot annot = new SQG_Annot(
											page,
											"Squiggly",
											addItem.mBBox,
											addItem.mColor);
									annot.setProperties(addItem,
											false);
									// The setRectFs call below sets this again, to the size of the
									// list built here.
									annot.mRectCount = addItem.mRectCount;
									ArrayList<RectF> tRectFs = new ArrayList<RectF>();
									for (int i = 0; i < annot.mRectCount; i++) {
										RectF r = addItem.getRectFByIndex(i);
										tRectFs.add(r);
									}
									annot.setRectFs(tRectFs);
									annot.setNM(mNM);
									annot.setFlags(addItem.mFlags);									
									annot.setAuthor(addItem.mAuthor);
									annot.setContents(addItem.mContents);
									annot.setModifiedDate(addItem.mModifiedDate);
									annot.setCreationDate(addItem.mCreationDate);
									annot.setOpacity(addItem.mOpacity);
									annot.setQuadPoints(addItem.getQuadPoints());
									annot.setSubject(addItem.mSubject);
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
		// Returns true once the event is posted, whatever result the callback later receives.
		return true;
	}

	@Override
	public boolean redo() {
		SQG_DeleteEvent event = new SQG_DeleteEvent(this);
		// The constructor already took NM and page index from this item, so these two assignments
		// write the same values again.
		event.mNM = this.mNM;
		event.mPageIndex = mPageIndex;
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
								page.retain();
								if (result) {
									DM_Annot annot = page
											.getAnnot(mNM);
									// A current annotation is deselected before it is removed, so
									// the selection does not outlive it.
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
									AppContext.getInstance().getDocManager()
											.getDocument()
											.setModified(true);
									PageView pageView = AppContext
											.getInstance()
											.getDocManager()
											.getPageView(mPageIndex);
									// The box is turned from PDF into page-view coordinates before
									// the refresh; without a page view the annotation is removed
									// but not redrawn.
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
		SQG_DeleteEvent event = new SQG_DeleteEvent(this);
		// Posts the delete event with no callback, so nothing here removes the annotation from the
		// page or refreshes a view, and returns false.
		AppContext.getInstance().getDocManager().getEventManager().postEventForOOM(2, "Squiggly", event, AppContext.getInstance().getDocManager().getDocument(), null);
		return false;
	}
	
	/**
	 * Only the rectangle list is replaced; mRectCount keeps its value.
	 */
	public void setRectFs(ArrayList<RectF> rectFs){
		mRectFs.clear();
		ArrayList<RectF> list = rectFs;
		int size = list.size();
		for (int i = 0; i < size; i++) {
			DM_RectF r = new DM_RectF(list.get(i));
			mRectFs.add(r);
		}	
	}
	
	/**
	 * index must be below the list size, or get throws.
	 */
	public RectF getRectFByIndex(int index) {
		return mRectFs.get(index).toRectF();
	}
	
	public ArrayList<QuadPoints> getQuadPoints() {
		return mQuadPoints;
	}
	
	/**
	 * Deep copy: each corner gets a new PointF, so the caller's points are not shared.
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
}
