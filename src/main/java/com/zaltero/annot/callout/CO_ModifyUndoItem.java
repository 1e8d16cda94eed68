/*
 * Records a change to a callout annotation. The inherited fields hold the new state and the mLast
 * fields hold the state before the change. Redo sends a modify event that carries this item, which
 * applies the new state. Undo builds a temporary modify item from the mLast values and sends that,
 * which applies the old state. The callbacks always receive this item, never the temporary one.
 */
package com.zaltero.annot.callout;

import com.zaltero.pdfviewer.pdf.RM_Context;
import com.zaltero.pdfviewer.pdf.RM_RectF;
import com.zaltero.pdfviewer.pdf.RM_Util;

class CO_ModifyUndoItem extends CO_UndoItem {
	private static final long serialVersionUID = 1L;

	/**
	 * The mLast fields hold the values before the change; undo copies them into the current-value
	 * fields of the temporary item.
	 */
	public int mLastColor;
	public int mLastOpacity;
	public String mLastFont;
	public float mLastFontSize;
	/**
	 * The bounding box before the change, assigned to the temporary item by reference.
	 */
	public RM_RectF mLastBBox;
	public String mLastContent;

	/**
	 * This logs mFont and mFontSize while the constructor runs, before a caller can assign them.
	 */
	public CO_ModifyUndoItem()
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
		// This item's current values are the state after the change, so sending the item itself
		// applies the change again.
		CO_ModifyAnnotEvent event = new CO_ModifyAnnotEvent(this);
		event.mPageIndex = mPageIndex;
		CalloutModifyRedoCallback callback = new CalloutModifyRedoCallback(this,context);
		context.handleJniEvent(2, "CallOut", event, callback);
		return true;
	}
	
	@Override
	public boolean redoForOOM(RM_Context context) {
		CO_ModifyAnnotEvent event = new CO_ModifyAnnotEvent(this);
		event.mPageIndex = mPageIndex;
		context.handleJniEventForOOM(2, "CallOut", event, null);

		return true;
	}

	@Override
	public boolean undo(RM_Context context) {
		// Undo applies the saved mLast values for color, opacity, font, size, contents and bbox.
		CO_ModifyUndoItem calloutModifyUndoItem = new CO_ModifyUndoItem();
		calloutModifyUndoItem.mPageIndex = mPageIndex;
		calloutModifyUndoItem.mAnnotIndex = mAnnotIndex;
		calloutModifyUndoItem.mColor = mLastColor;
		calloutModifyUndoItem.mOpacity = mLastOpacity;
		calloutModifyUndoItem.mFont = mLastFont;
		calloutModifyUndoItem.mFontSize = mLastFontSize;
		// The author comes from this item, because no earlier author is stored.
		calloutModifyUndoItem.mAuthor = mAuthor;
		calloutModifyUndoItem.mContents = mLastContent;
		calloutModifyUndoItem.mBBox = mLastBBox;
		// The modification date is set to the time of the undo, not restored.
		calloutModifyUndoItem.mModifiedDate = RM_Util.CurrentDateToPDFDate();
		CO_ModifyAnnotEvent event = new CO_ModifyAnnotEvent(calloutModifyUndoItem);
		event.mPageIndex = mPageIndex;
		CalloutModifyUndoCallback callback = new CalloutModifyUndoCallback(this,context);
		context.handleJniEvent(2, "CallOut", event, callback);
		
		return true;
	}
}
