/*
 * Reads a link event's jump data from the inherited mDatas store, keyed by the DEST_ and
 * VISIBILITY constants. Each getter casts whatever is stored, so the value under each key must
 * have the matching type.
 */
package com.ralderia.annot.link;

import com.ralderia.doc.model.DM_Event;

class LA_Event extends DM_Event {
	public static final int VISIBILITY = 5;

	public static final int OP_JUMP = 201; 
	public static final int OP_HIGHLIGHT = 202; 
	public static final int DEST_PAGE = 1;
	public static final int DEST_X = 2;
	public static final int DEST_Y = 3;
	public static final int DEST_URI = 4;

	public int getDestPage() {
		return (Integer) mDatas.getValue(DEST_PAGE);
	}
	
	public float getDestX() {
		return (Float) mDatas.getValue(DEST_X);
	}
	
	public float getDestY() {
		return (Float) mDatas.getValue(DEST_Y);
	}
	
	public String getDestUri() {
		return (String) mDatas.getValue(DEST_URI);
	}
	
	public boolean isVisible() {
		Integer visibility = (Integer) mDatas.getValue(VISIBILITY);
		// Visible only when no VISIBILITY entry exists; any stored value, whatever its number,
		// makes this return false.
		if (visibility == null)
			return true;
		return false;
	}
}
