/*
 * Undo record for a newly created text annotation. undo posts a delete event, and once that event
 * succeeds it finds the annotation on the page by NM and removes it. redo posts an add event and
 * rebuilds a TA_Annot from the fields stored on this item. Both callbacks mark the document
 * modified and repaint the annotation's box when its page view exists. redoForOOM posts the same
 * add event through postEventForOOM with no callback, so it builds and repaints nothing itself.
 */
package com.ralderia.annot.text;

import android.graphics.RectF;

import com.ralderia.app.AppContext;
import com.ralderia.app.logger.AppLogger;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class TA_AddUndoItem extends TA_UndoItem {

	private static final long serialVersionUID = 1L;

	public TA_AddUndoItem() {
		AppLogger.log("text", Integer.toString(mIcon));
	}

	@Override
	public String getDescription() {
		return null;
	}

	@Override
	public boolean undo() {
		// The delete item mirrors this one so the delete event carries the same page, NM and reply
		// target; the rest of its values are captured from the live annotation in the callback.
		final TA_DelUndoItem delItem = new TA_DelUndoItem();	
		delItem.mPageIndex = mPageIndex;
		delItem.mNM = mNM;
		delItem.mReplyTo = mReplyTo;
		
		final TA_DelAnnotEvent event = new TA_DelAnnotEvent(delItem);
		event.mPageIndex = mPageIndex;
		event.mTag = 1;
		
		AppContext.getInstance().getDocManager().getEventManager().postEvent(
				2, 
				"Text", 
				event, 
				AppContext.getInstance().getDocManager().getDocument(), 
				new DM_Event.EventCallback() {
					@Override
					public void onEvent(DM_Event event, boolean succeed, int tag, DM_Page page) {
						if (succeed) {
							// The page is retained while the annotation is looked up and removed,
							// and released on every path, including a missing annotation; a failed
							// event retains nothing and may come with no page.
							page.retain();
							TA_Annot annot = (TA_Annot)page.getAnnot(mNM);
							if (annot==null) {
								page.release();
								return;
							}
							// If the annotation about to be removed is the current selection, the
							// selection is cleared first so the document does not keep pointing at
							// a removed annotation.
							if (annot == AppContext.getInstance().getDocManager().getDocument().getCurrentAnnot()) {
								AppContext.getInstance().getDocManager().getDocument().setCurrentAnnot(null, false);
							}
							// Captures the annotation's full state into the delete item before
							// removal, so the event's item describes what was deleted.
							delItem.setCurrentValue(annot);
							page.removedAnnot(annot, null);
							AppContext.getInstance().getDocManager().getDocument().setModified(true);
							PageView pageView = AppContext.getInstance().getDocManager().getPageView(mPageIndex);
							if (pageView != null) {
								// The repaint area is this item's stored box converted from PDF to
								// view coordinates, not a box read from the removed annotation.
								RectF rectF = mBBox.toRectF();
								pageView.convertPdfRectToPageViewRect(rectF);
								pageView.refresh(AnnotUtil.toRect(rectF), true, false, null);
							}
							page.release();
						}
					}
		});
		return true;
	}

	@Override
	public boolean redo() {
		final TA_AddAnnotEvent addEvent = new TA_AddAnnotEvent(this);
		addEvent.mPageIndex = this.mPageIndex;
		addEvent.mTag = 1;
		AppContext.getInstance().getDocManager().getEventManager().postEvent(
				2, 
				"Text", 
				addEvent, 
				AppContext.getInstance().getDocManager().getDocument(), 
				new DM_Event.EventCallback() {

					@Override
					public void onEvent(DM_Event event, boolean succeed,
							int tag, DM_Page page) {
						if (succeed) {
							TA_Annot annot = new TA_Annot(page, "Text",
									TA_AddUndoItem.this.mBBox, TA_AddUndoItem.this.mColor, TA_AddUndoItem.this.mIcon);
							// setProperties applies the shared attributes first; the setters that
							// follow write each stored field again, so these values are the last
							// ones set.
							annot.setProperties(TA_AddUndoItem.this, false);
							annot.setNM(TA_AddUndoItem.this.mNM);
							annot.setReplyTo(TA_AddUndoItem.this.mReplyTo);
							annot.setContents(TA_AddUndoItem.this.mContents);
							annot.setAuthor(TA_AddUndoItem.this.mAuthor);
							annot.setOpacity(TA_AddUndoItem.this.mOpacity);
							annot.setModifiedDate(TA_AddUndoItem.this.mModifiedDate);
							annot.setCreationDate(TA_AddUndoItem.this.mCreationDate);
							annot.setReplyType(TA_AddUndoItem.this.mReplyType);
							annot.setSubject(TA_AddUndoItem.this.mSubject);
							annot.setIntent(TA_AddUndoItem.this.mIntent);
							annot.setFlags(TA_AddUndoItem.this.mFlags);
							
							page.addedAnnot(annot, null);

							AppContext.getInstance().getDocManager().getDocument().setModified(true);
							PageView pageView = AppContext.getInstance().getDocManager().getPageView(TA_AddUndoItem.this.mPageIndex);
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
	public boolean redoForOOM() {
		// Unlike redo, no tag is set and no callback is passed.
		TA_AddAnnotEvent addEvent = new TA_AddAnnotEvent(this);
		addEvent.mPageIndex = this.mPageIndex;
		AppContext.getInstance().getDocManager().getEventManager().postEventForOOM(
				2, 
				"Text", 
				addEvent, 
				AppContext.getInstance().getDocManager().getDocument(), 
				null);
		return true;
	}

}
