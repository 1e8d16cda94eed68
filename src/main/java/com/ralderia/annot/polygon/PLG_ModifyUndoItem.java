/*
 * Undoes and redoes a property change on a polygon-family annotation. Each direction posts a
 * PLG_ModifyEvent through the document's event manager. On success, the callback looks up the
 * annotation by mNM, applies the event's item with setProperties, notifies the page and marks the
 * document modified. It then redraws the union of two rects from AnnotViewUtil: one built from the
 * box and line width before the change, and one built from the updated annotation. This repaints
 * both the vacated and the newly covered pixels.
 */
package com.ralderia.annot.polygon;

import android.graphics.Rect;
import android.graphics.RectF;

import com.ralderia.app.AppContext;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class PLG_ModifyUndoItem extends PLG_UndoItem
{
	private static final long serialVersionUID = -1;

	public PLG_ModifyUndoItem()
	{
		mOpType = 103;
	}

	public boolean undo()
	{
		// undo builds a fresh item whose current values are this item's mOld* fields, so applying
		// it restores the state recorded before the change.
		PLG_ModifyUndoItem aui = new PLG_ModifyUndoItem();
		aui.mPageIndex = mPageIndex;
		aui.mType = mType;
		aui.mNM = mNM;
		aui.mFlags = mOldFlags;
		aui.mSubject = mOldSubject;
		aui.mIntent = mOldIntent;
		aui.mColor = mOldColor;
		aui.mOpacity = mOldOpacity;
		aui.mBBox = mOldBBox;
		aui.mLineWidth = mOldLineWidth;
		aui.mBorderStyle = mOldBorderStyle;
		aui.mDashes = mOldDashes;
		aui.mAuthor = mOldAuthor;
		aui.mCreationDate = mOldCreationDate;
		aui.mModifiedDate = mOldModifiedDate;
		aui.mContents = mOldContents;
		aui.mReplyType = mOldReplyType;
		aui.mReplyTo = mOldReplyTo;
		aui.setVertices(mOldVertices);
		aui.setHasFillColor(mOldHasFillColor);
		aui.setFillColor(mOldFillColor);
		aui.setStartArrowStyle(mOldStartArrowStyle);
		aui.setEndArrowStyle(mOldEndArrowStyle);
		aui.setBEStyle(mOldBEStyle);
		aui.setBEType(mOldBEType);
		// As in redo, the event's mPageIndex is set here; the callback also reads
		// mPageIndex from this item.
		PLG_ModifyEvent event = new PLG_ModifyEvent(aui);
		event.mPageIndex = mPageIndex;
		AppContext.getInstance().getDocManager().getEventManager().postEvent(2,
				event.mUndoItem.mType,
				event,
				AppContext.getInstance().getDocManager().getDocument(),
				new DM_Event.EventCallback()
				{
					@Override
					public void onEvent(DM_Event event, boolean succeed, int option,
							DM_Page page)
					{
						if (succeed)
						{
							PLG_Annot annot = (PLG_Annot) page.getAnnot(event.mUndoItem.mNM);

							// These values are read before setProperties runs. This item's current
							// mBBox and mLineWidth describe what is drawn now, which is the area
							// to clear once the old values are restored.
							RectF oldMB = mBBox.toRectF();
							float oldLW = mLineWidth;
							// update annot property
							annot.setProperties(event.mUndoItem, false);
							annot.getPage().modifiedAnnot(annot, null);
							AppContext.getInstance().getDocManager().getDocument().setModified(true);
							PageView pageView = AppContext.getInstance().getDocumentManager().getDocViewer()
									.getPageView(mPageIndex);
							if (pageView != null)
							{
								// refresh annot area
								RectF oldRect = com.ralderia.view.util.AnnotViewUtil
										.getPageViewRect(pageView, oldMB, oldLW);
								RectF rectF = com.ralderia.view.util.AnnotViewUtil
										.getAnnotPageViewRect(pageView, annot);
								// union covers both rects. For example, old (0, 0, 50, 50) and new
								// (40, 40, 120, 90) give (0, 0, 120, 90), redrawn in a single
								// refresh.
								rectF.union(oldRect);
								Rect rect = new Rect();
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
		// redo posts this item itself, whose current fields hold the values after the change.
		PLG_ModifyEvent event = new PLG_ModifyEvent(this);
		event.mPageIndex = mPageIndex;
		AppContext.getInstance().getDocManager().getEventManager().postEvent(2,
				event.mUndoItem.mType,
				event,
				AppContext.getInstance().getDocManager().getDocument(),
				new DM_Event.EventCallback()
				{
					@Override
					public void onEvent(DM_Event event, boolean succeed, int option,
							DM_Page page)
					{
						if (succeed)
						{
							PLG_Annot annot = (PLG_Annot) page.getAnnot(event.mUndoItem.mNM);

							// Here the area before the change comes from the recorded old bounding
							// box and old line width, the reverse of undo.
							RectF oldMB = event.mUndoItem.mOldBBox.toRectF();
							float oldLW = event.mUndoItem.mOldLineWidth;
							// update annot property
							annot.setProperties(event.mUndoItem, false);
							annot.getPage().modifiedAnnot(annot, null);
							AppContext.getInstance().getDocManager().getDocument().setModified(true);
							PageView pageView = AppContext.getInstance().getDocumentManager().getDocViewer()
									.getPageView(mPageIndex);
							if (pageView != null)
							{
								// refresh annot area
								RectF oldRect = com.ralderia.view.util.AnnotViewUtil
										.getPageViewRect(pageView, oldMB, oldLW);
								RectF rectF = com.ralderia.view.util.AnnotViewUtil
										.getAnnotPageViewRect(pageView, annot);
								rectF.union(oldRect);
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
