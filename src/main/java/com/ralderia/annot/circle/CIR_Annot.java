/*
 * Defines the circle annotation, a page annotation whose type string is always "Circle".
 */
package com.ralderia.annot.circle;

import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Page;

public class CIR_Annot extends DM_Annot {

	public CIR_Annot(DM_Page page) {
		super(page, "Circle");
	}


	public native void ndkFlag();
}
