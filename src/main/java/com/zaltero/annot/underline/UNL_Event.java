/*
 * Base for underline events; every instance reports that it modifies the document.
 */
package com.zaltero.annot.underline;

import com.zaltero.pdfviewer.pdf.RM_Event;

public class UNL_Event extends RM_Event {
	@Override
	public boolean isModifyDocument() {
		return true;
	}
}
