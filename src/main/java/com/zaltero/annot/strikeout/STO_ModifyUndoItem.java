/*
 * Keeps a strikeout annotation's color and opacity before and after an edit. Undo and redo copy
 * the matching pair into mColor and mOpacity, then send a modify event with the item's page and
 * annotation index and a callback. redoForOOM sends a bare event without a callback and returns
 * false.
 */
package com.zaltero.annot.strikeout;

import com.zaltero.pdfviewer.pdf.RM_Context;

class STO_ModifyUndoItem extends STO_UndoItem{
	private static final long serialVersionUID = -5906109778318776434L;
	/**
	 * The pair applied on undo.
	 */
	public int mUndoColor;
	public int mUndoOpacity;
	/**
	 * The pair applied on redo.
	 */
	public int mRedoColor;
	public int mRedoOpacity;
	
	public STO_ModifyUndoItem()
	{
	}

	@Override
	public String getDescription() {
		return null;
	}

	@Override
	public boolean redo(RM_Context context) {
		STO_ModifyEvent event = new STO_ModifyEvent(this);
		event.mAnnotIndex = this.mAnnotIndex;
		event.mPageIndex = this.mPageIndex;

		// The item's state is changed before the event is sent, so the callback sees the redo
		// values.
		this.mColor = mRedoColor;
		this.mOpacity = mRedoOpacity;
		context.handleJniEvent(2, "StrikeOut", event, new ModifyRedoCallback(this, context));
		return true;
	}
	
	@Override
	public boolean redoForOOM(RM_Context context) {
		STO_ModifyEvent event = new STO_ModifyEvent(this);
		context.handleJniEventForOOM(2, "StrikeOut", event, null);
		
		return false;
	}
	
	@Override
	public boolean undo(RM_Context context) {
		STO_ModifyEvent event = new STO_ModifyEvent(this);
		event.mAnnotIndex = this.mAnnotIndex;
		event.mPageIndex = this.mPageIndex;

		this.mColor = mUndoColor;
		this.mOpacity = mUndoOpacity;
		context.handleJniEvent(2, "StrikeOut", event, new ModifyUndoCallback(this, context));
		return true;
	}

}
