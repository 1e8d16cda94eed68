/*
 * Shared base for the text markup undo records, adding nothing beyond the base undo item.
 */
package com.zaltero.annot.textmarkup;

import com.zaltero.pdfviewer.pdf.RM_UndoItem;

abstract class TMA_UndoItem extends RM_UndoItem {
    private static final long serialVersionUID = -1180989056952338472L;
    
    public TMA_UndoItem() {}
}
