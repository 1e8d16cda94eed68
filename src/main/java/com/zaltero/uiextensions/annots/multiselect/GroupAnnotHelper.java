package com.zaltero.uiextensions.annots.multiselect;

import com.zaltero.sdk.PDFViewCtrl;
import com.zaltero.sdk.pdf.annots.Annot;
import com.zaltero.uiextensions.utils.AppAnnotUtil;

/**
 * The group helper of multi-selection: tells whether an annotation belongs to a group of
 * annotations (a group member takes the group's permissions rather than its own).
 */
public class GroupAnnotHelper {
    private static final GroupAnnotHelper INSTANCE = new GroupAnnotHelper();

    public static GroupAnnotHelper getInstance() {
        return INSTANCE;
    }

    public boolean isGrouped(PDFViewCtrl pdfViewCtrl, Annot annot) {
        return AppAnnotUtil.isGrouped(annot);
    }
}
