/*
 * A DM_Event bound to a Pubkey_Support that reports itself as changing document security.
 */
package com.ralderia.security.pubkey;

import com.ralderia.doc.model.DM_Event;

class Pubkey_Support$2 extends DM_Event{
	final Pubkey_Support outer;
	Pubkey_Support$2(Pubkey_Support outer) {
		this.outer = outer;
	}
	@Override
	public boolean isModifySecurity() {
		return true;
	}
}
