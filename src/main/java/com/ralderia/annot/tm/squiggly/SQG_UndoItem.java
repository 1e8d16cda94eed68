/*
 * Abstract base shared by the add, delete and modify undo items in this package.
 */
package com.ralderia.annot.tm.squiggly;

import com.ralderia.doc.model.DM_UndoItem;

public abstract class SQG_UndoItem extends DM_UndoItem {
	private static final long serialVersionUID = 1L;

	public SQG_UndoItem() {
	}
}
