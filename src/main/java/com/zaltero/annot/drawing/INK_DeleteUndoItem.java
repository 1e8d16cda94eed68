/*
 * Undo record for deleting an ink annotation. redo sends a delete event for a new item that
 * carries only the page and annotation indices, with a callback that removes the received
 * annotation from its page. undo recreates the annotation by sending an add event whose item
 * carries every stored property, with a callback that inserts it back into the page.
 */
package com.zaltero.annot.drawing;

import com.zaltero.pdfviewer.pdf.RM_Annot;
import com.zaltero.pdfviewer.pdf.RM_Context;
import com.zaltero.pdfviewer.pdf.RM_Util;

class INK_DeleteUndoItem extends INK_UndoItem
{
	private static final long serialVersionUID = 1L;

	public boolean redo(RM_Context context)
	{
		INK_DeleteUndoItem item = new INK_DeleteUndoItem();
		item.mAnnotIndex = mAnnotIndex;
		item.mPageIndex = mPageIndex;
		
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
	public boolean redoForOOM(RM_Context context){
		// Unlike redo, the event wraps this item itself rather than a fresh copy.
		INK_DeleteEvent event = new INK_DeleteEvent(INK_DeleteUndoItem.this);
		event.mPageIndex = mPageIndex;
		context.handleJniEventForOOM(2, "Ink", event, null);
		return true;
	}
	public boolean undo(RM_Context context)
	{
		INK_AddUndoItem item = new INK_AddUndoItem();
		item.mPageIndex = mPageIndex;
		item.mAnnotIndex = mAnnotIndex;
		item.mColor = mColor;
		item.mOpacity = mOpacity;
		item.mLineWidth = mLineWidth;
		item.mBBox      = mBBox;
		item.mAuthor = mAuthor;
		// The restored annotation gets the current time as its modified date, not the date it had
		// before deletion.
		item.mModifiedDate = RM_Util.CurrentDateToPDFDate();
		// The stroke list is shared by reference with this item, not copied.
		item.mLines = mLines;
		
		INK_AddEvent event = new INK_AddEvent(item);
		event.mPageIndex = mPageIndex;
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
}
