/*
 * Base class for ink events; every instance reports that it modifies the document.
 */
package com.zaltero.annot.drawing;

import com.zaltero.pdfviewer.pdf.RM_Event;

class INK_Event extends RM_Event {

	@Override
	public boolean isModifyDocument() {
		return true;
	}
}
