package com.ralderia.annot.widget;

import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Page;

/**
 * A widget annotation: the annotation of a form field (FF_Annot) or signature field (DSG_Annot)
 * on a page, with the field's type and the index it was created with.
 */
public class WG_Annot extends DM_Annot {
    private int mFieldType;
    private int mIndex = -1;

    public WG_Annot(DM_Page page, String type) {
        super(page, type);
    }

    public WG_Annot(DM_Page page, String type, int index) {
        super(page, type);
        mIndex = index;
    }

    public void setFieldType(int fieldType) {
        mFieldType = fieldType;
    }
}
