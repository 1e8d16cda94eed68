/*
 * Base undo entry for edit actions: it stores the view control in the inherited mPdfViewCtrl field
 * and keeps the EditToolHandler that subclasses call to replay changes.
 */
package com.fx.module.editor;

import com.zaltero.sdk.PDFViewCtrl;
import com.zaltero.uiextensions.annots.AnnotUndoItem;

@SuppressWarnings("serial")
abstract class BaseEditUndoItem extends AnnotUndoItem {

    private static final long serialVersionUID = 1L;

    protected EditToolHandler handler;

    BaseEditUndoItem(PDFViewCtrl pdfViewCtrl, EditToolHandler toolHandler) {
        this.mPdfViewCtrl = pdfViewCtrl;
        this.handler = toolHandler;
    }
}
