/*
 * Base event for underline changes; every instance reports that it modifies the document.
 */
package com.ralderia.annot.tm.underline;

import com.ralderia.doc.model.DM_Event;

public class UNL_Event extends DM_Event {

	@Override
	public boolean isModifyDocument() {
		return true;
	}
}
