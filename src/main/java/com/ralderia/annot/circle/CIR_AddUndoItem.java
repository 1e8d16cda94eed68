/*
 * Undo and redo for adding a circle or square annotation. Undo builds a delete item and posts a
 * delete event; its callback finds the annotation by mNM, removes it and redraws its stored box.
 * Redo posts an add event carrying this item; its callback rebuilds the annotation from this
 * item's fields and redraws the new box. Each callback only acts on success, and it keeps the page
 * retained while it works. mIntent selects the square or circle type throughout.
 */
package com.ralderia.annot.circle;

import android.graphics.RectF;

import com.ralderia.app.AppContext;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class CIR_AddUndoItem extends CIR_UndoItem {
	public CIR_AddUndoItem(int intentType) {
		super(intentType);
	}
	private static final long serialVersionUID = 1L;

	@Override
	public boolean undo() {
		// The delete item gets only the intent and mNM, because the callback below reads every
		// other value from this item's own fields.
		CIR_DeleteUndoItem undoItem = new CIR_DeleteUndoItem(mIntent);
		undoItem.mNM = mNM;
		
		CIR_DeleteEvent event = new CIR_DeleteEvent(undoItem);
		event.mPageIndex = mPageIndex;
		
		AppContext.getInstance().getDocManager().getEventManager().postEvent(2, mHandlerName, event, AppContext.getInstance().getDocManager().getDocument(), new DM_Event.EventCallback() {
			
			@Override
			public void onEvent(DM_Event event, boolean success, int errorCode, DM_Page page) {
				if (success) {
					DM_Annot annot = null;
					// 113 marks a square annotation, anything else a circle
					if(mIntent == 113){
						annot = (CIR_SQAnnot) page.getAnnot(mNM);
					}else{
						annot = (CIR_CIRAnnot) page.getAnnot(mNM);
					}
					// Retained before any page work and released at the end, so the page stays
					// held while the annotation is removed.
					page.retain();
					// Clears the selection first when the removed annotation is the current one,
					// so the document does not keep pointing at a detached annotation.
					if (annot == AppContext.getInstance().getDocManager().getDocument().getCurrentAnnot())
					{
						AppContext.getInstance().getDocManager().getDocument().setCurrentAnnot(null, false);
					}
					page.removedAnnot(annot, null);
					AppContext.getInstance().getDocManager().getDocument().setModified(true);
					
					PageView pageView = AppContext.getInstance().getDocManager().getPageView(mPageIndex);
					if (pageView != null) {
						// The annotation is gone, so the area to redraw comes from this item's
						// stored mBBox, converted from PDF space to view space.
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
		CIR_AddEvent event = new CIR_AddEvent(this);
		event.mPageIndex = mPageIndex;
		event.mTag = 2;
		// The creation date is captured before posting, so the callback uses this item's date
		// rather than giving the new annotation a fresh one.
		final String creationDate = event.mUndoItem.mCreationDate;
		AppContext.getInstance().getDocManager().getEventManager().postEvent(2, mHandlerName, event, AppContext.getInstance().getDocManager().getDocument(), new DM_Event.EventCallback() {			
			@Override
			public void onEvent(DM_Event Event, boolean success, int errorCode,DM_Page docPage) {
				if (!success)
					return;
				docPage.retain();
				DM_Annot addAnnot = null;
				if(mIntent == 113){
					addAnnot = new CIR_SQAnnot(docPage);
				}else{
					addAnnot = new CIR_CIRAnnot(docPage);
				}
				// Bulk properties go first; the setters below then override each field with this
				// item's stored values.
				addAnnot.setProperties(CIR_AddUndoItem.this, false);
				addAnnot.setAuthor(mAuthor);
				addAnnot.setOpacity(mOpacity);
				addAnnot.setNM(mNM);
				addAnnot.setModifiedDate(mModifiedDate);
				addAnnot.setCreationDate(creationDate);
				addAnnot.setBBox(mBBox);
				addAnnot.setColor(mColor);
				addAnnot.setLineWidth(mLineWidth);
				addAnnot.setFlags(mFlags);
                addAnnot.setContents(mContents);
                addAnnot.setSubject(mSubject);

				// Adds the annotation only after every field is set, so it joins the page fully
				// populated.
				docPage.addedAnnot(addAnnot, null);
				AppContext.getInstance().getDocManager().getDocument().setModified(true);
				PageView pageView = AppContext.getInstance().getDocManager().getPageView(mPageIndex);
				if (pageView != null) {
					RectF rectF = addAnnot.getBBox().toRectF();
					pageView.convertPdfRectToPageViewRect(rectF);
					pageView.refresh(AnnotUtil.toRect(rectF), true, false, null);
				}

				docPage.release();
			}
		});
		return true;
	}
	@Override
	public boolean redoForOOM(){
		CIR_AddEvent event = new CIR_AddEvent(this);
		event.mPageIndex = mPageIndex;
		// Posts the same add event with no callback, so the page and view are not updated here.
		AppContext.getInstance().getDocManager().getEventManager().postEvent(2, mHandlerName, event, AppContext.getInstance().getDocManager().getDocument(),null);
		return true;
	};

}
