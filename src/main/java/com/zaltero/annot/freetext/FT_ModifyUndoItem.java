/*
 * Undo record for a change to a free-text annotation. The new values sit in the inherited fields
 * and the previous values in the mLast fields. Redo sends this item as a modify event so the new
 * values are applied again. Undo builds a second modify record from the mLast values and sends
 * that instead. Both pass a callback holding this item to the context's JNI event handler.
 */
package com.zaltero.annot.freetext;

import com.zaltero.pdfviewer.pdf.RM_Context;
import com.zaltero.pdfviewer.pdf.RM_RectF;
import com.zaltero.pdfviewer.pdf.RM_Util;

class FT_ModifyUndoItem extends FT_UndoItem{
	private static final long serialVersionUID = 1L;
	
	/**
	 * These fields hold the values from before the change. No earlier author is kept, so undo
	 * carries the current author forward unchanged.
	 */
	public String mLastContent;
	public RM_RectF mLastBBox;
	public int mLastColor;
	public String mLastFont;
	public float mLastFontSize;
	public int mLastOpacity;
	
	public FT_ModifyUndoItem(){
		super();
		RM_Util.LogOut(0, "font", this.mFont);
		RM_Util.LogOut(0, "fontsize", Float.toString(this.mFontSize));
	}

	@Override
	public String getDescription() {
		return null;
	}

	@Override
	public boolean redo(RM_Context context) {
		FT_ModifyAnnotEvent event = new FT_ModifyAnnotEvent(this);
		event.mPageIndex = mPageIndex;
		// The event carries this item as it is, so the new values in the inherited fields are what
		// get applied.
		context.handleJniEvent(2, "FreeText", event, new RedoModifyCallback(this, context));
		return true;
	}
	
	@Override
	public boolean redoForOOM(RM_Context context) {
		FT_ModifyAnnotEvent event = new FT_ModifyAnnotEvent(this);
		event.mPageIndex = mPageIndex;
		context.handleJniEventForOOM(2,"FreeText", event, null);
		return true;
	}
	
	@Override
	public boolean undo(RM_Context context) {
		// Undo sends a new modify carrying the earlier colour and opacity. Font, size, contents
		// and bounding box also take the earlier values from mLastFont, mLastFontSize,
		// mLastContent and mLastBBox.
		FT_ModifyUndoItem modify = new FT_ModifyUndoItem();
		modify.mPageIndex = this.mPageIndex;
		modify.mAnnotIndex = this.mAnnotIndex;
		modify.mColor = this.mLastColor;
		modify.mOpacity = this.mLastOpacity;
		modify.mFont = this.mLastFont;
		modify.mFontSize = this.mLastFontSize;
		modify.mAuthor = this.mAuthor;
		modify.mContents = this.mLastContent;
		modify.mBBox = this.mLastBBox;
		// The restore is stamped with the current time, not with the date from before the change.
		modify.mModifiedDate = RM_Util.CurrentDateToPDFDate();
		
		FT_ModifyAnnotEvent undoEvent = new FT_ModifyAnnotEvent(modify);
		undoEvent.mPageIndex = this.mPageIndex;
		// The callback receives this item, not the temporary record built above.
		context.handleJniEvent(2,"FreeText", undoEvent, new UndoModifyCallback(this, context));
		return true;
	}
	
}
