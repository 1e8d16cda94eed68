/*
 * Base event for strikeout edits, which always report that they modify the document.
 */
package com.zaltero.annot.strikeout;

import com.zaltero.pdfviewer.pdf.RM_Event;

public class STO_Event extends RM_Event{

	@Override
	public boolean isModifyDocument() {
		return true;
	}	
}
