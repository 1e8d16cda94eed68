/*
 * Page annotation with the subtype "Square", whose getRdRect returns an all-zero rectangle, the
 * same as the circle type.
 */
package com.ralderia.annot.circle;

import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_RectF;

public class CIR_SQAnnot extends DM_Annot {
    
    public CIR_SQAnnot(DM_Page docPage) {
        super(docPage, "Square");
    }

    public DM_RectF getRdRect() {
        return new DM_RectF(0, 0, 0, 0);
    }
}
