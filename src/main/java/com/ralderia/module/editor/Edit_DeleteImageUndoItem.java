/*
 * Records an image deletion. Undo reinserts the image from the saved mUndoObj state (page, rect,
 * object and image addresses), and redo removes that object again.
 */
package com.ralderia.module.editor;

import com.ralderia.doc.model.DM_RectF;

class Edit_DeleteImageUndoItem extends Edit_ImageUndoItem {
	private static final long serialVersionUID = 1L;

	public Edit_DeleteImageUndoItem(EditToolHandler toolHandler, long pageObjAddr) {
		super(toolHandler, pageObjAddr);
	}

	@Override
	public boolean undo() {
		if (!super.undo()) {
			return false;
		}
		// mUndoObj must already be set through setOldValue, because both undo and redo read it.
		DM_RectF rect = mUndoObj.getRect();
		mToolHandler.insertImage(mUndoObj.pageIndex, rect, mUndoObj.objAddr, mUndoObj.imgAddr);
		return true;
	}

	@Override
	public boolean redo() {
		if (!super.redo()) {
			return false;
		}
		mToolHandler.removeImage(mUndoObj.pageIndex, mUndoObj.objAddr);
		return true;
	}

	@Override
	public boolean redoForOOM() {
		return true;
	}
}
