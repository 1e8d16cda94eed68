/*
 * Records an underline annotation's rectangles and quad points so that adding it can be undone and
 * redone. undo posts a delete event carrying only this item's page index and mNM. On success it
 * finds the annotation by mNM, clears it as the current annotation if selected, removes it, marks
 * the document modified and refreshes its area on screen. redo posts an add event built from this
 * item. On success it rebuilds an UNL_Annot from the stored attributes, rectangles and quad points
 * and adds it to the page. Both callbacks wrap their work in page.retain and page.release.
 */
package com.ralderia.annot.tm.underline;

import android.graphics.PointF;
import android.graphics.RectF;

import com.ralderia.app.AppContext;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Event.EventCallback;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_RectF;

import java.util.ArrayList;

class UNL_AddUndoItem extends UNL_UndoItem {
	/**
	 * Set by setRectFs to the size of the list passed in; redo reads exactly this many rectangles,
	 * so it must not exceed the stored count.
	 */
	public int mRectCount;
	private static final long serialVersionUID = 1L;
	/**
	 * Rectangles are stored as DM_RectF copies and turned back into RectF by getRectFByIndex.
	 */
	private ArrayList<DM_RectF> mRectFs = new ArrayList<DM_RectF>();
	public ArrayList<QuadPoints> mQuadPoints = new ArrayList<QuadPoints>();
	
	public RectF getRectFByIndex(int index){
		// An index at or past the stored count throws IndexOutOfBoundsException from the list.
		return (RectF)mRectFs.get(index).toRectF();
	}
	
	public void setRectFs(ArrayList<RectF> rects){
		mRectFs.clear();
		mRectCount = rects.size();
		for(int i = 0 ; i < mRectCount ; i++){
			DM_RectF rect = new DM_RectF(rects.get(i));
			mRectFs.add(rect);
		}
	}
	
	/**
	 * Keeps the four PointF objects passed in, whereas setQuadPoints stores copies of them.
	 */
	public void addQuadPoints(PointF point1,PointF point2,PointF point3,PointF point4){
		QuadPoints quadPoints = new QuadPoints();
		quadPoints.topLeft = point1;
		quadPoints.topRight = point2;
		quadPoints.bottomLeft = point3;
		quadPoints.bottomRight = point4;
		mQuadPoints.add(quadPoints);
	}
	
	public ArrayList<QuadPoints> getQuadPoints(){
		// Returns the live list, so changes a caller makes show up in this item.
		return mQuadPoints;
	}
	
	/**
	 * Each corner is copied with PointF.set into a fresh PointF, so later changes to the caller's
	 * points do not reach this item.
	 */
	public void setQuadPoints(ArrayList<QuadPoints> quadPoints){
		int count = quadPoints.size();
		mQuadPoints.clear();
		for(int i = 0 ; i < count ; i++){
			PointF point1 = new PointF();
			PointF point2 = new PointF();
			PointF point3 = new PointF();
			PointF point4 = new PointF();
			point1.set(quadPoints.get(i).topLeft);
			point2.set(quadPoints.get(i).topRight);
			point3.set(quadPoints.get(i).bottomLeft);
			point4.set(quadPoints.get(i).bottomRight);
			QuadPoints quadPoint = new QuadPoints();
			quadPoint.topLeft = point1;
			quadPoint.topRight = point2;
			quadPoint.bottomLeft = point3;
			quadPoint.bottomRight = point4;
			mQuadPoints.add(quadPoint);
		}
	}
	
	/**
	 * PointIndex 1 to 4 selects topLeft, topRight, bottomLeft, bottomRight in that order; any
	 * other value returns a new PointF at (0, 0). The result is always a copy.
	 */
	public PointF getQuadPointFByIndex(int RectIndex , int PointIndex){
		QuadPoints rects = mQuadPoints.get(RectIndex);
		PointF tempPoint = new PointF();
		if(PointIndex == 1){
			tempPoint.set(rects.topLeft);
		}
		if(PointIndex == 2){
			tempPoint.set(rects.topRight);
		}
		if(PointIndex == 3){
			tempPoint.set(rects.bottomLeft);
		}
		if(PointIndex == 4){
			tempPoint.set(rects.bottomRight);
		}
		return tempPoint;
	}
	
	public UNL_AddUndoItem(){
		
	}
	
	@Override
	public String getDescription() {
		return null;
	}

	@Override
	public boolean undo() {
		UNL_DeleteUndoItem deleteItem = new UNL_DeleteUndoItem();
		// The delete item carries only mNM and the page index; the callback finds the annotation
		// through mNM.
		deleteItem.mNM = mNM;
		deleteItem.mPageIndex = mPageIndex;
		UNL_DeleteEvent deleteEvent = new UNL_DeleteEvent(deleteItem);
		deleteEvent.mPageIndex = mPageIndex;
		AppContext.getInstance().getDocManager().getEventManager().postEvent(2, "Underline", deleteEvent, AppContext.getInstance().getDocManager().getDocument(), new EventCallback() {

			@Override
			public void onEvent(DM_Event event, boolean success, int result,
					DM_Page page) {
				page.retain();
				if (success) {
					DM_Annot annot = (DM_Annot) page.getAnnot(mNM);
					// Clearing the selection first keeps the document's current annotation from
					// pointing at the removed one.
					if (annot == AppContext.getInstance().getDocManager().getDocument().getCurrentAnnot()) {
						AppContext.getInstance().getDocManager().getDocument().setCurrentAnnot(null, false);
					}
					page.removedAnnot(annot, null);
					AppContext.getInstance().getDocManager().getDocument().setModified(true);
					PageView pageView = (PageView) AppContext.getInstance().getDocManager().getPageView(mPageIndex);
					if (pageView != null) {
						// The box is in PDF coordinates and is converted to page-view coordinates
						// before the refresh.
						RectF dmRectF = annot.getBBox().toRectF();
						pageView.convertPdfRectToPageViewRect(dmRectF);
						pageView.refresh(AnnotUtil.toRect(dmRectF), true, false, null);
					}
				}
				page.release();
			}
		});
		return true;
	}

	@Override
	public boolean redo() {
		final UNL_AddEvent addEvent = new UNL_AddEvent(this);
		addEvent.mPageIndex = addEvent.mUndoItem.mPageIndex;
		addEvent.mTag = 1;
		AppContext.getInstance().getDocManager().getEventManager().postEvent(2, "Underline", addEvent, AppContext.getInstance().getDocManager().getDocument(), new EventCallback() {

			@Override
			public void onEvent(DM_Event event, boolean success, int result,
					DM_Page page) {
				page.retain();
				if (success) {
					// This cast yields this same item, because the event was built from it.
					UNL_AddUndoItem mItem = (UNL_AddUndoItem) addEvent.mUndoItem;
					UNL_Annot annot = new UNL_Annot(page, "Underline", mItem.mBBox, mItem.mColor);
					annot.setProperties(UNL_AddUndoItem.this,false);
					// The rectangles are read back from their DM_RectF copies and handed to the
					// annotation, which copies them again.
					int count = mItem.mRectCount;
					ArrayList<RectF> mRectFs = new ArrayList<RectF>();
					for (int i = 0; i < count; ++i) {
						mRectFs.add(mItem.getRectFByIndex(i));
						
					}
					annot.mRectCount = count;
					annot.setFlags(mItem.mFlags);
					annot.setNM(mNM);
					annot.setRectFs(mRectFs);
					annot.setQuadPoints(mItem.getQuadPoints());
					annot.setAuthor(mItem.mAuthor);
					annot.setContents(mItem.mContents);
					annot.setCreationDate(mItem.mCreationDate);
					annot.setModifiedDate(mItem.mModifiedDate);
					annot.setCreationDate(mItem.mCreationDate);
					annot.setOpacity(mItem.mOpacity);
					annot.setSubject(mItem.mSubject);
					page.addedAnnot(annot, null);
					AppContext.getInstance().getDocManager().getDocument().setModified(true);
					PageView pageView = (PageView)AppContext.getInstance().getDocManager().getPageView(mPageIndex);
					if(pageView != null){
						RectF dmRectF = annot.getBBox().toRectF();
						pageView.convertPdfRectToPageViewRect(dmRectF);
						pageView.refresh(AnnotUtil.toRect(dmRectF), true, false, null);
					}
					
				}
				page.release();
			}

		});
		return true;
	}

	@Override
	public boolean redoForOOM() {
		final UNL_AddEvent addEvent = new UNL_AddEvent(this);
		// No callback is passed, so nothing is added to the page here; the method always returns
		// false.
		AppContext.getInstance().getDocManager().getEventManager().postEventForOOM(2, "Underline", addEvent, AppContext.getInstance().getDocManager().getDocument(), null);
		return false;
	}
}
