/*
 * Base class for the add, delete and modify events here; isModifyDocument always returns true.
 */
package com.ralderia.annot.tm.squiggly;

import com.ralderia.doc.model.DM_Event;

public class SQG_Event extends DM_Event {
	
	@Override	
	public boolean isModifyDocument() {
		return true;
	}
}
