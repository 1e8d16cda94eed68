/*
 * Removes or restores a typewriter free-text annotation by posting events through the document's
 * event manager. Redo deletes the annotation found by name on its page. Undo rebuilds the
 * annotation from a full copy of this item's fields placed in an add item, so this item must
 * already hold the annotation's state, captured from it before deletion. Page changes happen only
 * in the callbacks of successful events. Those callbacks also mark the document modified and
 * redraw the affected rectangle when the page view exists.
 */
package com.ralderia.annot.ft.typewriter;

import android.graphics.RectF;

import com.ralderia.app.AppContext;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class TW_DelUndoItem extends TW_UndoItem {
	private static final long serialVersionUID = 1L;

	public TW_DelUndoItem() {
		com.ralderia.app.logger.AppLogger.log("font", mFont);
		com.ralderia.app.logger.AppLogger.log("fontsize", Float.toString(mFontSize));
	}

	@Override
	public String getDescription() {
		return null;
	}

	@Override
	public boolean redo() {
		// A fresh item with only the name and page index is enough for the event to locate the
		// annotation.
		TW_DelUndoItem delItem = new TW_DelUndoItem();
		delItem.mNM = mNM;
		delItem.mPageIndex = mPageIndex;
		TW_DelAnnotEvent event = new TW_DelAnnotEvent(delItem);
		event.mTag = 1;
		event.mPageIndex = mPageIndex;
		
		// Returns true once the event is queued; the removal happens later, in the callback.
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
					// If the annotation being removed is the current selection, the selection is
					// cleared first.
					if ( annot == AppContext.getInstance().getDocManager().getDocument().getCurrentAnnot())
						AppContext.getInstance().getDocManager().getDocument().setCurrentAnnot(null, false);
					obj.removedAnnot(annot, null);
					
					AppContext.getInstance().getDocManager().getDocument().setModified(true);
					
					PageView pageView = AppContext.getInstance().getDocManager().getPageView(mPageIndex);
					if ( pageView != null){
						// The refresh uses this item's stored box, because the annotation is
						// already off the page.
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

	@Override
	public boolean redoForOOM() {
		// Posts this item itself with no callback, so no page work happens here.
		TW_DelAnnotEvent event = new TW_DelAnnotEvent(this);
		event.mPageIndex = mPageIndex;
		AppContext.getInstance().getDocManager().getEventManager().postEventForOOM(2, "FreeTextTypewriter",
				event, AppContext.getInstance().getDocManager().getDocument(), null);
		return true;
	}

	@Override
	public boolean undo() {
		final TW_AddUndoItem addItem = new TW_AddUndoItem();
		// setCurrentValue reads this item as attributes; the direct copies below then overwrite
		// the fields it set, including font, size and contents, with the raw stored values.
		addItem.setCurrentValue(this);
		addItem.mPageIndex = mPageIndex;
		addItem.mNM = mNM;
		addItem.mColor = mColor;
		addItem.mOpacity = mOpacity;
		addItem.mFont = mFont;
		addItem.mFontSize = mFontSize;
		addItem.mBBox = mBBox;
		addItem.mAuthor = mAuthor;
		addItem.mContents = mContents;
		addItem.mModifiedDate = mModifiedDate;
		addItem.mCreationDate = mCreationDate;
		addItem.mFlags = mFlags;
		// The composed-text list is shared by reference, not copied.
		addItem.mComposedText = mComposedText;
		addItem.mTextLineCount = mTextLineCount;
		addItem.mSubject = mSubject;
		
		TW_AddAnnotEvent event = new TW_AddAnnotEvent(addItem);
		event.mTag = 1;
		event.mPageIndex = mPageIndex;
		event.mNM = mNM;
		
		AppContext.getInstance().getDocManager().getEventManager().postEvent(2, "FreeTextTypewriter",
				event, AppContext.getInstance().getDocManager().getDocument(), new DM_Event.EventCallback()
				{
					@Override
					public void onEvent(DM_Event evt, boolean bSuccess, int index, DM_Page obj)
					{
						if (bSuccess)
						{
							// The annotation is rebuilt from this item's fields, which match
							// addItem's, and then takes addItem's properties.
							TW_Annot annot = new TW_Annot(obj, "FreeTextTypewriter", mBBox, mColor, mFont, mFontSize);
							annot.setProperties(addItem, false);
							annot.setNM(mNM);

							annot.setContents(mContents);
							annot.setAuthor(mAuthor);
							annot.setOpacity(mOpacity);

							annot.setSubject(mSubject);
							annot.setModifiedDate(mModifiedDate);
							// Flags are applied only when recorded, so a null mFlags leaves the
							// defaults.
							if (mFlags != null) {
								annot.setFlags(mFlags);
							}
							obj.addedAnnot(annot, null);
							AppContext.getInstance().getDocManager().getDocument().setModified(true);
							
							PageView pageView = AppContext.getInstance().getDocManager().getPageView(mPageIndex);
							if ( pageView != null){
								RectF refresh_annotRect = annot.getBBox().toRectF();
								pageView.convertPdfRectToPageViewRect(refresh_annotRect);
								pageView.refresh(AnnotUtil.toRect(refresh_annotRect), true, false, null);
							}
						}
					}
				});
		return true;
	}

}
