package com.zaltero.uiextensions.annots.textmarkup;

import com.zaltero.sdk.PDFViewCtrl;
import com.zaltero.sdk.pdf.PDFPage;
import com.zaltero.sdk.pdf.ReflowPage;
import com.zaltero.sdk.pdf.TextPage;

/** A range of characters on a page of a view, from a start to an end character index. */
public class TextSelector {
    private final PDFViewCtrl pdfViewCtrl;
    private int start = -1;
    private int end = -1;

    public TextSelector(PDFViewCtrl pdfViewCtrl) {
        this.pdfViewCtrl = pdfViewCtrl;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    /** The selected characters of the page's reflowed text, or null when none are selected or reading fails. */
    public String getText(PDFPage page, ReflowPage reflowPage) {
        if (start < 0 || end < 0) {
            return null;
        }
        try {
            TextPage textPage = new TextPage(page, reflowPage, 0);
            int from = Math.min(start, end);
            return textPage.getChars(from, Math.abs(end - start) + 1);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
