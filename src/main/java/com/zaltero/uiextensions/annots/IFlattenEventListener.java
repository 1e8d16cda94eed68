package com.zaltero.uiextensions.annots;

import com.zaltero.sdk.pdf.PDFDoc;
import com.zaltero.sdk.pdf.PDFPage;
import com.zaltero.sdk.pdf.annots.Annot;

/**
 * Flattening of one annotation or of all annotations of a document, before and after; each
 * listener overrides the callbacks it needs.
 */
public interface IFlattenEventListener {
    default void onAnnotWillFlatten(PDFPage page, Annot annot) {
    }

    default void onAnnotFlattened(PDFPage page, Annot annot) {
    }

    default void onAnnotsWillFlatten(PDFDoc document) {
    }

    default void onAnnotsFlattened(PDFDoc document) {
    }
}
