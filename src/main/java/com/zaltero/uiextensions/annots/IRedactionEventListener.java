package com.zaltero.uiextensions.annots;

import com.zaltero.sdk.pdf.PDFDoc;
import com.zaltero.sdk.pdf.PDFPage;
import com.zaltero.sdk.pdf.annots.Annot;

/**
 * Applying of one redaction annotation or of all redactions of a document; each listener
 * overrides the callbacks it needs.
 */
public interface IRedactionEventListener {
    default void onAnnotApplied(PDFPage page, Annot annot) {
    }

    default void onAnnotsApplied(PDFDoc document) {
    }
}
