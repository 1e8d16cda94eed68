package com.zaltero.uiextensions.annots.textmarkup.squiggly;

import android.content.Context;

import com.zaltero.sdk.PDFViewCtrl;
import com.zaltero.sdk.pdf.annots.Annot;
import com.zaltero.uiextensions.annots.textmarkup.TextMarkupToolHandler;

/** The squiggly tool ("Squiggly Tool"): marks the dragged-over text, purple by default. */
public class SquigglyToolHandler extends TextMarkupToolHandler {
    public SquigglyToolHandler(Context context, PDFViewCtrl pdfViewCtrl) {
        super(context, pdfViewCtrl, Annot.e_Squiggly, "Squiggly Tool", 0xFF8000FF);
    }
}
