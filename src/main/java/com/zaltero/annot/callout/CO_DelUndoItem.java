/*
 * Records a deleted callout annotation. Redo sends a delete event again, built from a fresh item
 * that holds only the page and annotation index. Undo recreates the callout: it copies this item's
 * color, opacity, font, size, box, author and contents into an add item and sends it as an add
 * event. Both paths pass a callback that holds this item, and set mID 1 on the event.
 */
package com.zaltero.annot.callout;

import com.zaltero.pdfviewer.pdf.RM_Context;
import com.zaltero.pdfviewer.pdf.RM_Util;

class CO_DelUndoItem extends CO_UndoItem {
	private static final long serialVersionUID = 1L;
	
	/**
	 * This logs mFont and mFontSize while the constructor runs, before a caller can assign them.
	 */
	public CO_DelUndoItem()
	{
		RM_Util.LogOut(0, "font", mFont);
		RM_Util.LogOut(0, "fontsize", Float.toString(mFontSize));
	}
	
	@Override
	public String getDescription() {
		return null;
	}

	@Override
	public boolean redo(RM_Context context) {
		// Redo sends a new item that carries only the annotation and page index, not this item.
		CO_DelUndoItem calloutUndoItem = new CO_DelUndoItem();
		calloutUndoItem.mAnnotIndex = mAnnotIndex;
		calloutUndoItem.mPageIndex = mPageIndex;
		CO_DelAnnotEvent event = new CO_DelAnnotEvent(calloutUndoItem);
		event.mID = 1;
		event.mPageIndex = mPageIndex;
		CalloutDelRedoCallback callback = new CalloutDelRedoCallback(this,context);
		context.handleJniEvent(2, "CallOut", event, callback);
		return true;
	}
	
	@Override
	public boolean redoForOOM(RM_Context context) {
		// The OOM replay sends this item itself, with a null callback and no mID.
		CO_DelAnnotEvent event = new CO_DelAnnotEvent(this);
		event.mPageIndex = mPageIndex;
		context.handleJniEventForOOM(2, "CallOut", event, null);

		return true;
	}

	@Override
	public boolean undo(RM_Context context) {
		// Every saved property is copied into the add item, so the callout comes back with its
		// former font, size and text.
		CO_AddUndoItem calloutUndoItem = new CO_AddUndoItem();
		calloutUndoItem.mPageIndex = mPageIndex;
		calloutUndoItem.mAnnotIndex = mAnnotIndex;
		calloutUndoItem.mColor = mColor;
		calloutUndoItem.mOpacity = mOpacity;
		calloutUndoItem.mFont = mFont;
		calloutUndoItem.mFontSize = mFontSize;
		calloutUndoItem.mBBox = mBBox;
		calloutUndoItem.mAuthor = mAuthor;
		calloutUndoItem.mContents = mContents;
		// The modification date is set to the time of the undo, not restored.
		calloutUndoItem.mModifiedDate = RM_Util.CurrentDateToPDFDate();
		CO_AddAnnotEvent event = new CO_AddAnnotEvent(calloutUndoItem);
		event.mID = 1;
		event.mPageIndex = mPageIndex;
		CalloutDelUndoCallback callback = new CalloutDelUndoCallback(this,context);
		context.handleJniEvent(2, "CallOut", event, callback);
		return true;
	}
	
}
