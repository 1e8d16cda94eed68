/*
 * Event that wraps an add undo item, copies the item's NM onto itself and reports that it modifies
 * the document.
 */
package com.ralderia.annot.text;

import com.ralderia.app.logger.AppLogger;

class TA_AddAnnotEvent extends TA_Event { 
	public TA_AddAnnotEvent(TA_AddUndoItem undoItem) {
		mType = 1;
		mUndoItem = undoItem;
		mNM = undoItem.mNM;
		AppLogger.log("text", Integer.toString(mType));
	}
	
	@Override
	public boolean isModifyDocument() {
		return true;
	}

}
