/*
 * Records a change to an arrow annotation. The inherited fields hold the new state and the mLast
 * fields hold the state before the change. Redo sends a modify event that carries this item, so
 * the new state is applied. Undo copies the mLast values into a temporary modify item and sends
 * that, so the old state is applied. Both paths get the AppContextManager from the read viewer's
 * context and pass it to the callback together with this item.
 */
package com.zaltero.annot.arrow;

import com.zaltero.appcontext.AppContextManager;
import com.zaltero.pdfviewer.pdf.RM_Context;
import com.zaltero.pdfviewer.pdf.RM_PointF;
import com.zaltero.pdfviewer.pdf.RM_RectF;
import com.zaltero.pdfviewer.pdf.RM_Util;

class Arrow_ModifyUndoItem extends Arrow_UndoItem {
	private static final long serialVersionUID = 1L;
	
	/**
	 * The endpoints before the change; undo copies them into the temporary item.
	 */
	public RM_PointF mLastStartPt = new RM_PointF();
	public RM_PointF mLastStopPt = new RM_PointF();
	public int mLastColor;
	public int mLastOpacity;
	/**
	 * The bounding box before the change; undo assigns it to the temporary item by reference.
	 */
	public RM_RectF mLastBBox;
	public float mLastLineWidth;

	@Override
	public boolean redo(RM_Context context)
	{
		// The manager is looked up from the context that the read viewer's UI manager exposes, and
		// is then passed to the callback.
		AppContextManager contextManager = AppContextManager.getInstance(context.getUiManager().getReadViewer().getContext());
		Arrow_ModifyEvent event = new Arrow_ModifyEvent(this);
		event.mPageIndex = mPageIndex;
		ModifyRedoCallback callback = new ModifyRedoCallback(this,context,contextManager);
		context.handleJniEvent(2, "Line", event, callback);
		return true;
	}

	@Override
	public boolean redoForOOM(RM_Context context) {

		Arrow_ModifyEvent event = new Arrow_ModifyEvent(this);
		event.mPageIndex = mPageIndex;
		context.handleJniEventForOOM(1, "ArrowToolHandler", event, null);

		return true;
	}
	
	@Override
	public boolean undo(RM_Context context)
	{
		AppContextManager contextManager = AppContextManager.getInstance(context.getUiManager().getReadViewer().getContext());
		// The temporary item holds the old values in its current-value fields, so the same modify
		// event type applies the old state.
		Arrow_ModifyUndoItem tempUndoItem = new Arrow_ModifyUndoItem();
		tempUndoItem.mPageIndex = mPageIndex;
		tempUndoItem.mAnnotIndex = mAnnotIndex;
		tempUndoItem.mColor = mLastColor;
		tempUndoItem.mOpacity = mLastOpacity;
		tempUndoItem.mBBox = mLastBBox;
		// The author is taken from this item, because no earlier author is recorded.
		tempUndoItem.mAuthor = mAuthor;
		// The modification date is set to the time of the undo, not restored.
		tempUndoItem.mModifiedDate = RM_Util.CurrentDateToPDFDate();
		tempUndoItem.mLineWidth = mLastLineWidth;
		tempUndoItem.mStartPoint.set(mLastStartPt.x, mLastStartPt.y);
		tempUndoItem.mStopPoint.set(mLastStopPt.x, mLastStopPt.y);
		Arrow_ModifyEvent event = new Arrow_ModifyEvent(tempUndoItem);
		event.mPageIndex = mPageIndex;
		// The callback receives this item, not the temporary one.
		ModifyUndoCallback callback = new ModifyUndoCallback(this,context,contextManager);
		context.handleJniEvent(2, "Line", event, callback);
		return true;
	}

}
