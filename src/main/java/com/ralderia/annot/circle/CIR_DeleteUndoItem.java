/*
 * Undo and redo for deleting a circle or square annotation. Undo copies this item's stored fields
 * into a new add item and posts an add event. Its callback then rebuilds the annotation on the
 * page and redraws its box. Redo posts a delete event carrying this item; its callback finds the
 * annotation by mNM, removes it and redraws the stored box. redoForOOM posts the same delete event
 * without a callback.
 */
package com.ralderia.annot.circle;

import android.graphics.RectF;

import com.ralderia.app.AppContext;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class CIR_DeleteUndoItem extends CIR_UndoItem {
	public CIR_DeleteUndoItem(int intentType) {
		super(intentType);
	}

	private static final long serialVersionUID = 1L;

	@Override
	public boolean undo() {
		// setCurrentValue copies this item's values first; the explicit assignments below then set
		// the key fields again.
		final CIR_AddUndoItem undoItem = new CIR_AddUndoItem(mIntent);
		undoItem.setCurrentValue(this);
		undoItem.mPageIndex = mPageIndex;
		undoItem.mColor = mColor;
		undoItem.mOpacity = mOpacity;
		undoItem.mLineWidth = mLineWidth;
		undoItem.mBBox = mBBox;
		undoItem.mAuthor = mAuthor;
		undoItem.mModifiedDate = mModifiedDate;
		undoItem.mNM = mNM;
		undoItem.mFlags = mFlags;
        undoItem.mSubject = mSubject;
		CIR_AddEvent event = new CIR_AddEvent(undoItem);
		event.mPageIndex = mPageIndex;
		event.mTag = 2;
		// The creation date is read from the new add item, not from this one, and none of the
		// explicit copies above set it.
		final String temp = event.mUndoItem.mCreationDate;
		AppContext.getInstance().getDocManager().getEventManager().postEvent(2, mHandlerName, event, AppContext.getInstance().getDocManager().getDocument(), new DM_Event.EventCallback() {
			@Override
			public void onEvent(DM_Event event, boolean success, int errorCode,DM_Page docPage) {
				if (!success)
					return;
				
				docPage.retain();
				DM_Annot addAnnot = null;
				if(mIntent == 113){
					addAnnot = new CIR_SQAnnot(docPage);
				}else{
					addAnnot = new CIR_CIRAnnot(docPage);
				}
				
				// Properties come from the add item, but the setters after it use this item's own
				// fields, and mContents comes only from this item.
				addAnnot.setProperties(undoItem, false);
				addAnnot.setBBox(mBBox);
				addAnnot.setColor(mColor);
				addAnnot.setLineWidth(mLineWidth);
				addAnnot.setNM(mNM);
				addAnnot.setAuthor(mAuthor);
				addAnnot.setOpacity(mOpacity);
				addAnnot.setCreationDate(temp);
				addAnnot.setModifiedDate(mModifiedDate);
				addAnnot.setFlags(mFlags);
                addAnnot.setContents(mContents);
                addAnnot.setSubject(mSubject);
				// Adds the annotation only after all of its fields are set.
				docPage.addedAnnot(addAnnot, null);
				AppContext.getInstance().getDocManager().getDocument().setModified(true);

				PageView pageView = AppContext.getInstance().getDocManager().getPageView(mPageIndex);
				if (pageView != null) {
					RectF rctf = addAnnot.getBBox().toRectF();
					pageView.convertPdfRectToPageViewRect(rctf);
					pageView.refresh(AnnotUtil.toRect(rctf), true, false, null);
				}

				docPage.release();
			}
		});
		return true;
	}

	@Override
	public boolean redo() {
		CIR_DeleteEvent event = new CIR_DeleteEvent(this);
		event.mPageIndex = mPageIndex;
		
		AppContext.getInstance().getDocManager().getEventManager().postEvent(2, mHandlerName, event, AppContext.getInstance().getDocManager().getDocument(), new DM_Event.EventCallback() {
			
			@Override
			public void onEvent(DM_Event event, boolean success, int errorCode, DM_Page docPage) {
				
				if (!success)
                    return;
				
				docPage.retain();
				DM_Annot deleteAnnot = null;
				if(mIntent == 113){
					deleteAnnot = (CIR_SQAnnot) docPage.getAnnot(mNM);
				}else{
					deleteAnnot = (CIR_CIRAnnot) docPage.getAnnot(mNM);
				}
				
				// Clears the selection before removal when this annotation is the current one, so
				// the document keeps no reference to a removed annotation.
				if (deleteAnnot == AppContext.getInstance().getDocManager().getDocument().getCurrentAnnot())
                {
					AppContext.getInstance().getDocManager().getDocument().setCurrentAnnot(null, false);
                }
                docPage.removedAnnot(deleteAnnot, null);
                AppContext.getInstance().getDocManager().getDocument().setModified(true);

                PageView pageView = AppContext.getInstance().getDocManager().getPageView(mPageIndex);
                if (pageView != null)
                {
                    // The stored mBBox gives the area to redraw, because the annotation itself has
                    // just been removed from the page.
                    RectF rctf = mBBox.toRectF();
                    pageView.convertPdfRectToPageViewRect(rctf);
                    pageView.refresh(AnnotUtil.toRect(rctf), true, false, null);
                }

                docPage.release();
			}
		});
		return true;
	}
	@Override
	public boolean redoForOOM(){
		CIR_DeleteEvent event = new CIR_DeleteEvent(this);
		event.mPageIndex = mPageIndex;
		// Posts without a callback, so the page and view are left untouched here.
		AppContext.getInstance().getDocManager().getEventManager().postEvent(2, mHandlerName, event, AppContext.getInstance().getDocManager().getDocument(),null);
		return true;
	};

}
