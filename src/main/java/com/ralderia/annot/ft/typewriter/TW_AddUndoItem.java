/*
 * Re-creates or removes a typewriter free-text annotation from the values stored in this undo
 * item. Each operation builds an event and posts it through the document's event manager. The
 * event takes its annotation name from the item it wraps. The page work happens only in the
 * callback, and only when the event succeeds: the annotation is added or removed, the document is
 * marked modified, and the annotation's rectangle is redrawn when that page has a view. Undo of an
 * add is posted as a delete event driven by a fresh delete item.
 */
package com.ralderia.annot.ft.typewriter;

import android.graphics.RectF;

import com.ralderia.app.AppContext;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class TW_AddUndoItem extends TW_UndoItem {
	private static final long serialVersionUID = 1L;

	public TW_AddUndoItem() {
		com.ralderia.app.logger.AppLogger.log("font", mFont);
		com.ralderia.app.logger.AppLogger.log("fontsize", Float.toString(mFontSize));
	}

	@Override
	public String getDescription() {
		return null;
	}
	
	@Override
	public boolean redo() {
		// The event copies this item's mNM, so the name must be set before redo is called.
		TW_AddAnnotEvent event = new TW_AddAnnotEvent(TW_AddUndoItem.this);
		event.mPageIndex = mPageIndex;
		event.mTag = 1;
		
		// Redo returns true as soon as the event is queued; the annotation only exists on the page
		// once the callback runs with success.
		AppContext.getInstance().getDocManager().getEventManager().postEvent(2, "FreeTextTypewriter",
				event, AppContext.getInstance().getDocManager().getDocument(), new DM_Event.EventCallback()
				{
					@Override
					public void onEvent(DM_Event evt, boolean bSuccess, int index, DM_Page obj)
					{
						if (bSuccess)
						{
							// Box, color, font and size go through the constructor and the rest
							// are set below. Flags are applied only when recorded, so a null
							// mFlags leaves the new annotation's defaults.
							TW_Annot annot = new TW_Annot(obj, "FreeTextTypewriter", mBBox, mColor, mFont, mFontSize);
							annot.setProperties(TW_AddUndoItem.this, false);
							annot.setNM(mNM);

							annot.setContents(mContents);
							annot.setAuthor(mAuthor);
							annot.setOpacity(mOpacity);

							annot.setSubject(mSubject);
							annot.setModifiedDate(mModifiedDate);
							annot.setCreationDate(mCreationDate);
							if (mFlags != null) {
								annot.setFlags(mFlags);
							}
							// The annotation is added to the page before the redraw, so the
							// refreshed area shows it.
							obj.addedAnnot(annot, null);
							AppContext.getInstance().getDocManager().getDocument().setModified(true);
							
							PageView pageView = AppContext.getInstance().getDocManager().getPageView(mPageIndex);
							if ( pageView != null){
								// The box is read back from the new annotation and converted from
								// PDF to page-view coordinates before the refresh.
								RectF refresh_annotRect = annot.getBBox().toRectF();
								pageView.convertPdfRectToPageViewRect(refresh_annotRect);
								pageView.refresh(AnnotUtil.toRect(refresh_annotRect), true, false, null);
							}
						}
					}
				});
		return true;
	}

	@Override
	public boolean redoForOOM() {
		// Posts the same add event without a callback, so nothing is built on the page here.
		TW_AddAnnotEvent event = new TW_AddAnnotEvent(this);
		event.mPageIndex = mPageIndex;
		AppContext.getInstance().getDocManager().getEventManager().postEventForOOM(2, "FreeTextTypewriter",
				event, AppContext.getInstance().getDocManager().getDocument(), null);
		return true;
	}

	@Override
	public boolean undo() {
		// The delete item needs only the name and page index to locate the annotation; its other
		// values are captured from the live annotation in the callback.
		final TW_DelUndoItem delItem = new TW_DelUndoItem();
		delItem.mNM = mNM;
		delItem.mPageIndex = mPageIndex;
		TW_DelAnnotEvent event = new TW_DelAnnotEvent(delItem);
		event.mPageIndex = mPageIndex;
		event.mTag = 1;
		
		AppContext.getInstance().getDocManager().getEventManager().postEvent(2, "FreeTextTypewriter",
		event, AppContext.getInstance().getDocManager().getDocument(), new DM_Event.EventCallback()
		{
			@Override
			public void onEvent(DM_Event evt, boolean bSuccess, int index, DM_Page obj)
			{
				if (bSuccess)
				{
					// The page is retained for the callback and released at the end; a failed
					// event retains nothing and may come with no page.
					obj.retain();
					TW_Annot annot = (TW_Annot)obj.getAnnot(mNM);
					if ( annot == AppContext.getInstance().getDocManager().getDocument().getCurrentAnnot())
						AppContext.getInstance().getDocManager().getDocument().setCurrentAnnot(null, false);
					// Copies the annotation's current values into the delete item before the
					// annotation leaves the page, so that delete can later be undone.
					delItem.setCurrentValue(annot);
					obj.removedAnnot(annot, null);
					
					AppContext.getInstance().getDocManager().getDocument().setModified(true);
					
					PageView pageView = AppContext.getInstance().getDocManager().getPageView(mPageIndex);
					if ( pageView != null){
						// The refresh uses this item's stored box, because the annotation has
						// already been removed.
						RectF refresh_annotRect = mBBox.toRectF();
						pageView.convertPdfRectToPageViewRect(refresh_annotRect);
						pageView.refresh(AnnotUtil.toRect(refresh_annotRect), true, false, null);
					}
					
					obj.release();
				}
			}
		});
		return true;
	}

}
