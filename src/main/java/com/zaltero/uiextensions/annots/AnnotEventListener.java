package com.zaltero.uiextensions.annots;

import com.zaltero.sdk.pdf.PDFPage;
import com.zaltero.sdk.pdf.annots.Annot;

/**
 * Told when annotations are added, changed, selected or deleted; registered with
 * DocumentManager.registerAnnotEventListener.
 */
public interface AnnotEventListener {
    void onAnnotAdded(PDFPage page, Annot annot);

    void onAnnotWillDelete(PDFPage page, Annot annot);

    void onAnnotDeleted(PDFPage page, Annot annot);

    void onAnnotModified(PDFPage page, Annot annot);

    /** The selected annotation changed from the first to the second (either may be null). */
    void onAnnotChanged(Annot lastAnnot, Annot currentAnnot);
}
