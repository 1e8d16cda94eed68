/*
 * Undo record for a deleted text annotation. Redo sends a delete event built on a new record
 * holding only the page and annotation index. Undo rebuilds the annotation by copying every stored
 * property into a new add record and sending an add event. Both paths give the context a callback
 * holding this item; redoForOOM sends the delete with no callback.
 */
package com.zaltero.annot.text;

import com.zaltero.pdfviewer.pdf.RM_Context;
import com.zaltero.pdfviewer.pdf.RM_Util;

class TA_DelUndoItem extends TA_UndoItem {

	private static final long serialVersionUID = 1L;

	public TA_DelUndoItem(){
		RM_Util.LogOut(0, "text", Integer.toString(mIcon));
	}
	
	@Override 
	public boolean redo(RM_Context context) {
		TA_DelUndoItem delUndoItem = new TA_DelUndoItem();
		delUndoItem.mAnnotIndex = this.mAnnotIndex;
		delUndoItem.mPageIndex = this.mPageIndex;
		TA_DelAnnotEvent delEvent = new TA_DelAnnotEvent(delUndoItem);
		delEvent.mID = 1;
		delEvent.mPageIndex = this.mPageIndex;
		context.handleJniEvent(2, "Text", delEvent, 
				new TextDelRedoCallback(this, context));
		return true;
	}
	
	@Override
	public boolean redoForOOM(RM_Context context) {
		TA_DelAnnotEvent delEvent = new TA_DelAnnotEvent(this);
		delEvent.mPageIndex = this.mPageIndex;
		context.handleJniEventForOOM(2, "Text", delEvent, null);
		
		return true;
	}
	
	@Override
	public boolean undo(RM_Context context) {
		TA_AddUndoItem addUndoItem = new TA_AddUndoItem();
		addUndoItem.mPageIndex = this.mPageIndex;
		addUndoItem.mAnnotIndex = this.mAnnotIndex;
		addUndoItem.mColor = this.mColor;
		addUndoItem.mOpacity = this.mOpacity;
		addUndoItem.mIcon = this.mIcon;
		addUndoItem.mBBox = this.mBBox;
		addUndoItem.mAuthor = this.mAuthor;
		addUndoItem.mContents = this.mContents;
		// The restored annotation is stamped with the current time as its modification date
		// instead of keeping the stored one.
		addUndoItem.mModifiedDate = RM_Util.CurrentDateToPDFDate();
		TA_AddAnnotEvent addAnnotEvent = new TA_AddAnnotEvent(addUndoItem);
		addAnnotEvent.mID = 1;
		addAnnotEvent.mPageIndex = this.mPageIndex;
		context.handleJniEvent(2, "Text", addAnnotEvent, 
				new TextDelUndoCallback(this, context));
		
		return true;
	}

	@Override
	public String getDescription() {
		return null;
	}
}
