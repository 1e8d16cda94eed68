/*
 * Undo record for a changed text annotation, holding the new properties in the inherited fields
 * and the previous ones in the mLast fields. Redo sends a modify event built on this item. Undo
 * builds a second record from the previous values and sends that instead, so the same event type
 * carries either state. Each call passes a callback holding this item and the context; redoForOOM
 * passes none.
 */
package com.zaltero.annot.text;

import com.zaltero.pdfviewer.pdf.RM_Context;
import com.zaltero.pdfviewer.pdf.RM_RectF;
import com.zaltero.pdfviewer.pdf.RM_Util;

class TA_ModifyUndoItem extends TA_UndoItem {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Previous color, opacity, icon, box and contents, read only by undo when it rebuilds the
	 * earlier state.
	 */
	public int mLastColor;
	public int mLastOpacity;
	public int mLastIcon;
	public RM_RectF mLastBBox;
	public String mLastContent;
	
	public TA_ModifyUndoItem(){
		RM_Util.LogOut(0, "text", Integer.toString( mIcon));
	}
	
	@Override
	public boolean redo(RM_Context context) {
		TA_ModifyAnnotEvent modifyEvent = new TA_ModifyAnnotEvent(this);
		modifyEvent.mPageIndex = this.mPageIndex;
		context.handleJniEvent(2, "Text", modifyEvent, 
				new TextModifyRedoCallback(this, context));
		return true;
	}
	
	@Override
	public boolean redoForOOM(RM_Context context) {
		TA_ModifyAnnotEvent modifyEvent = new TA_ModifyAnnotEvent(this);
		modifyEvent.mPageIndex = this.mPageIndex;
		context.handleJniEventForOOM(2, "Text", modifyEvent, null);
		return true;
	}
	
	@Override
	public boolean undo(RM_Context context) {
		TA_ModifyUndoItem modifyUndoItem = new TA_ModifyUndoItem();
		modifyUndoItem.mPageIndex = this.mPageIndex;
		modifyUndoItem.mAnnotIndex = this.mAnnotIndex;
		modifyUndoItem.mColor = this.mLastColor;
		modifyUndoItem.mOpacity = this.mLastOpacity;
		modifyUndoItem.mIcon = this.mLastIcon;
		modifyUndoItem.mBBox = this.mLastBBox;
		modifyUndoItem.mAuthor = this.mAuthor;
		modifyUndoItem.mContents  = this.mLastContent;
		// Restoring the old state stamps the current time as the modified date rather than the
		// date the earlier state had.
		modifyUndoItem.mModifiedDate = RM_Util.CurrentDateToPDFDate();
		TA_ModifyAnnotEvent modifyEvent = new TA_ModifyAnnotEvent(modifyUndoItem);
		modifyEvent.mPageIndex = this.mPageIndex;
		context.handleJniEvent(2, "Text", modifyEvent, 
				new TextModifyUndoCallback(this, context));
		return true;
	}

	@Override
	public String getDescription() {
		return null;
	}
}
