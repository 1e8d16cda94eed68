/*
 * Event of type 18 that carries a signature undo item and that item's page index.
 */
package com.zaltero.modules.signature;

class SG_SignEvent extends SG_Event {
	public SG_SignEvent(SG_UndoItem item) {
		mType = 18;
		mPageIndex = item.mPageIndex;
		mUndoItem = item;
	}
}
