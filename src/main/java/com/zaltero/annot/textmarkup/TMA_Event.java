/*
 * Base for the text markup events, each of which reports that it changes the document.
 */
package com.zaltero.annot.textmarkup;

import com.zaltero.pdfviewer.pdf.RM_Event;

class TMA_Event extends RM_Event{
	@Override
	public boolean isModifyDocument() {
		return true;
	}
}
