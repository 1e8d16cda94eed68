/*
 * Wraps an add-undo item as a type 1 event, copying its NM.
 */
package com.ralderia.annot.inserttext;

import com.ralderia.app.logger.AppLogger;

class IST_AddEvent extends IST_Event {
	public IST_AddEvent(IST_AddUndoItem undoItem) {
		mType = 1;
		mUndoItem = undoItem;
		mNM = undoItem.mNM;
		
		AppLogger.debug("inserttext", Integer.toString(mType));
	}
}
