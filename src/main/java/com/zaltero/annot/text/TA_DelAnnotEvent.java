/*
 * Event wrapping a delete record for text annotations; it reports that it changes the document and
 * logs its type when built.
 */
package com.zaltero.annot.text;

import com.zaltero.pdfviewer.pdf.RM_Util;

class TA_DelAnnotEvent extends TA_Event {
	
	@Override
	public boolean isModifyDocument() {
		return true;
	}
	
	public TA_DelAnnotEvent(TA_DelUndoItem undoItem) {
		this.mType = 2;
		this.mUndoItem = undoItem;
		RM_Util.LogOut(0, "text", Integer.toString(mType));
	}
}
