/*
 * Event that wraps a modify undo item, copies the item's NM onto itself and reports that it
 * modifies the document.
 */
package com.ralderia.annot.text;

import com.ralderia.app.logger.AppLogger;

class TA_ModifyAnnotEvent extends TA_Event { 
	public TA_ModifyAnnotEvent(TA_ModifyUndoItem undoItem) {
		mType = 3;
		mUndoItem = undoItem;
		mNM = undoItem.mNM;
		AppLogger.log("text", Integer.toString(mType));
	}
	
	@Override
	public boolean isModifyDocument() {
		return true;
	}

}
