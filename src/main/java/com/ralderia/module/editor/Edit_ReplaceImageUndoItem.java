/*
 * Records an image swap on one page object. Undo puts back mUndoObj's image address, and redo puts
 * in mNewImgAddr, which setNewImageAddr must supply.
 */
package com.ralderia.module.editor;

class Edit_ReplaceImageUndoItem extends Edit_ImageUndoItem {
	private static final long serialVersionUID = 1L;
	long mNewImgAddr;

	public Edit_ReplaceImageUndoItem(EditToolHandler toolHandler, long pageObjAddr) {
		super(toolHandler, pageObjAddr);
	}

	void setNewImageAddr(long newImgAddr) {
		mNewImgAddr = newImgAddr;
	}

	@Override
	public boolean undo() {
		if (!super.undo()) {
			return false;
		}
		mToolHandler.replaceImage(mUndoObj.pageIndex, mUndoObj.objAddr, mUndoObj.imgAddr);
		return true;
	}

	@Override
	public boolean redo() {
		if (!super.redo()) {
			return false;
		}
		// Redo also targets mUndoObj's page and object, so mUndoObj must be set for this direction
		// too.
		mToolHandler.replaceImage(mUndoObj.pageIndex, mUndoObj.objAddr, mNewImgAddr);
		return true;
	}

	@Override
	public boolean redoForOOM() {
		return true;
	}
}
