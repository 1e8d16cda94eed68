/*
 * Records an added arrow annotation. Redo replays the add by handing an add event that carries
 * this item to the context under "Line", with a callback. Undo reverses it by sending a delete
 * event for the same page and annotation index.
 */
package com.zaltero.annot.arrow;

import com.zaltero.pdfviewer.pdf.RM_Context;

class Arrow_AddUndoItem extends Arrow_UndoItem {
	private static final long serialVersionUID = 1L;
	
	@Override
	public boolean redo(RM_Context context)
	{
		Arrow_AddEvent event = new Arrow_AddEvent(this);
		event.mPageIndex = mPageIndex;
		// redo sets mID to 2 on the event; the redoForOOM path leaves mID as it is.
		event.mID = 2;
		AddRedoCallback callback = new AddRedoCallback(this,context);
		context.handleJniEvent(2, "Line", event, callback);
		return true;
	}
	
	@Override
	public boolean redoForOOM(RM_Context context) {

		Arrow_AddEvent event = new Arrow_AddEvent(this);
		event.mPageIndex = mPageIndex;
		// The OOM path passes a null callback to handleJniEventForOOM.
		context.handleJniEventForOOM(2, "Line", event, null);

		return true;
	} 
	
	@Override
	public boolean undo(RM_Context context)
	{
		// The delete item gets only the page and annotation index; no color, points or other state
		// are copied.
		Arrow_DeleteUndoItem undoItem = new Arrow_DeleteUndoItem();
		undoItem.mPageIndex = mPageIndex;
		undoItem.mAnnotIndex = mAnnotIndex;
		
		Arrow_DeleteEvent event = new Arrow_DeleteEvent(undoItem);
		event.mPageIndex = mPageIndex;
		AddUndoCallback callback = new AddUndoCallback(this,context);   
		context.handleJniEvent(2, "Line", event, callback);
		return true;
	}

}
