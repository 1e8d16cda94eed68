/*
 * A DM_Event that reports a security change and can point the current document's file descriptor
 * at a new file path.
 */
package com.ralderia.security.pubkey;

import com.ralderia.doc.FileDescriptor;
import com.ralderia.doc.model.DM_Event;

class Pubkey_Support$1$1 extends DM_Event{
	final Pubkey_SupportCallback outer;
	final String newFilePath;
	Pubkey_Support$1$1(Pubkey_SupportCallback outer, String newFilePath) {
		this.outer = outer;
		this.newFilePath = newFilePath;
	}
	@Override
	public boolean isModifySecurity() {
		return true;
	}
	@Override
	public FileDescriptor reloadFileDescriptor() {
		FileDescriptor fd = null;
		// With no new path this returns null. Otherwise it sets filePath on the current document's
		// descriptor and returns that descriptor.
		if (newFilePath != null) {
			fd = outer.support.reader.getDocManager().getCurrentDoc().getFileDescriptor();
			fd.filePath = newFilePath;
		}
		return fd;
	}
}
