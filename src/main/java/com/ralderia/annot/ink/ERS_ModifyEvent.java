/*
 * Event of type 5 that carries an ink modify undo record and an integer flag that callers set and
 * read back.
 */
package com.ralderia.annot.ink;

class ERS_ModifyEvent extends ERS_Event {
	public ERS_ModifyEvent(IA_ModifyUndoItem undoItem) {
		mType = 5;
		mUndoItem = undoItem;
	}

	public int mModifyListFlag;

	public void setFlag(int flag) {
		mModifyListFlag = flag;
	}

	public int getFlag() {
		return mModifyListFlag;
	}
}
