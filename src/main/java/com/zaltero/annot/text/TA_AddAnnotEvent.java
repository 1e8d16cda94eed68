/*
 * Event wrapping an add record for text annotations; it reports that it changes the document and
 * logs its type when built.
 */
package com.zaltero.annot.text;

import com.zaltero.pdfviewer.pdf.RM_Util;

class TA_AddAnnotEvent extends TA_Event {
	@Override
	public boolean isModifyDocument() {
		return true;
	}
	
	public TA_AddAnnotEvent(TA_AddUndoItem undoItem) {
		this.mType = 1;
		this.mUndoItem = undoItem;	
		RM_Util.LogOut(0, "text", Integer.toString(mType));
	}
}
