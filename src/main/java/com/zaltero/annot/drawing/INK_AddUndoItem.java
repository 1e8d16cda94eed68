/*
 * Undo record for adding an ink annotation. redo sends an add event for this item through the
 * context, with a callback that inserts the annotation object it receives into its page. undo
 * builds a delete item for the same page and annotation index and sends a delete event whose
 * callback removes the received annotation from the page.
 */
package com.zaltero.annot.drawing;

import com.zaltero.pdfviewer.pdf.RM_Annot;
import com.zaltero.pdfviewer.pdf.RM_Context;

class INK_AddUndoItem extends INK_UndoItem{
	private static final long serialVersionUID = 1L;
	
	public boolean redo(RM_Context context){
		INK_AddEvent event = new INK_AddEvent(INK_AddUndoItem.this);
		event.mPageIndex  = mPageIndex;
		// redo sets mID to 2; redoForOOM leaves it unset.
		event.mID = 2;
		context.handleJniEvent(2,"Ink",event,
				new RM_Context.PatHadler() {

					@Override
					public void handle(Object object) {
						((RM_Annot)object).insertToPage(context);
						
					}
				});
		return true;
	}
	public boolean redoForOOM(RM_Context context){
		INK_AddEvent event = new INK_AddEvent(INK_AddUndoItem.this);
		event.mPageIndex = mPageIndex;
		// The OOM variant passes no callback, so nothing here inserts the annotation into the
		// page.
		context.handleJniEventForOOM(2, "Ink", event, null);
		return true;
	}
	public boolean undo(RM_Context context){
		INK_DeleteUndoItem item = new INK_DeleteUndoItem();
		item.mPageIndex = mPageIndex;
		item.mAnnotIndex = mAnnotIndex;
	
		INK_DeleteEvent event = new INK_DeleteEvent(item);
		event.mPageIndex = mPageIndex;
		context.handleJniEvent(2,"Ink",event,
				new RM_Context.PatHadler() {

					@Override
					public void handle(Object object) {
						((RM_Annot)object).removeFromPage(context);
					}
				});
		return true;
	}

}
