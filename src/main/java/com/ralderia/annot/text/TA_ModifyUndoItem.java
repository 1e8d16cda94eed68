/*
 * Undo record for edits to a text annotation. The new values are held in the inherited fields and
 * the prior values in the mLast fields. undo posts a modify event whose item carries the prior
 * values, then writes those values back onto the annotation found by NM. redo posts a modify event
 * for this item and writes the new values. Each callback notifies the page, marks the document
 * modified and repaints both the old box and the new box, so the area the annotation left and the
 * area it now covers are both redrawn.
 */
package com.ralderia.annot.text;

import android.graphics.RectF;

import com.ralderia.app.AppContext;
import com.ralderia.app.logger.AppLogger;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.app.util.ViewUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_RectF;

class TA_ModifyUndoItem extends TA_UndoItem {

	private static final long serialVersionUID = 1L;
	/**
	 * Values from before the edit, restored by undo; each pairs with the inherited field of the
	 * same meaning: icon, box, color, opacity, contents and modified date.
	 */
	public int mLastIcon;
	public DM_RectF mLastBBox;
	public int mLastColor;
	public int mLastOpacity;
	public String mLastContent;
	public String mLastModifiedDate;
	
	public TA_ModifyUndoItem() {
		AppLogger.log("text", Integer.toString(mIcon));
	}
	
	@Override
	public String getDescription() {
		return null;
	}

	@Override
	public boolean undo() {
		// The posted item swaps in the prior values so the event describes the state being
		// restored; author and creation date have no prior copy and are taken unchanged.
		final TA_ModifyUndoItem undoItem = new TA_ModifyUndoItem();
		undoItem.mPageIndex = mPageIndex;
		undoItem.mNM = mNM;
		undoItem.mColor = mLastColor;
		undoItem.mOpacity = mLastOpacity;
		undoItem.mIcon = mLastIcon;
		undoItem.mBBox = mLastBBox;
		undoItem.mAuthor = mAuthor;
		undoItem.mContents = mLastContent;
		undoItem.mModifiedDate = mLastModifiedDate;
		undoItem.mCreationDate = mCreationDate;
		
		final TA_ModifyAnnotEvent event = new TA_ModifyAnnotEvent(undoItem);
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
						// The annotation is looked up by the NM of the posted item, which equals
						// this item's NM.
						TA_Annot annot = (TA_Annot)page.getAnnot(undoItem.mNM);	
						annot.setColor(mLastColor);
						annot.setOpacity(mLastOpacity);
						annot.setIconType(mLastIcon);	
						// A fresh DM_RectF is passed, so the annotation is not handed the
						// mLastBBox instance held by this item.
						annot.setBBox(new DM_RectF(mLastBBox.left, mLastBBox.top, mLastBBox.right, mLastBBox.bottom));
						annot.setAuthor(mAuthor);
						annot.setContents(mLastContent);
						annot.setModifiedDate(mLastModifiedDate);
						annot.setCreationDate(mCreationDate);
						
						// modifiedAnnot is called after all the setters, so the page is told about
						// the finished change once.
						annot.getPage().modifiedAnnot(annot, null);
						
						AppContext.getInstance().getDocManager().getDocument().setModified(true);	
						
						RectF lastRect = mLastBBox.toRectF();						
						RectF newRect = mBBox.toRectF();
						
						PageView pageView = AppContext.getInstance().getDocManager().getPageView(mPageIndex);
						if (pageView != null) {
							pageView.convertPdfRectToPageViewRect(lastRect);
							pageView.convertPdfRectToPageViewRect(newRect);
							
							// grow both areas so the annotation's border is repainted too
							lastRect.inset(-ViewUtil.getBorderPadding() - 3, -ViewUtil.getBorderPadding() - 3);
							newRect.inset(-ViewUtil.getBorderPadding() - 3, -ViewUtil.getBorderPadding() - 3);
							
							pageView.refresh(AnnotUtil.toRect(lastRect), true, false, null);
							pageView.refresh(AnnotUtil.toRect(newRect), true, false, null);
						}
					}
				}
		});
		return true;
	}

	@Override
	public boolean redo() {
		final TA_ModifyAnnotEvent modifyEvent = new TA_ModifyAnnotEvent(this);
		modifyEvent.mPageIndex = mPageIndex;
		AppContext.getInstance().getDocManager().getEventManager().postEvent(
				2, 
				"Text", 
				modifyEvent, 
				AppContext.getInstance().getDocManager().getDocument(), 
				new DM_Event.EventCallback() {
				@Override
				public void onEvent(DM_Event event, boolean succeed, int tag, DM_Page page) {
					if (succeed) {		
						TA_Annot annot = (TA_Annot)page.getAnnot(modifyEvent.mNM);	
						annot.setColor(mColor);
						annot.setOpacity(mOpacity);
						annot.setIconType(mIcon);
						annot.setBBox(new DM_RectF(mBBox.left, mBBox.top, mBBox.right, mBBox.bottom));
						annot.setAuthor(mAuthor);
						annot.setContents(mContents);
						annot.setModifiedDate(mModifiedDate);
						annot.setCreationDate(mCreationDate);
						
						annot.getPage().modifiedAnnot(annot, null);
						
						AppContext.getInstance().getDocManager().getDocument().setModified(true);

						// Redo repaints the prior box as well, because the annotation moves from
						// mLastBBox to mBBox.
						RectF lastRect = mLastBBox.toRectF();						
						RectF newRect = mBBox.toRectF();
						
						PageView pageView = AppContext.getInstance().getDocManager().getPageView(mPageIndex);
						if (pageView != null) {
							pageView.convertPdfRectToPageViewRect(lastRect);
							pageView.convertPdfRectToPageViewRect(newRect);
							
							lastRect.inset(-ViewUtil.getBorderPadding() - 3, -ViewUtil.getBorderPadding() - 3);
							newRect.inset(-ViewUtil.getBorderPadding() - 3, -ViewUtil.getBorderPadding() - 3);
							
							pageView.refresh(AnnotUtil.toRect(lastRect), true, false, null);
							pageView.refresh(AnnotUtil.toRect(newRect), true, false, null);
						}	
					}
				}
			});
		return true;
	}

	@Override
	public boolean redoForOOM() {
		// No callback is passed, so the annotation's fields and the view are not updated here.
		final TA_ModifyAnnotEvent event = new TA_ModifyAnnotEvent(this);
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
