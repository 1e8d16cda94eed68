/*
 * Shared abstract base for the highlight undo items; it adds no members.
 */
package com.ralderia.annot.tm.highlight;

import com.ralderia.doc.model.DM_UndoItem;

abstract class HLT_UndoItem extends DM_UndoItem{
	private static final long serialVersionUID = 1379517901852943185L;
}
