/*
 * Reverses and replays the deletion of a polygon-family annotation through the document's event
 * manager. undo copies every saved property into a new PLG_AddUndoItem and wraps it in a
 * PLG_AddEvent; on success, the callback rebuilds a PLG_Annot on the page from those properties.
 * redo wraps this item in a PLG_DeleteEvent, and the callback removes the annotation found by its
 * mNM. Both callbacks mark the document modified and redraw the annotation's bounding box on the
 * page view, if one is returned.
 */
package com.ralderia.annot.polygon;

import android.graphics.Rect;
import android.graphics.RectF;

import com.ralderia.app.AppContext;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class PLG_DeleteUndoItem extends PLG_UndoItem
{
	private static final long serialVersionUID = -1;

	public PLG_DeleteUndoItem()
	{
		mOpType = 102;
	}

	public boolean undo()
	{
		// The add item carries the deleted annotation's saved state, including vertices, fill,
		// arrow styles and border-effect values, so the recreated annotation matches the one that
		// was removed.
		PLG_AddUndoItem aui = new PLG_AddUndoItem();
		aui.mPageIndex = mPageIndex;
		aui.mType = mType;
		aui.mNM = mNM;
		aui.mFlags = mFlags;
		aui.mSubject = mSubject;
		aui.mIntent = mIntent;
		aui.mColor = mColor;
		aui.mOpacity = mOpacity;
		aui.mBBox = mBBox;
		aui.mLineWidth = this.mLineWidth;
		aui.mBorderStyle = mBorderStyle;
		aui.mDashes = mDashes;
		aui.mAuthor = mAuthor;
		aui.mCreationDate = mCreationDate;
		aui.mModifiedDate = mModifiedDate;
		aui.mContents = mContents;
		aui.mReplyType = mReplyType;
		aui.mReplyTo = mReplyTo;
		aui.setVertices(getVertices());
		aui.setHasFillColor(getHasFillColor());
		aui.setFillColor(getFillColor());
		aui.setStartArrowStyle(getStartArrowStyle());
		aui.setEndArrowStyle(getEndArrowStyle());
		aui.setBEStyle(getBEStyle());
		aui.setBEType(getBEType());
		PLG_AddEvent event = new PLG_AddEvent(aui);
		event.mPageIndex = mPageIndex;
		event.mNM = aui.mNM;
		// The page work happens inside the callback, and undo returns true whatever value of
		// succeed the callback later receives.
		AppContext.getInstance().getDocManager().getEventManager().postEvent(2, event.mUndoItem.mType, event,
				AppContext.getInstance().getDocManager().getDocument(), new DM_Event.EventCallback()
				{
					@Override
					public void onEvent(DM_Event event, boolean succeed, int option,
							DM_Page page)
					{
						// On failure nothing is added to the page and the document is not marked
						// modified.
						if (succeed)
						{
							PLG_Annot annot = new PLG_Annot(page,
									event.mUndoItem.mType);
							annot.setProperties(event.mUndoItem, false);
							page.addedAnnot(annot, null);
							AppContext.getInstance().getDocManager().getDocument().setModified(true);
							PageView pageView = AppContext.getInstance().getDocumentManager().getDocViewer()
									.getPageView(mPageIndex);
							if (pageView != null)
							{
								// refresh annot area
								RectF rectF = annot.getBBox().toRectF();
								pageView.toPageViewRect(rectF);
								Rect rect = new Rect();
								// roundOut widens the rect to whole pixels by flooring left and
								// top and ceiling right and bottom. A view rect of (10.2, 5.7,
								// 20.1, 30.5) becomes (10, 5, 21, 31), so partly covered pixels
								// are redrawn too.
								rectF.roundOut(rect);
								pageView.refresh(rect, true, false, null);
							}
						}
					}
				});
		return true;
	}

	public boolean redo()
	{
		// The delete event carries this item itself. The callback finds the annotation by mNM,
		// which undo copied unchanged into the add item, so redo after undo targets the recreated
		// annotation.
		PLG_DeleteEvent event = new PLG_DeleteEvent(this);
		event.mPageIndex = mPageIndex;
		event.mNM = mNM;
		DM_Document dm = AppContext.getInstance().getDocManager().getDocument();
		AppContext.getInstance().getDocManager().getEventManager().postEvent(2, event.mUndoItem.mType, event, dm,
				new DM_Event.EventCallback()
				{
					@Override
					public void onEvent(DM_Event event, boolean succeed, int option,
							DM_Page page)
					{
						if (succeed)
						{
							DM_Annot annot = page.getAnnot(event.mNM);
							page.removedAnnot(annot, null);
							AppContext.getInstance().getDocManager().getDocument().setModified(true);
							PageView pageView = AppContext.getInstance().getDocumentManager().getDocViewer()
									.getPageView(mPageIndex);
							if (pageView != null)
							{
								// refresh annot area
								RectF rectF = mBBox.toRectF();
								pageView.toPageViewRect(rectF);
								Rect rect = new Rect();
								rectF.roundOut(rect);
								pageView.refresh(rect, true, false, null);
							}
						}
					}
				});
		return true;
	}
	
	/**
	 * Returns false and posts no event.
	 */
	public boolean redoForOOM()
	{
		return false;
	}
}
