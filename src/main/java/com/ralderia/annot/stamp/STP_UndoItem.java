/*
 * Base stamp undo item: it sets the handler name to "Stamp" and holds the stamp type and text
 * size. Its undo, redo and redoForOOM do nothing and return false.
 */
package com.ralderia.annot.stamp;

import com.ralderia.doc.model.DM_UndoItem;

public class STP_UndoItem extends DM_UndoItem {
    protected String mHandlerName = "";
    public int mStampType;
    public String mTextSize;
        
    public STP_UndoItem() {
        // The subclasses here pass this name on every event they post.
        mHandlerName = "Stamp";
    }

    public int getStampType() {
		return mStampType;
	}

	public void setStampType(int mStampType) {
		this.mStampType = mStampType;
	}

	public String getTextSize() {
		return mTextSize;
	}

	public void setTextSize(String mTextSize) {
		this.mTextSize = mTextSize;
	}

	@Override
	public String getDescription() {
		return null;
	}

	@Override
	public boolean undo() {
		return false;
	}

	@Override
	public boolean redo() {
		return false;
	}

	@Override
	public boolean redoForOOM() {
		return false;
	}
}
