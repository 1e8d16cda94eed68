/*
 * Common base for the text annotation events, adding nothing to the shared event type.
 */
package com.zaltero.annot.text;

import com.zaltero.pdfviewer.pdf.RM_Event;

class TA_Event extends RM_Event{
	public TA_Event() {
		super();
	}
}
