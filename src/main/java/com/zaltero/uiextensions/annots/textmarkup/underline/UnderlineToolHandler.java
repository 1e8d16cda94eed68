package com.zaltero.uiextensions.annots.textmarkup.underline;

import android.content.Context;

import com.zaltero.sdk.PDFViewCtrl;
import com.zaltero.sdk.pdf.annots.Annot;
import com.zaltero.uiextensions.annots.textmarkup.TextMarkupToolHandler;

/** The underline tool ("Underline Tool"): marks the dragged-over text, green by default. */
public class UnderlineToolHandler extends TextMarkupToolHandler {
    public UnderlineToolHandler(Context context, PDFViewCtrl pdfViewCtrl) {
        super(context, pdfViewCtrl, Annot.e_Underline, "Underline Tool", 0xFF00C000);
    }
}
