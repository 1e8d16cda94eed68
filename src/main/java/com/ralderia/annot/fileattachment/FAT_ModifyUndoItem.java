/*
 * Undo record for an edit of a file attachment annotation, keeping the before (mUndo*) and after
 * (mRedo*) values of color, opacity, box, contents, icon and description. Undo or redo first
 * copies one side into the base fields, then posts a modify event. On success the callback applies
 * this record to the annotation with that NM, sets icon and description again, and marks the page
 * and document modified. Both old and new boxes are redrawn so the area the annotation left is
 * repainted as well.
 */
package com.ralderia.annot.fileattachment;

import android.graphics.RectF;

import com.ralderia.app.AppContext;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_RectF;

class FAT_ModifyUndoItem extends FAT_UndoItem {
	/**
	 * Before-edit values restored by undo; the mRedo* fields below hold the after-edit values
	 * restored by redo.
	 */
	public int mUndoColor;
	public int mUndoOpacity;

	public DM_RectF mUndoBbox;

	public String mUndoContents;

	public int mRedoColor;
	public int mRedoOpacity;

	public DM_RectF mRedoBbox;

	public String mRedoContents;

	public int mUndoIconType;

	public int mRedoIconType;

	public String mUndoDesc;

	public String mRedoDesc;

	@Override
	public String getDescription() {
		return null;
	}

	private static final long serialVersionUID = -2906109778318776434L;

	@Override
	public boolean undo() {
		FAT_ModifyEvent modifyEvent = new FAT_ModifyEvent(this);
		modifyEvent.mUndoItem.mNM = mNM;
		modifyEvent.mPageIndex = mPageIndex;
		// The base fields must be set before posting, because the callback applies this same
		// object through setProperties when it runs.
		mColor = mUndoColor;
		mOpacity = mUndoOpacity;
		mContents = mUndoContents;
		mIconType = mUndoIconType;
		mBBox = mUndoBbox;
		mFileDesc = mUndoDesc;

		AppContext.getInstance().getDocManager().getEventManager().postEvent(2, "FileAttachment", modifyEvent, AppContext.getInstance().getDocManager().getDocument(),
				new DM_Event.EventCallback() {
					@Override
					public void onEvent(DM_Event event, boolean success, int errorCode, final DM_Page page) {
						page.retain();
						if (success) {
							// The annotation found by NM is cast to FAT_Annot below, so it must be
							// a file attachment annotation.
							DM_Annot annot = page.getAnnot(mNM);
							annot.setProperties(FAT_ModifyUndoItem.this, false);
							((FAT_Annot) annot).setIconType(mUndoIconType);
							((FAT_Annot) annot).setDesc(mUndoDesc);
							AppContext.getInstance().getDocManager().getDocument().setModified(true);
							page.modifiedAnnot(annot, null);

							PageView pageView = AppContext.getInstance().getDocManager().getPageView(mPageIndex);
							// Repaints the box being left, mRedoBbox, and the restored box; if an
							// edit moved the annotation from one box to another, undo clears the
							// newer box and draws the older one.
							if (pageView != null) {
								RectF rect = annot.getBBox().toRectF();
								RectF oldrect = mRedoBbox.toRectF();
								pageView.convertPdfRectToPageViewRect(rect);
								pageView.convertPdfRectToPageViewRect(oldrect);
								pageView.refresh(AnnotUtil.toRect(oldrect), true, false, null);
								pageView.refresh(AnnotUtil.toRect(rect), true, false, null);
							}
						}
						page.release();
					}
				});
		return true;
	}

	@Override
	public boolean redo() {
		// Mirror of undo using the mRedo* values; here the box is also set directly on the
		// annotation.
		FAT_ModifyEvent modifyEvent = new FAT_ModifyEvent(this);
		modifyEvent.mUndoItem.mNM = mNM;
		modifyEvent.mPageIndex = mPageIndex;
		mColor = mRedoColor;
		mOpacity = mRedoOpacity;
		mContents = mRedoContents;
		mIconType = mRedoIconType;
		mBBox = mRedoBbox;
		mFileDesc = mRedoDesc;
		AppContext.getInstance().getDocManager().getEventManager().postEvent(2, "FileAttachment", modifyEvent, AppContext.getInstance().getDocManager().getDocument(),
				new DM_Event.EventCallback() {
					@Override
					public void onEvent(DM_Event event, boolean success, int errorCode, final DM_Page page) {
						page.retain();
						if (success) {
							DM_Annot annot = page.getAnnot(mNM);
							annot.setProperties(FAT_ModifyUndoItem.this, false);
							((FAT_Annot) annot).setIconType(mRedoIconType);
							((FAT_Annot) annot).setBBox(mRedoBbox);
							((FAT_Annot) annot).setDesc(mRedoDesc);
							AppContext.getInstance().getDocManager().getDocument().setModified(true);
							page.modifiedAnnot(annot, null);

							PageView pageView = AppContext.getInstance().getDocManager().getPageView(mPageIndex);
							if (pageView != null) {
								RectF rect = annot.getBBox().toRectF();
								// On redo the area being left is the undo box.
								RectF oldrect = mUndoBbox.toRectF();
								pageView.convertPdfRectToPageViewRect(rect);
								pageView.convertPdfRectToPageViewRect(oldrect);
								pageView.refresh(AnnotUtil.toRect(oldrect), true, false, null);
								pageView.refresh(AnnotUtil.toRect(rect), true, false, null);
							}
						}
						page.release();
					}
				});
		return true;
	}

	@Override
	public boolean redoForOOM() {
		// Posts the modify event through the out-of-memory path with no callback, so no annotation
		// is updated here, and reports false.
		FAT_ModifyEvent modifyEvent = new FAT_ModifyEvent(this);
		AppContext.getInstance().getDocManager().getEventManager().postEventForOOM(2, "FileAttachment", modifyEvent, AppContext.getInstance().getDocManager().getDocument(), null);
		return false;
	}
}
