/*
 * Undo record for an added highlight. undo posts a delete event for the same mNM and page, and its
 * callback removes the annotation from the page. redo posts an add event built from this item, and
 * its callback rebuilds an HLT_Annot from the stored box, color, properties and rectangles. Each
 * callback stops when the event fails, holds the page with retain and release while changing it,
 * marks the document modified and repaints the annotation's box when a page view is returned.
 */
package com.ralderia.annot.tm.highlight;

import android.graphics.RectF;

import com.ralderia.app.AppContext;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

import java.util.ArrayList;

class HLT_AddUndoItem extends HLT_UndoItem {
	
	private static final long serialVersionUID = -2543408023923908544L;
	/**
	 * Text rectangles of the highlight; the field is final, so setRectFs replaces the list's
	 * contents rather than the list.
	 */
	protected final ArrayList<RectF> mRectFList;
	
	public HLT_AddUndoItem() {
		super();
		mRectFList = new ArrayList<RectF>();
	}
	
	/**
	 * A null argument leaves the current rectangles as they were; the list holds the same RectF
	 * objects as the argument, not copies.
	 */
	public void setRectFs(ArrayList<RectF> rects){
		if(rects != null){
			mRectFList.clear();
			mRectFList.addAll(rects);
		}
	}
	
	@Override
	public String getDescription() {
		return null;
	}

	@Override
	public boolean undo() {
		
		// Only mNM and the page index are set, because the delete callback finds the annotation on
		// the page by mNM.
		HLT_DeleteUndoItem deleteUndoItem = new HLT_DeleteUndoItem();
		deleteUndoItem.mNM = mNM;
		deleteUndoItem.mPageIndex = mPageIndex;
		HLT_DeleteEvent event = new HLT_DeleteEvent(deleteUndoItem);
		
		AppContext.getInstance().getDocManager().getEventManager().postEvent(2, "Highlight", event, 
				AppContext.getInstance().getDocManager().getDocument(), new DM_Event.EventCallback() {
			@Override
			public void onEvent(DM_Event event, boolean success, int result, DM_Page page) {
				if (!success) return;
				DM_Annot annot = page.getAnnot(mNM); 
				if (annot != null) {
					if (annot == AppContext.getInstance().getDocManager().getDocument().getCurrentAnnot()) {
						AppContext.getInstance().getDocManager().getDocument().setCurrentAnnot(null, false);// exit current Annot
					}
					page.retain();
					page.removedAnnot(annot, null);
					AppContext.getInstance().getDocManager().getDocument().setModified(true);
					PageView pageView = AppContext.getInstance().getDocManager().getPageView(mPageIndex);
					if (pageView != null) {
						// The bounding box is in PDF coordinates, so it is converted to page view
						// coordinates before that area is refreshed.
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
	public boolean redo() {
		HLT_AddEvent event = new HLT_AddEvent(this);
		
		AppContext.getInstance().getDocManager().getEventManager().postEvent(2, "Highlight", 
				event, AppContext.getInstance().getDocManager().getDocument(), new DM_Event.EventCallback() {
			@Override
			public void onEvent(DM_Event event, boolean success, int result, DM_Page page) {
				if (!success) return;
				page.retain();
				HLT_Annot annot = new HLT_Annot(page, "Highlight",
						mBBox, mColor);
				// Properties come from this item; the stored rectangles then also fill the
				// annotation's quad points.
				annot.setProperties(HLT_AddUndoItem.this, false);
				annot.setRectFs(mRectFList);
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
	public boolean redoForOOM() {
		// Posts the same add event with no callback, so no page or view work runs here, and
		// returns false.
		HLT_AddEvent event = new HLT_AddEvent(this);
		AppContext.getInstance().getDocManager().getEventManager().postEventForOOM(2, "Highlight", 
				event, AppContext.getInstance().getDocManager().getDocument(), null);
		return false;
	}
}
