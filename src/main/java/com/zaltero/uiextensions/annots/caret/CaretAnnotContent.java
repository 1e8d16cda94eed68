package com.zaltero.uiextensions.annots.caret;

import com.zaltero.sdk.PDFViewCtrl;
import com.zaltero.uiextensions.annots.AnnotContent;
import com.zaltero.uiextensions.annots.textmarkup.TextSelector;

/**
 * The properties of a caret annotation (insert or replace text): those of any annotation, the
 * text selection it marks and its rotation. Made for a view, as an insert or a replace caret.
 */
public abstract class CaretAnnotContent implements AnnotContent {
    protected PDFViewCtrl pdfViewCtrl;
    protected boolean isInsert;

    public CaretAnnotContent(PDFViewCtrl pdfViewCtrl, boolean isInsert) {
        this.pdfViewCtrl = pdfViewCtrl;
        this.isInsert = isInsert;
    }

    /** The text the caret marks. */
    public abstract TextSelector getTextSelector();

    public abstract int getRotate();
}
