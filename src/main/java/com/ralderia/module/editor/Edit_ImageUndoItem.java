/*
 * Shared base for the image undo items. It holds the page object address and the before and after
 * ImageUndoData. It keeps these current when a native object address changes, and it gates undo
 * and redo on the selection state. Subclasses call super first and act only when it returns true.
 */
package com.ralderia.module.editor;

import com.ralderia.app.AppInstance;

abstract class Edit_ImageUndoItem extends EDIT_UndoItem {
	private static final long serialVersionUID = 1L;
	ImageUndoData mUndoObj;
	ImageUndoData mRedoObj;
	long mPageObjAddr;

	public Edit_ImageUndoItem(EditToolHandler toolHandler, long pageObjAddr) {
		super(toolHandler);
		mPageObjAddr = pageObjAddr;
	}

	void setOldValue(ImageUndoData undoObj) {
		mUndoObj = undoObj;
	}

	void setNewValue(ImageUndoData redoObj) {
		mRedoObj = redoObj;
	}

	/**
	 * Replaces any stored address equal to srcObjAddr with dstObjAddr, for example 0x10 becomes
	 * 0x20. A zero mPageObjAddr is never remapped.
	 */
	void updateJniAddr(long srcObjAddr, long dstObjAddr) {
		if (mPageObjAddr != 0 && mPageObjAddr == srcObjAddr)
			mPageObjAddr = dstObjAddr;
		if ((mUndoObj != null) && (mUndoObj.objAddr == srcObjAddr))
			mUndoObj.objAddr = dstObjAddr;
		if ((mRedoObj != null) && (mRedoObj.objAddr == srcObjAddr))
			mRedoObj.objAddr = dstObjAddr;
	}

	@Override
	public boolean undo() {
		// if the img obj is being selected, then remove the selection-ui
		if (mToolHandler.selectedImage != null && mToolHandler.selectedImage.objAddr == mPageObjAddr) {
			mToolHandler.clearSelection();
			// Posts an ImageUndoTask for this item to the main handler and returns false, so the
			// subclass skips its own change on this call.
			AppInstance.getInstance().getThreadManager().getMainHandler().post(new ImageUndoTask(this));
			return false;
		}
		return true;
	}

	@Override
	public boolean redo() {
		// if the img obj is being selected, then remove the selection-ui
		if (mToolHandler.selectedImage != null && mToolHandler.selectedImage.objAddr == mPageObjAddr) {
			mToolHandler.clearSelection();
			// Same as undo, but posts an ImageRedoTask instead.
			AppInstance.getInstance().getThreadManager().getMainHandler().post(new ImageRedoTask(this));
			return false;
		}
		return true;
	}
}
