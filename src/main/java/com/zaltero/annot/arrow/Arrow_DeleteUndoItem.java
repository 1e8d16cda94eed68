/*
 * Records a deleted arrow annotation. Redo sends a delete event again, built from a fresh item
 * holding only the page and annotation index. Undo recreates the arrow: it copies this item's
 * stored appearance and endpoints into a new add item and sends it as an add event under "Line".
 * Both paths hand the context a callback that holds this item.
 */
package com.zaltero.annot.arrow;

import com.zaltero.pdfviewer.pdf.RM_Context;
import com.zaltero.pdfviewer.pdf.RM_Util;

class Arrow_DeleteUndoItem extends Arrow_UndoItem{
	private static final long serialVersionUID = 1L;

	@Override
	public boolean redo(RM_Context context)
	{
		// Redo does not send this item itself; it sends a new item that carries only the
		// annotation and page index.
		Arrow_DeleteUndoItem undoItem = new Arrow_DeleteUndoItem();
		undoItem.mAnnotIndex = mAnnotIndex;
		undoItem.mPageIndex = mPageIndex;
		
		Arrow_DeleteEvent event = new Arrow_DeleteEvent(undoItem);
		event.mPageIndex = mPageIndex;
		DeleteRedoCallback callback = new DeleteRedoCallback(this,context);
		context.handleJniEvent(2, "Line", event, callback);
		return true;
	}
	
	@Override
	public boolean redoForOOM(RM_Context context) {

		Arrow_DeleteEvent event = new Arrow_DeleteEvent(this);
		event.mPageIndex = mPageIndex;
		context.handleJniEventForOOM(2, "Line", event, null);

		return true;
	}

	@Override
	public boolean undo(RM_Context context)
	{
		// The add item is filled from this item's saved color, opacity, width, box, author and
		// endpoints, so the deleted arrow returns with its former look.
		Arrow_AddUndoItem arrowUndo = new Arrow_AddUndoItem();
		arrowUndo.mPageIndex = mPageIndex;
		arrowUndo.mAnnotIndex = mAnnotIndex;
		arrowUndo.mColor = mColor;
		arrowUndo.mOpacity = mOpacity;
		arrowUndo.mLineWidth = mLineWidth;
		arrowUndo.mBBox = mBBox;
		arrowUndo.mAuthor = mAuthor;
		// The modification date is set to the time of the undo, not restored from the deleted
		// annotation.
		arrowUndo.mModifiedDate = RM_Util.CurrentDateToPDFDate();
		// The coordinates are copied into the new item's own PointF objects, which the
		// Arrow_UndoItem constructor creates, so the two items do not share points.
		arrowUndo.mStartPoint.set(mStartPoint.x, mStartPoint.y);
		arrowUndo.mStopPoint.set(mStopPoint.x, mStopPoint.y);
		Arrow_AddEvent event = new Arrow_AddEvent(arrowUndo);
		event.mPageIndex = mPageIndex;
		event.mID = 2;
		DeleteUndoCallback callback = new DeleteUndoCallback(this,context);
		context.handleJniEvent(2, "Line", event, callback);
		return true;
	}

}
