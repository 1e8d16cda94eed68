package com.zaltero.uiextensions.annots.multiselect;

import com.zaltero.sdk.PDFViewCtrl;
import com.zaltero.sdk.pdf.annots.Annot;
import com.zaltero.uiextensions.utils.AppAnnotUtil;

/**
 * The group helper of multi-selection: tells whether an annotation belongs to a group of
 * annotations (a group member takes the group's permissions rather than its own).
 */
public class b_2 {
    private static final b_2 INSTANCE = new b_2();

    public static b_2 g() {
        return INSTANCE;
    }

    public boolean h(PDFViewCtrl pdfViewCtrl, Annot annot) {
        return AppAnnotUtil.isGrouped(annot);
    }
}
