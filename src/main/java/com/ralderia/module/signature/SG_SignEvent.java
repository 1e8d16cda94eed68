/*
 * Signature event of type 18 that wraps an undo item, takes its page index and reports that it
 * modifies the document.
 */
package com.ralderia.module.signature;

class SG_SignEvent extends SG_Event {

	public SG_SignEvent(SG_UndoItem undoItem) {
		mType = 18;
		mPageIndex = undoItem.mPageIndex;
		mUndoItem = undoItem;
	}

    @Override
    public boolean isModifyDocument() {
        return true;
    }
}
