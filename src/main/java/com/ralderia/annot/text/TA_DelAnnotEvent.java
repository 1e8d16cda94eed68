/*
 * Event that wraps a delete undo item, copies the item's NM onto itself and reports that it
 * modifies the document.
 */
package com.ralderia.annot.text;

import com.ralderia.app.logger.AppLogger;

class TA_DelAnnotEvent extends TA_Event { 
	public TA_DelAnnotEvent(TA_DelUndoItem undoItem) {
		mType = 2;
		mUndoItem = undoItem;
		mNM = undoItem.mNM;
		AppLogger.log("text", Integer.toString(mType));
	}
	
	@Override
	public boolean isModifyDocument() {
		return true;
	}
}
