/*
 * Base class for the editor's undo items: it holds the EditToolHandler that subclasses call to
 * apply their changes, and it reports no description.
 */
package com.ralderia.module.editor;

import com.ralderia.doc.model.DM_UndoItem;

abstract class EDIT_UndoItem extends DM_UndoItem {
	private static final long serialVersionUID = 1L;
	protected EditToolHandler mToolHandler;

	EDIT_UndoItem(EditToolHandler toolHandler) {
		mToolHandler = toolHandler;
	}

	@Override
	public String getDescription() {
		return null;
	}
}
