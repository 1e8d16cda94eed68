/*
 * Undo record for a deleted free-text annotation. Redo repeats the deletion by sending a delete
 * event for a fresh record that holds only the page and annotation indexes. Undo re-adds the
 * annotation by copying each stored property, font and size included, into a new add record and
 * sending it as an add event. Both pass a callback holding this item to the context's JNI event
 * handler.
 */
package com.zaltero.annot.freetext;

import com.zaltero.pdfviewer.pdf.RM_Context;
import com.zaltero.pdfviewer.pdf.RM_Util;

class FT_DelUndoItem extends FT_UndoItem{
	
	private static final long serialVersionUID = 1L;
	
	
	public FT_DelUndoItem(){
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
		FT_DelUndoItem undoItem = new FT_DelUndoItem();
		undoItem.mAnnotIndex = this.mAnnotIndex;
		undoItem.mPageIndex = this.mPageIndex;
		FT_DelAnnotEvent event = new FT_DelAnnotEvent(undoItem);
		event.mID = 1;
		event.mPageIndex = this.mPageIndex;
		context.handleJniEvent(2, "FreeText", event, new RedoDeleteCallback(this, context));
		return true;
	}
	
	@Override
	public boolean redoForOOM(RM_Context context) {
		// The OOM path wraps this item directly, while redo builds a fresh record first.
		FT_DelAnnotEvent event = new FT_DelAnnotEvent(this);
		event.mPageIndex = this.mPageIndex;
		context.handleJniEventForOOM(2,"FreeText", event, null);
		return true;
	}
	
	@Override
	public boolean undo(RM_Context context) {
		FT_AddUndoItem undoItem = new FT_AddUndoItem();
		undoItem.mPageIndex = this.mPageIndex;
		undoItem.mAnnotIndex = this.mAnnotIndex;
		undoItem.mColor = this.mColor;
		undoItem.mOpacity = this.mOpacity;
		undoItem.mFont = this.mFont;
		undoItem.mFontSize = this.mFontSize;
		undoItem.mBBox = this.mBBox;
		undoItem.mAuthor = this.mAuthor;
		undoItem.mContents = this.mContents;
		// The re-added annotation is stamped with the current time rather than the date stored in
		// this record.
		undoItem.mModifiedDate = RM_Util.CurrentDateToPDFDate();
		FT_AddAnnotEvent undoEvent = new FT_AddAnnotEvent(undoItem);
		undoEvent.mID = 1;
		undoEvent.mPageIndex = this.mPageIndex;
		context.handleJniEvent(2, "FreeText", undoEvent, new UndoDeleteCallback(this, context));
		return true;
	}

}
