/*
 * Abstract base shared by the underline undo items; it adds only a serial version id.
 */
package com.ralderia.annot.tm.underline;

import com.ralderia.doc.model.DM_UndoItem;

public abstract class UNL_UndoItem extends DM_UndoItem {
	private static final long serialVersionUID = 1L;
}
