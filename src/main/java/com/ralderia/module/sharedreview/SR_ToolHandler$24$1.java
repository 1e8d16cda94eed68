/*
 * A DM_Event bound to an SR_ToolHandlerTask that reports itself as changing document security.
 */
package com.ralderia.module.sharedreview;

import com.ralderia.doc.model.DM_Event;

class SR_ToolHandler$24$1 extends DM_Event {
	final SR_ToolHandlerTask outer;
	SR_ToolHandler$24$1(SR_ToolHandlerTask outer) {
		this.outer = outer;
	}
	@Override
	public boolean isModifySecurity() {
		return true;
	}
}
