/*
 * Records a removed underline annotation, with its attributes, rectangles and quad points, so the
 * removal can be undone and redone. undo copies this item's fields into a new UNL_AddUndoItem and
 * posts an add event. On success it recreates the UNL_Annot on the page, marks the document
 * modified and refreshes the page view. redo posts a delete event. On success it removes the
 * annotation found by mNM, first clearing it as the current annotation if it is selected.
 * redoForOOM posts the delete event with no callback and returns false.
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

class UNL_DeleteUndoItem extends UNL_UndoItem {
	/**
	 * setRectFs does not update this count, so it must be set separately; undo reads this many
	 * rectangles and throws if it exceeds the stored list.
	 */
	public int mRectCount;
	private static final long serialVersionUID = 1L;
	private ArrayList<DM_RectF> mRectFs = new ArrayList<DM_RectF>();
	private ArrayList<QuadPoints> mQuadPoints = new ArrayList<QuadPoints>();

	public UNL_DeleteUndoItem() {
	}

	@Override
	public String getDescription() {
		return null;
	}

	public void setRectFs(ArrayList<RectF> rects) {
		mRectFs.clear();
		int count = rects.size();
		for (int i = 0; i < count; ++i) {
			DM_RectF rect = new DM_RectF(rects.get(i));
			mRectFs.add(rect);
		}

	}

	public RectF getRectFByIndex(int index) {

		// Each call returns a new RectF made from the stored DM_RectF.
		return (RectF) mRectFs.get(index).toRectF();
	}

	public ArrayList<QuadPoints> getQuadPoints() {
		return mQuadPoints;
	}

	/**
	 * Corners are copied into fresh PointF objects, so the caller's points are not shared.
	 */
	public void setQuadPoints(ArrayList<QuadPoints> quadPoints) {
		int count = quadPoints.size();
		mQuadPoints.clear();
		for (int i = 0; i < count; ++i) {
			PointF point1 = new PointF();
			PointF point2 = new PointF();
			PointF point3 = new PointF();
			PointF point4 = new PointF();
			point1.set(quadPoints.get(i).topLeft);
			point2.set(quadPoints.get(i).topRight);
			point3.set(quadPoints.get(i).bottomLeft);
			point4.set(quadPoints.get(i).bottomRight);
			QuadPoints quadPointsTemp = new QuadPoints();
			quadPointsTemp.topLeft = point1;
			quadPointsTemp.topRight = point2;
			quadPointsTemp.bottomLeft = point3;
			quadPointsTemp.bottomRight = point4;
			mQuadPoints.add(quadPointsTemp);
		}
	}

	@Override
	public boolean undo() {
		UNL_AddUndoItem mItem = new UNL_AddUndoItem();
		mItem.setCurrentValue(this);
		// After setCurrentValue, each field is still copied by name below.
		mItem.mAuthor = mAuthor;
		// The box is copied into a new DM_RectF, so the add item does not share it with this item.
		mItem.mBBox = new DM_RectF(mBBox);
		mItem.mColor = mColor;
		mItem.mContents = mContents;
		mItem.mCreationDate = mCreationDate;
		mItem.mModifiedDate = mModifiedDate;
		mItem.mOpacity = mOpacity;
		mItem.mPageIndex = mPageIndex;
		mItem.mType = mType;
		mItem.mNM = mNM;
		mItem.mFlags = mFlags;
		mItem.mSubject = mSubject;
		int count = mRectCount;
		// Rectangles pass through RectF into the add item's own DM_RectF copies.
		ArrayList<RectF> mRectFs = new ArrayList<RectF>();
		for (int i = 0; i < count; ++i) {
			mRectFs.add(getRectFByIndex(i));
		}
		mItem.mRectCount = count;
		mItem.setRectFs(mRectFs);
		mItem.setQuadPoints(getQuadPoints());
		// A final alias so the anonymous callback can reach the add item.
		final UNL_AddUndoItem addItem = mItem;
		UNL_AddEvent addEvent = new UNL_AddEvent(mItem);
		addEvent.mPageIndex = mPageIndex;
		addEvent.mTag = 1;
		AppContext.getInstance().getDocManager().getEventManager().postEvent(2, "Underline", addEvent, AppContext.getInstance().getDocManager().getDocument(), new EventCallback() {

			@Override
			public void onEvent(DM_Event event, boolean success, int result,
					DM_Page page) {
				page.retain();
				if (success) {
					UNL_Annot annot = new UNL_Annot(page, "Underline", addItem.mBBox, addItem.mColor);
					annot.setProperties(addItem,false);
					// The loop below reads the add item's rectangles up to this count before
					// setRectFs resets it to the list size.
					annot.mRectCount = addItem.mRectCount;
					ArrayList<RectF> mRectFs = new ArrayList<RectF>();
					for (int i = 0; i < annot.mRectCount; ++i) {
						mRectFs.add(addItem.getRectFByIndex(i));
					}
					annot.setRectFs(mRectFs);
					// The restored annotation keeps the same mNM, so a later redo can find it
					// again with page.getAnnot.
					annot.setNM(mNM);
					annot.setFlags(addItem.mFlags);
					annot.setAuthor(addItem.mAuthor);
					annot.setContents(addItem.mContents);
					annot.setModifiedDate(addItem.mModifiedDate);
					annot.setCreationDate(addItem.mCreationDate);
					annot.setOpacity(addItem.mOpacity);
					annot.setQuadPoints(addItem.getQuadPoints());
					annot.setSubject(addItem.mSubject);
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
	public boolean redo() {
		UNL_DeleteEvent deleteEvent = new UNL_DeleteEvent(this);
		deleteEvent.mNM = mNM;
		// The constructor has already copied mNM and the page index, so these assignments change
		// nothing.
		deleteEvent.mPageIndex = mPageIndex;
		AppContext.getInstance().getDocManager().getEventManager().postEvent(2, "Underline", deleteEvent, AppContext.getInstance().getDocManager().getDocument(), new EventCallback() {

			@Override
			public void onEvent(DM_Event event, boolean success, int result,
					DM_Page page) {
				page.retain();
				if (success) {
					DM_Annot annot = (DM_Annot) page.getAnnot(mNM);
					// Selection is cleared before removal so the document's current annotation is
					// not the removed one.
					if (annot == AppContext.getInstance().getDocManager().getDocument().getCurrentAnnot()) {
						AppContext.getInstance().getDocManager().getDocument().setCurrentAnnot(null, false);
					}
					page.removedAnnot(annot, null);
					AppContext.getInstance().getDocManager().getDocument().setModified(true);
					PageView pageView = (PageView) AppContext.getInstance().getDocManager().getPageView(mPageIndex);
					if (pageView != null) {
						// The box is converted from PDF to page-view coordinates before the
						// refresh.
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
		UNL_DeleteEvent deleteEvent = new UNL_DeleteEvent(this);
		// No callback is passed, so the page is not changed here; the method always returns false.
		AppContext.getInstance().getDocManager().getEventManager().postEventForOOM(2, "Underline", deleteEvent, AppContext.getInstance().getDocManager().getDocument(), null);
		return false;
	}
}
