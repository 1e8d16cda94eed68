/*
 * Undo record for a free-text annotation that was added. Redo wraps the item itself in an add
 * event and hands it to the context's JNI event handler with a callback holding this item. Undo
 * builds a delete record with only the same page and annotation indexes and sends it as a delete
 * event. redoForOOM sends the add event through the separate OOM path with no callback.
 */
package com.zaltero.annot.freetext;

import com.zaltero.pdfviewer.pdf.RM_Context;
import com.zaltero.pdfviewer.pdf.RM_Util;

class FT_AddUndoItem extends FT_UndoItem{

	private static final long serialVersionUID = 1L;
	
	public FT_AddUndoItem(){
		super();
		// The inherited font fields are logged before any caller has had a chance to assign them.
		RM_Util.LogOut(0, "font", this.mFont);
		RM_Util.LogOut(0, "fontsize", Float.toString(this.mFontSize));
	}
	@Override
	public String getDescription() {
		return null;
	}

	@Override
	public boolean redo(RM_Context context) {
		FT_AddAnnotEvent event = new FT_AddAnnotEvent(this);
		event.mPageIndex = mPageIndex;
		event.mID = 1;
		context.handleJniEvent(2, "FreeText", event, new AddAnnotCallback(this, context));
		return true;
	}
	
	@Override
	public boolean redoForOOM(RM_Context context) {
		FT_AddAnnotEvent event = new FT_AddAnnotEvent(this);
		event.mPageIndex = mPageIndex;
		context.handleJniEventForOOM(2,"FreeText", event, null);
		return true;
	}
	
	@Override
	public boolean undo(RM_Context context) {
		FT_DelUndoItem undoItem = new FT_DelUndoItem();
		undoItem.mAnnotIndex = this.mAnnotIndex;
		undoItem.mPageIndex = this.mPageIndex;
		FT_DelAnnotEvent event = new FT_DelAnnotEvent(undoItem);
		event.mPageIndex = this.mPageIndex;
		event.mID = 1;
		context.handleJniEvent(2,"FreeText", event, new DeleteAnnotCallback(this, context));
		return true;
	}

}
