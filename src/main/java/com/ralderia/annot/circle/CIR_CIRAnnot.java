/*
 * Page annotation with the subtype "Circle", whose getRdRect returns an all-zero rectangle.
 */
package com.ralderia.annot.circle;

import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_RectF;

public class CIR_CIRAnnot extends DM_Annot {

	public CIR_CIRAnnot(DM_Page docPage) {
		super(docPage, "Circle");
	}

	public DM_RectF getRdRect() {
		return new DM_RectF(0,0,0,0);
	}
}
