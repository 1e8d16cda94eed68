/*
 * Base of the default annotation undo items. It keeps the AnnotEditor that the subclasses' redo
 * and undo act on, and it reports a null description.
 */
package com.ralderia.docviewer.doc;

abstract class DM_DefUndoItem extends DM_UndoItem {
	private static final long serialVersionUID = 1L;
	AnnotEditor mAnnotHandler;

	DM_DefUndoItem(AnnotEditor annotHandler) {
		mAnnotHandler = annotHandler;
	}

	@Override
	public String getDescription() {
		return null;
	}
}
