/*
 * Undoes and redoes text edits by passing mPageIndex, a field from DM_UndoItem, to the tool
 * handler's text edit calls. Both methods return true.
 */
package com.ralderia.module.editor;

class Edit_TextModifyUndoItem extends EDIT_UndoItem {
	private static final long serialVersionUID = 1L;

	public Edit_TextModifyUndoItem(EditToolHandler toolHandler) {
		super(toolHandler);
	}

	@Override
	public boolean undo() {
		mToolHandler.undoTextEdit(mPageIndex);
		return true;
	}

	@Override
	public boolean redo() {
		mToolHandler.redoTextEdit(mPageIndex);
		return true;
	}

	@Override
	public boolean redoForOOM() {
		return true;
	}
}
