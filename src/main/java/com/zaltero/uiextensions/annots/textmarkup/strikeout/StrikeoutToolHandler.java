package com.zaltero.uiextensions.annots.textmarkup.strikeout;

import android.content.Context;

import com.zaltero.sdk.PDFViewCtrl;
import com.zaltero.sdk.pdf.annots.Annot;
import com.zaltero.uiextensions.annots.textmarkup.TextMarkupToolHandler;

/** The strikeout tool ("Strikeout Tool"): marks the dragged-over text, red by default. */
public class StrikeoutToolHandler extends TextMarkupToolHandler {
    public StrikeoutToolHandler(Context context, PDFViewCtrl pdfViewCtrl) {
        super(context, pdfViewCtrl, Annot.e_StrikeOut, "Strikeout Tool", 0xFFFF0000);
    }
}
