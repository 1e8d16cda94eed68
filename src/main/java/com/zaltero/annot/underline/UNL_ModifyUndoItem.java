/*
 * Holds an underline's color and opacity from before and after an edit. Undo and redo each copy
 * one of the two pairs into the inherited mColor and mOpacity, then send a modify event bound to
 * this item with a matching callback. The event carries this item rather than the values, so the
 * pair copied last is the one this item holds when the event is handled. The low-memory redo path
 * sends the event without copying either pair.
 */
package com.zaltero.annot.underline;

import com.zaltero.pdfviewer.pdf.RM_Context;

class UNL_ModifyUndoItem extends UNL_UndoItem {
	private static final long serialVersionUID = 1L;
	public int mUndoColor;
	public int mUndoOpacity;
	public int mRedoColor;
	public int mRedoOpacity;
	@Override
	public String getDescription() {
		return null;
	}

	@Override
	public boolean redo(RM_Context context) {
		{
			UNL_ModifyEvent e = new UNL_ModifyEvent(this);
			e.mAnnotIndex = mAnnotIndex;
			e.mPageIndex = mPageIndex; 
			
			// color
			mColor = mRedoColor;

			// opacity
			mOpacity = mRedoOpacity;
			context.handleJniEvent(2, "Underline", e,
					new ModifyRedoCallback(this, context));

			return true;
		}
	}

	@Override
	public boolean redoForOOM(RM_Context context) {
		UNL_ModifyEvent e = new UNL_ModifyEvent(this);
		context.handleJniEventForOOM(2, "Underline", e,
				null);

		return false;
	}

	@Override
	public boolean undo(RM_Context context) {
		UNL_ModifyEvent e = new UNL_ModifyEvent(this);
		e.mAnnotIndex = mAnnotIndex;
		e.mPageIndex = mPageIndex; 
		
		// color
		mColor = mUndoColor;

		// opacity
		mOpacity = mUndoOpacity;
		
		context.handleJniEvent(2, "Underline", e,
				new ModifyUndoCallback(this, context));

		return true;
	}
}
