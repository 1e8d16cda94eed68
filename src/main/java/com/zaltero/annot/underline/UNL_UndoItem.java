/*
 * Abstract base shared by the underline undo items; it adds only a serialization version to
 * RM_UndoItem.
 */
package com.zaltero.annot.underline;

import com.zaltero.pdfviewer.pdf.RM_UndoItem;

public abstract class UNL_UndoItem extends RM_UndoItem {
	private static final long serialVersionUID = 1L;
}
