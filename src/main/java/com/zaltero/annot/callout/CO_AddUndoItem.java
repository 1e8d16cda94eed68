/*
 * Records an added callout annotation. Redo sends an add event that carries this item under
 * "CallOut", with a callback. Undo sends a delete event built from a new delete item that holds
 * only the annotation and page index. Both events get mID 1, while the OOM replay leaves mID
 * unset.
 */
package com.zaltero.annot.callout;

import com.zaltero.pdfviewer.pdf.RM_Context;
import com.zaltero.pdfviewer.pdf.RM_Util;

class CO_AddUndoItem extends CO_UndoItem {
	private static final long serialVersionUID = 1L;
	/**
	 * This logs mFont and mFontSize while the constructor runs, before a caller can assign them.
	 */
	public CO_AddUndoItem()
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
		CO_AddAnnotEvent event = new CO_AddAnnotEvent(this);
		event.mPageIndex = mPageIndex;
		event.mID = 1;
		CalloutAddRedoCallback callback = new CalloutAddRedoCallback(this,context);
		context.handleJniEvent(2, "CallOut", event, callback);
		return true;
	}
	
	@Override
	public boolean redoForOOM(RM_Context context) {

		CO_AddAnnotEvent event = new CO_AddAnnotEvent(this);
		event.mPageIndex = mPageIndex;
		context.handleJniEventForOOM(2, "CallOut", event, null);

		return true;
	}
	
	@Override
	public boolean undo(final RM_Context context)
	{
		// A delete needs only the annotation and page index; font and appearance are not copied.
		CO_DelUndoItem calloutUndoItem = new CO_DelUndoItem();
		calloutUndoItem.mAnnotIndex = mAnnotIndex;
		calloutUndoItem.mPageIndex = mPageIndex;
		CO_DelAnnotEvent event = new CO_DelAnnotEvent(calloutUndoItem);
		event.mPageIndex = mPageIndex;
		event.mID = 1;
		CalloutAddUndoCallback callback = new CalloutAddUndoCallback(this,context);
		context.handleJniEvent(2, "CallOut", event, callback);
		return true;
	}
}
