package com.zaltero.annot.strikeout;

import com.zaltero.pdfviewer.pdf.RM_UndoItem;

/**
 * Common base type for all strikeout undo items.
 */
public abstract class STO_UndoItem extends RM_UndoItem{
	private static final long serialVersionUID = 1L;

}
