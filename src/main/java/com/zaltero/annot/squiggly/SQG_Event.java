/*
 * Base for squiggly events; unless a subclass overrides it, each event reports that it modifies
 * the document.
 */
package com.zaltero.annot.squiggly;

import com.zaltero.pdfviewer.pdf.RM_Event;

public class SQG_Event extends RM_Event {
	public SQG_Event(){
		super();
	}
	
	@Override
	public boolean isModifyDocument(){
		return true;
	}
}
