/*
 * Base for the file attachment events; each of them reports that it modifies the document.
 */
package com.ralderia.annot.fileattachment;

import com.ralderia.doc.model.DM_Event;

public class FAT_Event extends DM_Event {	
	@Override
	public boolean isModifyDocument() {
		return true;
	}
}
