/*
 * Common base type for the squiggly undo items, such as the modify item.
 */
package com.zaltero.annot.squiggly;

import com.zaltero.pdfviewer.pdf.RM_UndoItem;

public abstract class SQG_UndoItem extends RM_UndoItem{
	private static final long serialVersionUID = 1L;	

}
