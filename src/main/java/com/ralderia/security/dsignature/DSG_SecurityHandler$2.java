/*
 * A DM_Event bound to a DSG_SecurityHandler that reports itself as changing document security.
 */
package com.ralderia.security.dsignature;

import com.ralderia.doc.model.DM_Event;

class DSG_SecurityHandler$2 extends DM_Event{
	final DSG_SecurityHandler outer;
	DSG_SecurityHandler$2(DSG_SecurityHandler outer) {
		this.outer = outer;
	}
	@Override
	public boolean isModifySecurity() {
		return true;
	}
}
