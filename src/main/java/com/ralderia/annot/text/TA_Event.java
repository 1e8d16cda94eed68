/*
 * Common base for the text annotation events; it adds nothing to DM_Event.
 */
package com.ralderia.annot.text;

import com.ralderia.doc.model.DM_Event;

class TA_Event extends DM_Event {
	public TA_Event() {
		super();
	}
}
