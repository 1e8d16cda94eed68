package com.zaltero.uiextensions.annots.textmarkup.highlight;

import android.content.Context;

import com.zaltero.sdk.PDFViewCtrl;
import com.zaltero.sdk.pdf.annots.Annot;
import com.zaltero.uiextensions.annots.textmarkup.TextMarkupToolHandler;

/** The highlight tool ("Highlight Tool"): marks the dragged-over text, yellow by default. */
public class HighlightToolHandler extends TextMarkupToolHandler {
    public HighlightToolHandler(Context context, PDFViewCtrl pdfViewCtrl) {
        super(context, pdfViewCtrl, Annot.e_Highlight, "Highlight Tool", 0xFFFFFF00);
    }
}
