/*
 * An abstract undo record that holds a signature's drawing and placement values. Its redo and undo
 * both return false and change nothing, so subclasses must override them to have any effect.
 */
package com.fx.module.esign;

import com.zaltero.sdk.PDFViewCtrl;
import com.zaltero.uiextensions.annots.AnnotUndoItem;

abstract class ESignUndoItem
        extends AnnotUndoItem {
    boolean filled;
    int thickness;
    int alpha;
    float scale;
    long startTime, endTime;
    int pageIndex;
    int signatureIndex;
    int order;
    int rotation;

    public ESignUndoItem(PDFViewCtrl mPdfViewCtrl) {
        this.mPdfViewCtrl = mPdfViewCtrl;
    }

    @Override
    public boolean redo() {
        return false;
    }

    @Override
    public boolean undo() {
        return false;
    }
}
