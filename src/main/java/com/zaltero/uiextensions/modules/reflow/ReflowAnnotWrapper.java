/*
 * Presents a ReflowAnnot as an Annot so the reflow handler and the document manager can select and
 * measure it. The page must be set through setPage before getPage, getColor or getContent are
 * used, since all three depend on it.
 */
package com.zaltero.uiextensions.modules.reflow;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.pdf.PDFPage;
import com.zaltero.sdk.pdf.ReflowAnnot;
import com.zaltero.sdk.pdf.annots.Annot;

public class ReflowAnnotWrapper extends Annot {
    private PDFPage page;
    public ReflowAnnot reflowAnnot;

    public ReflowAnnotWrapper(ReflowAnnot reflowAnnot) {
        this.reflowAnnot = reflowAnnot;
    }

    public void setPage(PDFPage page) {
        this.page = page;
    }

    public int getColor() throws PDFException {
        // Only reflow types 1 to 4 have an underlying markup whose border colour is read; any
        // other type gives 0.
        switch (reflowAnnot.getType()) {
            // reflow annot types 1-4 are the text markup kinds
            case 1:
            case 2:
            case 3:
            case 4:
                return reflowAnnot.getAnnot(page).getBorderColor();
            default:
                break;
        }
        return 0;
    }

    @Override
    public boolean isEmpty() {
        return reflowAnnot.isEmpty();
    }

    @Override
    public String getContent() throws PDFException {
        return reflowAnnot.getAnnot(page).getContent();
    }

    @Override
    public boolean isMarkup() {
        return false;
    }

    @Override
    public int getType() {
        // Same type code the reflow annotation handler reports as its own.
        return 302;
    }

    @Override
    public PDFPage getPage() {
        return page;
    }
}
