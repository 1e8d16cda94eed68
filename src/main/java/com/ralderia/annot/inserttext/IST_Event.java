package com.ralderia.annot.inserttext;

import com.ralderia.app.logger.AppLogger;
import com.ralderia.doc.model.DM_Event;

/**
 * Base event for caret edits: it holds a settable id, logs each new id, and always reports that it
 * modifies the document.
 */
public class IST_Event extends DM_Event {
	public int mId = 0;

	public int getId() {
		return mId;
	}

	public void setId(int mId) {
		this.mId = mId;
		AppLogger.debug("==/", "Java层得到的id=" + String.valueOf(this.mId));
	}

	@Override
	public boolean isModifyDocument() {
		return true;
	}
}
