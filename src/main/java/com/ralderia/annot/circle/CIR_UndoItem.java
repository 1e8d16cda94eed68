/*
 * Undo record for the circle and square tool that keeps only an intent code and a handler name;
 * undo, redo and redoForOOM do nothing and report false.
 */
package com.ralderia.annot.circle;

import com.ralderia.doc.model.DM_UndoItem;

public class CIR_UndoItem extends DM_UndoItem {

	/**
	 * intent circle square
	 */
	protected int mIntent = 0;
	protected String mHandlerName = "";

	/**
	 * Maps the intent to a handler name: 112 gives "Circle", 113 gives "Square", and any other
	 * value, such as the default 0, falls back to "Circle".
	 */
	public CIR_UndoItem(int intent) {
		this.mIntent = intent;
		if (intent == 112) {
			this.mHandlerName = "Circle";
		} else if (intent == 113) {
			this.mHandlerName = "Square";
		} else {
			this.mHandlerName = "Circle";
		}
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

	public int getIntentType() {
		return mIntent;
	}	
}
