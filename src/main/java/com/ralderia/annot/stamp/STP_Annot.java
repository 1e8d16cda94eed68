package com.ralderia.annot.stamp;

import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Page;

/**
 * A stamp annotation ("Stamp"); its stamp type (0 to 21) picks the stamp (standard, sign-here or
 * dynamic) its subject names.
 */
public class STP_Annot extends DM_Annot {
    private int mStampType;

    public STP_Annot(DM_Page page) {
        super(page, "Stamp");
    }

    public void setStampType(int stampType) {
        mStampType = stampType;
    }
}
