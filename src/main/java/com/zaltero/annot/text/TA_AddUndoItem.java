/*
 * Undo record for an added text annotation: redo replays the addition and undo removes it. Each
 * builds an event and hands it to the context's handleJniEvent, together with a callback that
 * holds this item and the context. redoForOOM sends the same add event with no callback.
 */
package com.zaltero.annot.text;

import com.zaltero.pdfviewer.pdf.RM_Context;
import com.zaltero.pdfviewer.pdf.RM_Util;

class TA_AddUndoItem extends TA_UndoItem {
	private static final long serialVersionUID = 1L;

	public TA_AddUndoItem(){
		RM_Util.LogOut(0, "text", Integer.toString(mIcon));
	}
	
	@Override
	public boolean redo(RM_Context context) {
		TA_AddAnnotEvent event = new TA_AddAnnotEvent(this);
		event.mPageIndex = this.mPageIndex;
		event.mID = 1;
		context.handleJniEvent(2, "Text", event,
				new TextAddRedoCallback(this, context));
		return true;
	}
	
	@Override
	public boolean redoForOOM(RM_Context context) {
		TA_AddAnnotEvent event = new TA_AddAnnotEvent(this);
		event.mPageIndex = this.mPageIndex;

		context.handleJniEventForOOM(2, "Text", event,null);
		return true;
	}
	
	@Override
	public boolean undo(RM_Context context) {
		// Undo needs only the page and annotation index, so a fresh delete record carrying just
		// those two values is enough to build the delete event.
		TA_DelUndoItem delUndoItem = new TA_DelUndoItem();
		delUndoItem.mAnnotIndex = this.mAnnotIndex;
		delUndoItem.mPageIndex = this.mPageIndex;
		TA_DelAnnotEvent delEvent = new TA_DelAnnotEvent(delUndoItem);
		delEvent.mPageIndex = this.mPageIndex;
		delEvent.mID = 1;
		context.handleJniEvent(2, "Text", delEvent,
				new TextAddUndoCallback(this, context));
		return true;
	}

	@Override
	public String getDescription() {
		return null;
	}
}
