/*
 * Records an image insertion. Undo removes the page object at mPageObjAddr. Redo inserts the image
 * at mImgAddr back at the stored page point. Each acts only after the base class's selection check
 * passes.
 */
package com.ralderia.module.editor;

import android.graphics.PointF;

import com.ralderia.doc.model.DM_RectF;

class Edit_AddImageUndoItem extends Edit_ImageUndoItem {
	private static final long serialVersionUID = 1L;
	String mImagePath;
	PointF mDocPt;
	int mPageIndex;
	long mImgAddr; // The new image

	public Edit_AddImageUndoItem(EditToolHandler toolHandler, long pageObjAddr) {
		super(toolHandler, pageObjAddr);
	}

	void setImageInfo(int pageIndex, String imagePath, PointF docPt, long pageObjAddr, long imgAddr) {
		mPageIndex = pageIndex;
		mImagePath = imagePath;
		// Copies the point so that later changes to the caller's PointF cannot move the spot where
		// redo reinserts the image.
		mDocPt = new PointF(docPt.x, docPt.y);
		mPageObjAddr = pageObjAddr;
		mImgAddr = imgAddr;
	}

	@Override
	public boolean undo() {
		if (!super.undo()) {
			return false;
		}
		mToolHandler.removeImage(mPageIndex, mPageObjAddr);
		return true;
	}

	@Override
	public boolean redo() {
		if (!super.redo()) {
			return false;
		}
		// The rect is built from mDocPt alone by repeating its x and y; for example, point (120,
		// 80) gives (120, 80, 120, 80).
		DM_RectF rect = new DM_RectF(mDocPt.x, mDocPt.y, mDocPt.x, mDocPt.y);
		mToolHandler.insertImage(mPageIndex, rect, mPageObjAddr, mImgAddr);
		return true;
	}

	@Override
	public boolean redoForOOM() {
		return true;
	}
}
