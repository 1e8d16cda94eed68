/*
 * Undo and redo for changing the appearance or position of a circle or square annotation. The item
 * holds both the new values and the old ones. Undo posts a modify event whose item carries the old
 * values, then applies the old values to the annotation found by mNM. Redo posts this item and
 * applies the new values. Both callbacks act only on success and redraw the old box and the new
 * box, so the area the shape left and the area it now covers are both repainted.
 */
package com.ralderia.annot.circle;

import android.graphics.RectF;

import com.ralderia.app.AppContext;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.app.util.ViewUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_RectF;
import com.zaltero.uiextensions.utils.AppDmUtil;

class CIR_ModifyUndoItem extends CIR_UndoItem {
	public CIR_ModifyUndoItem(int intentType) {
		super(intentType);
		// Starts with an empty rectangle, so mOldBBox.toRectF() in undo and redo has an object to
		// work on even if no old box was recorded.
		mOldBBox = new DM_RectF();
	}

	private static final long serialVersionUID = 1L;

	@Override
	public boolean undo() {
		// The old values are placed in the current slots of the new item, so the posted event
		// describes the state being restored.
		CIR_ModifyUndoItem undoItem = new CIR_ModifyUndoItem(mIntent);
		undoItem.mPageIndex = mPageIndex;
		undoItem.mColor = mOldColor;
		undoItem.mOpacity = mOldOpacity;
		undoItem.mBBox = mOldBBox;
		undoItem.mContents = mOldContents;
		undoItem.mAuthor = mAuthor;
		undoItem.mCreationDate = mCreationDate;

		// The posted item gets a fresh document date string for the time of the undo.
		undoItem.mModifiedDate = AppDmUtil.currentDateToDocumentDateString();
		undoItem.mLineWidth = mOldLineWidth;
        undoItem.mSubject = mOldSubject;
		undoItem.mNM = mNM;

		CIR_ModifyEvent event = new CIR_ModifyEvent(undoItem);
		event.mPageIndex = mPageIndex;
		AppContext.getInstance().getDocManager().getEventManager().postEvent(2, mHandlerName, event, AppContext.getInstance().getDocManager().getDocument(), new DM_Event.EventCallback() {

					@Override
					public void onEvent(DM_Event event, boolean success, int errorCode, DM_Page docPage) {
						if (success) {
							docPage.retain();
							DM_Annot annot = null;
							if(mIntent == 113){
								annot = (CIR_SQAnnot) docPage.getAnnot(mNM);
							}else{
								annot = (CIR_CIRAnnot) docPage.getAnnot(mNM);
							}

							// Restores each old field on the live annotation, then notifies the
							// page once, after all of them are set.
							annot.setColor(mOldColor);
							annot.setOpacity(mOldOpacity);
							annot.setBBox(mOldBBox);
							annot.setAuthor(mAuthor);
							annot.setModifiedDate(mModifiedDate);
							annot.setLineWidth(mOldLineWidth);
							annot.setContents(mOldContents);
                            annot.setSubject(mOldSubject);
							annot.getPage().modifiedAnnot(annot, null);
							AppContext.getInstance().getDocManager().getDocument().setModified(true);

							// Both boxes are repainted because a move or resize leaves stale
							// pixels where the shape used to be.
							RectF oldRct = mOldBBox.toRectF();
							RectF rctf = mBBox.toRectF();
							PageView pageView = AppContext.getInstance().getDocManager().getPageView(mPageIndex);
							if (pageView != null) {
								pageView.convertPdfRectToPageViewRect(oldRct);
								pageView.convertPdfRectToPageViewRect(rctf);

								// A negative inset grows the rectangle outward by the border
								// padding plus 3 on each side. For example, with a padding of 5
								// each edge moves out by 8, so a 10×10 rectangle becomes 26×26 and
								// also covers the selection border.
								oldRct.inset(-ViewUtil.getBorderPadding() - 3, -ViewUtil.getBorderPadding() - 3);
								rctf.inset(-ViewUtil.getBorderPadding() - 3, -ViewUtil.getBorderPadding() - 3);
								pageView.refresh(AnnotUtil.toRect(oldRct), true, false, null);
								pageView.refresh(AnnotUtil.toRect(rctf), true, false, null);
							}

							docPage.release();
						}
					}
				});

		return true;
	}

	@Override
	public boolean redo() {
		CIR_ModifyEvent event = new CIR_ModifyEvent(this);
		event.mPageIndex = mPageIndex;
		AppContext.getInstance().getDocManager().getEventManager().postEvent(2, mHandlerName, event, AppContext.getInstance().getDocManager().getDocument(), 
				new DM_Event.EventCallback() {
					@Override
					public void onEvent(DM_Event event, boolean success, int errorCode, DM_Page docPage) {
						if (success) {
							docPage.retain();
							DM_Annot annot = null;
							if(mIntent == 113){
								annot = (CIR_SQAnnot) docPage.getAnnot(mNM);
							}else{
								annot = (CIR_CIRAnnot) docPage.getAnnot(mNM);
							}
							annot.setColor(mColor);
							annot.setOpacity(mOpacity);
							// Passes a new rectangle with mBBox's edges rather than mBBox itself,
							// whereas undo passes mOldBBox directly.
							annot.setBBox(new DM_RectF(mBBox.left, mBBox.top, mBBox.right, mBBox.bottom));
							annot.setAuthor(mAuthor);
							annot.setModifiedDate(mModifiedDate);
							annot.setLineWidth(mLineWidth);
							annot.setContents(mContents);
                            annot.setSubject(mSubject);
							annot.getPage().modifiedAnnot(annot, null);
							AppContext.getInstance().getDocManager().getDocument().setModified(true);

							RectF oldRct = mOldBBox.toRectF();
							RectF rctf = mBBox.toRectF();
							PageView pageView = AppContext.getInstance().getDocManager().getPageView(mPageIndex);
							if (pageView != null) {
								pageView.convertPdfRectToPageViewRect(oldRct);
								pageView.convertPdfRectToPageViewRect(rctf);

								oldRct.inset(-ViewUtil.getBorderPadding() - 3, -ViewUtil.getBorderPadding() - 3);
								rctf.inset(-ViewUtil.getBorderPadding() - 3, -ViewUtil.getBorderPadding() - 3);
								// Repaints the old area as well as the new one, so the view shows
								// no trace of the shape's previous position.
								pageView.refresh(AnnotUtil.toRect(oldRct), true, false, null);
								pageView.refresh(AnnotUtil.toRect(rctf), true, false, null);
							}
							docPage.release();
						}
					}
				});
		return true;
	}
	

	@Override
	public boolean redoForOOM(){
		CIR_ModifyEvent event = new CIR_ModifyEvent(this);
		event.mPageIndex = mPageIndex;
		// Posts with no callback, so the annotation and the view are not updated here.
		AppContext.getInstance().getDocManager().getEventManager().postEvent(1, mHandlerName, event, AppContext.getInstance().getDocManager().getDocument(),null);
		return true;
	};

}
