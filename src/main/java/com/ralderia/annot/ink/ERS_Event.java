/*
 * Marks an event kind whose handling is reported as modifying the document.
 */
package com.ralderia.annot.ink;

import com.ralderia.doc.model.DM_Event;

class ERS_Event extends DM_Event {

	@Override
	public boolean isModifyDocument() {
		return true;
	}
}
