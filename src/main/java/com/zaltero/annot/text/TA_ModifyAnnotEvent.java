/*
 * Event wrapping a modify record for text annotations; it reports that it changes the document and
 * logs its type when built.
 */
package com.zaltero.annot.text;

import com.zaltero.pdfviewer.pdf.RM_Util;

class TA_ModifyAnnotEvent extends TA_Event {
	@Override
	public boolean isModifyDocument() {
		return true;
	}
	
	public TA_ModifyAnnotEvent(TA_ModifyUndoItem undoItem) {
		this.mType = 3;
		this.mUndoItem = undoItem;
		RM_Util.LogOut(0, "text", Integer.toString(mType));
	}
}
