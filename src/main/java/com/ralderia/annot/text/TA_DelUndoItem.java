/*
 * Undo record for a deleted text annotation, the inverse of TA_AddUndoItem. undo rebuilds the
 * annotation by posting an add event that carries a full copy of this item's fields. redo posts a
 * delete event and removes the annotation found by NM. Both callbacks mark the document modified
 * and repaint the annotation's box when its page view exists. redoForOOM posts the delete event
 * through postEventForOOM without a tag or callback.
 */
package com.ralderia.annot.text;

import android.graphics.RectF;

import com.ralderia.app.AppContext;
import com.ralderia.app.logger.AppLogger;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class TA_DelUndoItem extends TA_UndoItem {

	private static final long serialVersionUID = 1L;

	public TA_DelUndoItem() {
		AppLogger.log("text", Integer.toString(mIcon));
	}

	@Override
	public String getDescription() {
		return null;
	}

	@Override
	public boolean undo() {
		// setCurrentValue runs first, so the fields copied after it from this item overwrite
		// whatever it set; the add item ends up with the deleted annotation's page, NM,
		// appearance, text and dates.
		final TA_AddUndoItem addItem = new TA_AddUndoItem();
		addItem.setCurrentValue(this);
		addItem.mPageIndex = mPageIndex;
		addItem.mNM = mNM;
		addItem.mType = mType;
		addItem.mSubject = mSubject;
		addItem.mIntent = mIntent;
		addItem.mFlags = mFlags;
		addItem.mReplyTo = mReplyTo;
		addItem.mReplyType = mReplyType;
		addItem.mColor = mColor;
		addItem.mOpacity = mOpacity;
		addItem.mIcon = mIcon;
		addItem.mBBox = mBBox;
		addItem.mAuthor = mAuthor;
		addItem.mContents = mContents;
		addItem.mCreationDate = mCreationDate;
		addItem.mModifiedDate = mModifiedDate;

		final TA_AddAnnotEvent event = new TA_AddAnnotEvent(addItem);
		event.mTag = 1;
		event.mPageIndex = mPageIndex;
		event.mNM = mNM;
		AppContext.getInstance().getDocManager().getEventManager().postEvent(
				2, 
				"Text", 
				event, 
				AppContext.getInstance().getDocManager().getDocument(), 
				new DM_Event.EventCallback() {
					@Override
					public void onEvent(DM_Event event, boolean succeed, int tag, DM_Page page) {
						if (succeed) {
							// The new annotation is built from this item's own fields; addItem is
							// only passed to setProperties, and because it holds copies of the
							// same values the result matches.
							TA_Annot annot = new TA_Annot(page,
									"Text", mBBox, mColor, mIcon);
							annot.setProperties(addItem, false);
							annot.setNM(mNM);
							annot.setReplyTo(mReplyTo);
							annot.setReplyType(mReplyType);
							annot.setContents(mContents);
							annot.setAuthor(mAuthor);
							annot.setOpacity(mOpacity);
							annot.setCreationDate(mCreationDate);
							annot.setModifiedDate(mModifiedDate);
							annot.setSubject(mSubject);
							annot.setIntent(mIntent);
							annot.setFlags(mFlags);
							
							// The annotation is added only after every setter has run, so the page
							// receives it fully populated.
							page.addedAnnot(annot, null);

							AppContext.getInstance().getDocManager().getDocument().setModified(true);
							PageView pageView = AppContext.getInstance().getDocManager().getPageView(mPageIndex);
							if (pageView != null) {
								RectF rect = annot.getBBox().toRectF();
								pageView.convertPdfRectToPageViewRect(rect);
								pageView.refresh(AnnotUtil.toRect(rect), true, false, null);
							}
						}
					}
		});
		return true;
	}

	@Override
	public boolean redo() {
		final TA_DelAnnotEvent event = new TA_DelAnnotEvent(this);
		event.mTag = 1;
		event.mPageIndex = mPageIndex;
		AppContext.getInstance().getDocManager().getEventManager().postEvent(
				2, 
				"Text", 
				event, 
				AppContext.getInstance().getDocManager().getDocument(), 
				new DM_Event.EventCallback() {
					@Override
					public void onEvent(DM_Event event, boolean succeed, int tag, DM_Page page) {
						if (succeed) {
							// Kept retained through removal and released after it; a failed event
							// retains nothing and may come with no page.
							page.retain();
							TA_Annot annot = (TA_Annot)page.getAnnot(mNM);
							// A removed annotation that is the current selection is first cleared
							// from the selection.
							if (annot == AppContext.getInstance().getDocManager().getDocument().getCurrentAnnot()) {
								AppContext.getInstance().getDocManager().getDocument().setCurrentAnnot(null, false);
							}
							page.removedAnnot(annot, null);		
							AppContext.getInstance().getDocManager().getDocument().setModified(true);
							PageView pageView = AppContext.getInstance().getDocManager().getPageView(mPageIndex);
							if (pageView != null) {			
								// The repaint area comes from this item's stored box, because the
								// annotation has just been removed from the page.
								RectF rect = mBBox.toRectF();
								pageView.convertPdfRectToPageViewRect(rect);
								pageView.refresh(AnnotUtil.toRect(rect), true, false, null);		
							}
							page.release();
						}
					}
		});
		return true;
	}

	@Override
	public boolean redoForOOM() {
		// Posted without a tag or callback, so nothing here removes the annotation from the page
		// or repaints it.
		TA_DelAnnotEvent event = new TA_DelAnnotEvent(this);
		event.mPageIndex = mPageIndex;
		AppContext.getInstance().getDocManager().getEventManager().postEventForOOM(
				2, 
				"Text", 
				event, 
				AppContext.getInstance().getDocManager().getDocument(), 
				null);
		return true;
	}

}
