/*
 * Base event for eraser actions; every instance reports that it modifies the document.
 */
package com.zaltero.annot.drawing;

import com.zaltero.pdfviewer.pdf.RM_Event;

public class Eraser_Event extends RM_Event{
	@Override
	public boolean isModifyDocument() {
		return true;
	}
}
