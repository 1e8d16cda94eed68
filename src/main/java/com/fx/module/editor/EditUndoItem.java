/*
 * Undo entry that replays edits through EditToolHandler: undo and redo pass the inherited
 * mPageIndex to handler.undo or handler.redo, and both always report success.
 */
package com.fx.module.editor;

import com.zaltero.sdk.PDFViewCtrl;

@SuppressWarnings("serial")
class EditUndoItem extends BaseEditUndoItem {

    public EditUndoItem(PDFViewCtrl pdfViewCtrl, EditToolHandler toolHandler) {
        super(pdfViewCtrl, toolHandler);
    }

    private static final long serialVersionUID = 1L;

    @Override
    public boolean undo() {
        this.handler.undo(this.mPageIndex);
        return true;
    }

    @Override
    public boolean redo() {
        this.handler.redo(this.mPageIndex);
        return true;
    }
}
