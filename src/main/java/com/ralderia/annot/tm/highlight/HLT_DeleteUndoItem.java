/*
 * Undo record for a deleted highlight. undo turns it into an HLT_AddUndoItem that carries the
 * saved fields and rectangles, then posts an add event whose callback recreates the HLT_Annot on
 * the page. redo posts a delete event for this item, and its callback finds the annotation by mNM
 * and removes it. Each callback stops on failure, holds the page with retain and release while
 * changing it, marks the document modified and repaints the annotation's box when a page view is
 * returned.
 */
package com.ralderia.annot.tm.highlight;

import android.graphics.RectF;

import com.ralderia.app.AppContext;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_RectF;

import java.util.ArrayList;

class HLT_DeleteUndoItem extends HLT_UndoItem{

	private static final long serialVersionUID = -1563615077923159291L;
	
	private ArrayList<RectF> mRectFs;
	
	public HLT_DeleteUndoItem() {
		mRectFs = new ArrayList<RectF>();
	}
	
	/**
	 * Needs a non-null list, because addAll of null throws; the RectF objects are shared with the
	 * argument, not copied.
	 */
	public void setRectFs(ArrayList<RectF> rects){
		mRectFs.clear();
		mRectFs.addAll(rects);
	}
	
	@Override
	public String getDescription() {
		return null;
	}

	@Override
	public boolean undo() {
		final HLT_AddUndoItem addItem = new HLT_AddUndoItem();
		// The assignments below come after setCurrentValue, so for these fields the add item ends
		// up with this item's values.
		addItem.setCurrentValue(HLT_DeleteUndoItem.this);
		addItem.mNM = mNM;
		addItem.mSubject = mSubject;
		addItem.mAuthor = mAuthor;
		// A new DM_RectF is built from mBBox, so the recreated annotation gets its own box object
		// instead of this item's.
		addItem.mBBox = new DM_RectF(mBBox);
		addItem.mColor = mColor;
		addItem.mContents = mContents;
		addItem.mModifiedDate = mModifiedDate;
		addItem.mOpacity = mOpacity;
		addItem.mPageIndex = mPageIndex;
		addItem.mType = mType;
		addItem.setRectFs(mRectFs);
		
		HLT_AddEvent event = new HLT_AddEvent(addItem);
		
		AppContext.getInstance().getDocManager().getEventManager().postEvent(2, "Highlight", event, 
				AppContext.getInstance().getDocManager().getDocument(), new DM_Event.EventCallback() {
			@Override
			public void onEvent(DM_Event event, boolean success, int result, DM_Page page) {
				if (!success) return;
				page.retain();
				HLT_Annot annot = new HLT_Annot(page, "Highlight",
						addItem.mBBox, addItem.mColor);
				annot.setProperties(addItem, false);
				// The add item's rectangles also rebuild the recreated annotation's quad points.
				annot.setRectFs(addItem.mRectFList);
				page.addedAnnot(annot, null);
				AppContext.getInstance().getDocManager().getDocument().setModified(true);
				PageView pageView = AppContext.getInstance().getDocManager().getPageView(mPageIndex);
				if (pageView != null) {
					RectF dirty = annot.getBBox().toRectF();
					pageView.convertPdfRectToPageViewRect(dirty);
					pageView.refresh(AnnotUtil.toRect(dirty), true, false, null);
				}
				page.release();
			}
		});
		return true;
	}

	@Override
	public boolean redo() {
		HLT_DeleteEvent event = new HLT_DeleteEvent(HLT_DeleteUndoItem.this);
		
		AppContext.getInstance().getDocManager().getEventManager().postEvent(2, "Highlight", 
				event, AppContext.getInstance().getDocManager().getDocument(), new DM_Event.EventCallback() {
			@Override
			public void onEvent(DM_Event event, boolean success, int result, DM_Page page) {
				if (!success) return;
				// When no annotation matches mNM, the page and the document are left unchanged.
				DM_Annot annot = page.getAnnot(mNM); 
				if (annot != null) {
					page.retain();
					
					if (annot == AppContext.getInstance().getDocManager().getDocument().getCurrentAnnot()) {
						AppContext.getInstance().getDocManager().getDocument().setCurrentAnnot(null, false);// exit current Annot
					}
					page.removedAnnot(annot, null);
					AppContext.getInstance().getDocManager().getDocument().setModified(true);
					PageView pageView = AppContext.getInstance().getDocManager().getPageView(mPageIndex);
					if (pageView != null) {
						RectF dirty = annot.getBBox().toRectF();
						pageView.convertPdfRectToPageViewRect(dirty);
						pageView.refresh(AnnotUtil.toRect(dirty), true, false, null);
					}
					page.release();
				}
			}
		});
		return true;
	}

	@Override
	public boolean redoForOOM() {
		// Posts the delete event with no callback, so no callback work runs here, and returns
		// false.
		HLT_DeleteEvent event = new HLT_DeleteEvent(this);
		AppContext.getInstance().getDocManager().getEventManager().postEventForOOM(2, "Highlight", 
				event, AppContext.getInstance().getDocManager().getDocument(), null);
		return false;
	}
}
