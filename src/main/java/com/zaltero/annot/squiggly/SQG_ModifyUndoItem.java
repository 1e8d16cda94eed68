/*
 * Keeps a squiggly annotation's color and opacity before and after an edit, so that an edit can be
 * undone or redone. Undo and redo set the item's current color and opacity to the saved pair,
 * build a modify event for the annotation's page and index, and pass it to the context with a
 * callback.
 */
package com.zaltero.annot.squiggly;

import com.zaltero.pdfviewer.pdf.RM_Context;

class SQG_ModifyUndoItem extends SQG_UndoItem{
	private static final long serialVersionUID = -5906109778318776434L;	
	/**
	 * The color and opacity to restore on undo; undo copies them into mColor and mOpacity.
	 */
	public int mUndoColor;
	public int mUndoOpacity;
	/**
	 * The color and opacity to apply again on redo.
	 */
	public int mRedoColor;
	public int mRedoOpacity;
	
	public SQG_ModifyUndoItem() {
	}

	@Override
	public String getDescription() {
		return null;
	}

	@Override
	public boolean redo(RM_Context context) {
		SQG_ModifyEvent event = new SQG_ModifyEvent(this);
		event.mAnnotIndex = this.mAnnotIndex;
		event.mPageIndex = this.mPageIndex;
		// The item's current color and opacity are set before the event goes to the context, so
		// the item and its callback carry the redo state.
		this.mColor = mRedoColor;
		this.mOpacity = mRedoOpacity;
		context.handleJniEvent(2, "Squiggly", event, new ModifyRedoCallback(this, context));
		return true;
	}
	
	@Override
	public boolean redoForOOM(RM_Context context) {
		SQG_ModifyEvent event = new SQG_ModifyEvent(this);
		// Unlike redo, this path sets no index or color on the event, passes no callback and
		// returns false.
		context.handleJniEventForOOM(2, "Squiggly", event, null);
		
		return false;
	}

	@Override
	public boolean undo(RM_Context context) {
		SQG_ModifyEvent event = new SQG_ModifyEvent(this);
		event.mAnnotIndex = this.mAnnotIndex;
		event.mPageIndex = this.mPageIndex;
		this.mColor = mUndoColor;
		this.mOpacity = mUndoOpacity;
		context.handleJniEvent(2, "Squiggly", event, new ModifyUndoCallback(this, context));
		return true;
	}

}
