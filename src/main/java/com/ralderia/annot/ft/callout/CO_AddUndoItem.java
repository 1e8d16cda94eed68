/*
 * Undo record for creating a callout annotation. undo posts a delete event for the stored NM. When
 * that succeeds, it clears the current annotation if that annotation is the one removed, drops it
 * from the page, marks the document modified and repaints its old box. redo posts an add event
 * and, on success, rebuilds the annotation from the stored geometry, font and text fields, adds it
 * to the page, marks the document modified and repaints. redoForOOM posts the same add event
 * through postEventForOOM without a callback. All three return true once posting returns.
 */
package com.ralderia.annot.ft.callout;

import android.graphics.RectF;

import com.ralderia.app.logger.AppLogger;
import com.ralderia.app.AppContext;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class CO_AddUndoItem extends CO_UndoItem
{
	private static final long serialVersionUID = 1L;

	public CO_AddUndoItem()
	{
		// Logs the callout fields as they stand at construction, before any caller has assigned
		// this item's values.
		AppLogger.log("font", mFont);
		AppLogger.log("fontsize", Float.toString(mFontSize));
		AppLogger.log("startingPt", String.valueOf(mStartingPt));
		AppLogger.log("kneePt", String.valueOf(mKneePt));
		AppLogger.log("endingPt", String.valueOf(mEndingPt));
		AppLogger.log("textbbox", String.valueOf(mTextBBox));
		AppLogger.log("borderType", Integer.toString(mBorderType));
	}
	
	@Override
	public String getDescription()
	{
		return null;
	}

	@Override
	public boolean undo()
	{
		
		// Undoing an add means deleting, so a delete item with the same NM and page index is built
		// and posted as a CO_DelAnnotEvent.
		CO_DelUndoItem delUndoItem = new CO_DelUndoItem();
		delUndoItem.mNM = mNM;
		delUndoItem.mPageIndex = mPageIndex;
		
		CO_DelAnnotEvent event = new CO_DelAnnotEvent(delUndoItem);
		event.mPageIndex = mPageIndex;
		event.mTag = 1;
		
		AppContext.getInstance()
		.getDocManager()
		.getEventManager()
		.postEvent(2,
				"FreeTextCallout", event, AppContext
						.getInstance().getDocManager().getDocument(), new DM_Event.EventCallback() {

					@Override
					public void onEvent(DM_Event dmvent,
							boolean successful, int eventType, DM_Page page) {
						if (successful) {
							// Holds the page across the callback and releases it at the end; a
							// failed event retains nothing and may come with no page.
							page.retain();
							CO_Annot annot = (CO_Annot)page.getAnnot(mNM);
							// If the annotation being removed is the current annotation, the
							// selection is cleared first so the document does not keep pointing at
							// it.
							if (annot == AppContext.getInstance()
									.getDocManager().getDocument()
									.getCurrentAnnot()) {
								AppContext.getInstance().getDocManager()
										.getDocument()
										.setCurrentAnnot(null, false);
							}
							page.removedAnnot(annot, null);
							AppContext.getInstance().getDocManager()
									.getDocument().setModified(true);
							
							PageView pageView = AppContext
									.getInstance()
									.getDocManager()
									.getPageView(mPageIndex);
							
							if (pageView != null)
							{
								// Repaints the recorded mBBox after converting it from PDF to
								// page-view coordinates. This happens only when the page view
								// exists.
								RectF refreshRect = mBBox.toRectF();
								
								pageView.convertPdfRectToPageViewRect(refreshRect);
								pageView.refresh(AnnotUtil.toRect(refreshRect), true, false, null);
							}
							page.release();
						}
					}
				});
		
		return true;
	}

	@Override
	public boolean redo()
	{
		// Redo posts this item itself in a CO_AddAnnotEvent; the annotation object is created only
		// in the success callback.
		CO_AddAnnotEvent event = new CO_AddAnnotEvent(this);
		event.mPageIndex = mPageIndex;
		event.mTag = 1;
		
		AppContext.getInstance()
		.getDocManager()
		.getEventManager()
		.postEvent(2,
				"FreeTextCallout", event, AppContext
						.getInstance().getDocManager().getDocument(), new DM_Event.EventCallback() {

					@Override
					public void onEvent(DM_Event dmvent,
							boolean successful, int eventType, DM_Page page) {
						if (successful) {
							CO_Annot annot = new CO_Annot(page,
									"FreeTextCallout", mBBox, mColor, mFont, mFontSize,
									mStartingPt, mKneePt, mEndingPt, mTextBBox, mBorderType);
							
							// setProperties runs before the explicit setters, so the NM, contents,
							// author, opacity, subject and date set after it win over whatever it
							// applied.
							annot.setProperties(CO_AddUndoItem.this, false);
							annot.setNM(mNM);
							annot.setContents(mContents);
							annot.setAuthor(mAuthor);
							annot.setOpacity(mOpacity);
							annot.setSubject(mSubject);
							annot.setModifiedDate(mModifiedDate);
							// Flags are applied only when recorded. Otherwise the annotation keeps
							// what the constructor and setProperties gave it.
							if (mFlags != null)
							{
								annot.setFlags(mFlags);
							}
							page.addedAnnot(annot, null);
							
							AppContext.getInstance().getDocManager()
									.getDocument().setModified(true);
							
							PageView pageView = AppContext
									.getInstance()
									.getDocManager()
									.getPageView(mPageIndex);
							
							if (pageView != null)
							{
								// Unlike undo, the repaint area comes from the new annotation's
								// box rather than from mBBox.
								RectF refreshRect = annot.getBBox().toRectF();
								
								pageView.convertPdfRectToPageViewRect(refreshRect);
								pageView.refresh(AnnotUtil.toRect(refreshRect), true, false, null);
							}							
						}
					}					
				});
		
		return true;
	}
	
	@Override
	public boolean redoForOOM()
	{
		// No callback is attached, so none of the page, modified-flag or repaint steps done in
		// redo happen here.
		CO_AddAnnotEvent event = new CO_AddAnnotEvent(this);
		event.mPageIndex = mPageIndex;

		AppContext.getInstance().getDocManager().getEventManager()
				.postEventForOOM(2, "FreeTextCallout",
						event,
						AppContext.getInstance().getDocManager()
								.getDocument(), null);
		return true;
	}
	
}
