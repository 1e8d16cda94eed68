/*
 * Records an image transform as a single matrix in mRedoObj. Redo applies that matrix to the
 * object, and undo applies its inverse.
 */
package com.ralderia.module.editor;

import android.graphics.Matrix;

class Edit_ModifyImageUndoItem extends Edit_ImageUndoItem {
	private static final long serialVersionUID = 1L;

	public Edit_ModifyImageUndoItem(EditToolHandler toolHandler, long pageObjAddr) {
		super(toolHandler, pageObjAddr);
	}

	@Override
	public boolean undo() {
		if (!super.undo()) {
			return false;
		}

		Matrix invertMatrix = new Matrix();
		// For a scale of 2, the inverse scales by 0.5. If a matrix cannot be inverted,
		// invertMatrix keeps the identity it was created with.
		mRedoObj.matrix.invert(invertMatrix);
		mToolHandler.transformImage(mRedoObj.pageIndex, mRedoObj.objAddr, invertMatrix);
		return true;
	}

	@Override
	public boolean redo() {
		if (!super.redo()) {
			return false;
		}
		mToolHandler.transformImage(mRedoObj.pageIndex, mRedoObj.objAddr, mRedoObj.matrix);
		return true;
	}

	@Override
	public boolean redoForOOM() {
		return true;
	}
}
