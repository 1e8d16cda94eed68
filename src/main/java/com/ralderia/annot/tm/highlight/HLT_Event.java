/*
 * Base class of the highlight events; each one reports that it modifies the document.
 */
package com.ralderia.annot.tm.highlight;

import com.ralderia.doc.model.DM_Event;

class HLT_Event extends DM_Event{	
	
	@Override
	public boolean isModifyDocument() {
		return true;
	}
}
