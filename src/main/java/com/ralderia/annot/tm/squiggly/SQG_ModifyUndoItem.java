/*
 * Records an annotation's color, opacity and contents both before and after an edit. Redo and undo
 * first copy the chosen side into this item's own mColor, mOpacity and mContents, then post a
 * modify event that wraps this item. The callback finds the annotation by NM, hands it this item
 * through setProperties, and sets the chosen color and opacity. It then marks the document
 * modified, reports the change to the page and redraws the page view over the box. Because the
 * chosen values are written into this item before posting, the item holds whichever side was
 * applied last.
 */
package com.ralderia.annot.tm.squiggly;

import android.graphics.RectF;

import com.ralderia.app.AppContext;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class SQG_ModifyUndoItem extends SQG_UndoItem {
	private static final long serialVersionUID = -5906109778318776434L;
	/**
	 * The mUndo fields hold the values undo restores; the matching mRedo fields hold the values
	 * redo applies.
	 */
	public int mUndoColor;
	public int mRedoColor;
	public String mUndoContents;
	public String mRedoContents;
	public int mUndoOpacity;
	public int mRedoOpacity;
	

	public SQG_ModifyUndoItem() {
		super();
	}
	
	@Override
	public String getDescription() {
		return null;
	}
	
	@Override
	public boolean redo() {
		SQG_ModifyEvent event = new SQG_ModifyEvent(this);
		event.mPageIndex = mPageIndex;
		// The redo values go into the item's own fields before posting, because the callback reads
		// mColor and mOpacity from this item.
		mColor = mRedoColor;
		mOpacity = mRedoOpacity;
		mContents = mRedoContents;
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
									annot.setProperties(SQG_ModifyUndoItem.this,
											false);
									// After setProperties, color and opacity are set again from
									// the values just chosen.
									annot.setColor(mColor);
									annot.setOpacity(mOpacity);
									AppContext.getInstance().getDocManager()
											.getDocument()
											.setModified(true);
									// The change is reported to the page after the document is
									// marked modified, and only then is the view redrawn.
									page.modifiedAnnot(annot,
											null);
									PageView pageView = AppContext
											.getInstance()
											.getDocManager()
											.getPageView(mPageIndex);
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
	public boolean undo() {
		SQG_ModifyEvent event = new SQG_ModifyEvent(this);
		event.mUndoItem.mNM = mNM;
		event.mPageIndex = mPageIndex;
		// The same pattern as redo, using the undo side of each value pair.
		mColor = mUndoColor;
		mOpacity = mUndoOpacity;
		mContents = mUndoContents;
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

									annot.setProperties(SQG_ModifyUndoItem.this,
											false);
									annot.setColor(mColor);
									annot.setOpacity(mOpacity);

									AppContext.getInstance().getDocManager()
											.getDocument()
											.setModified(true);
									page.modifiedAnnot(annot,
											null);
									PageView pageView = AppContext
											.getInstance()
											.getDocManager()
											.getPageView(mPageIndex);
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
		// Posts a modify event for this item with no callback, so nothing here updates the
		// annotation or the view, and returns false.
		SQG_ModifyEvent event = new SQG_ModifyEvent(this);
		AppContext.getInstance().getDocManager().getEventManager().postEventForOOM(2, "Squiggly", event, AppContext.getInstance().getDocManager().getDocument(), null);
		return false;
	}
}
