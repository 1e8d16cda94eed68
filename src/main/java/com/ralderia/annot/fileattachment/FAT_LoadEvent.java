/*
 * Load event that only sets type 4; it carries no page index, NM or undo item.
 */
package com.ralderia.annot.fileattachment;

class FAT_LoadEvent extends FAT_Event {
	public FAT_LoadEvent() {
		mType = 4;
	}
}
