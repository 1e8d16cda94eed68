/*
 * Undo record for changing an ink annotation. It holds the new properties inherited from
 * INK_UndoItem and the previous ones in the mLast fields. redo sends a modify event for this item,
 * and undo sends one for a new item filled with the previous values. In both cases the callback
 * inserts the received annotation into the page. It then asks the context to refresh the UI for
 * that annotation's handler, passing the redo or undo flag.
 */
package com.zaltero.annot.drawing;

import com.zaltero.appcontext.AppContextManager;
import com.zaltero.pdfviewer.pdf.RM_Annot;
import com.zaltero.pdfviewer.pdf.RM_Context;
import com.zaltero.pdfviewer.pdf.RM_PointF;
import com.zaltero.pdfviewer.pdf.RM_RectF;
import com.zaltero.pdfviewer.pdf.RM_Util;

import java.util.ArrayList;

class INK_ModifyUndoItem extends INK_UndoItem
{
	private static final long serialVersionUID = 1L;
	
	/**
	 * Previous state, read only by undo; if left unset, undo passes 0 and null values into the
	 * restoring item.
	 */
	public int mLastColor;
	public int mLastOpacity;
	public float mLastLineWidth;
	public RM_RectF mLastBBox;
	public ArrayList<ArrayList<RM_PointF>> mLastLines;
	
	public boolean redo(RM_Context context)
	{
		// The manager is resolved before the event is sent and captured by the callback, which
		// needs it to map the annotation's handler to an id.
		final AppContextManager contextManager = AppContextManager.of(context.getUiManager().getReadViewer().getContext());
		
		INK_ModifyEvent event = new INK_ModifyEvent(INK_ModifyUndoItem.this);
		event.mPageIndex = mPageIndex;
		context.handleJniEvent(2,"Ink",event,
				new RM_Context.PatHadler() {
					
					@Override
					public void handle(Object object) {
						((RM_Annot)object).insertToPage(context);
						context.rectifyUIAfterOperatingItem(
				                contextManager.getUIConfigManager().getIdWithHandlerType(((RM_Annot)object).getAnnotHandler()),
				                (int)mPageIndex,
				                ((RM_Annot)object), AppAnnotHandler.OPERATING_ITEM_REDO);
					}
				});
		return true;
	}
	public boolean redoForOOM(RM_Context context){
		INK_ModifyEvent event = new INK_ModifyEvent(INK_ModifyUndoItem.this);
		event.mPageIndex = mPageIndex;
		// The OOM path uses category 1 and the name "InkToolHandler" and passes no callback, so no
		// page insertion or UI refresh happens from here.
		context.handleJniEventForOOM(1, "InkToolHandler", event, null);
		return true;
	}
	public boolean undo(RM_Context context)
	{
		final AppContextManager contextManager = AppContextManager.of(context.getUiManager().getReadViewer().getContext());
		
		// Restore the previous state through a modify item carrying the last values
		INK_ModifyUndoItem item = new INK_ModifyUndoItem();
		item.mPageIndex = mPageIndex;
		item.mAnnotIndex = mAnnotIndex;
		item.mColor = mLastColor;
		item.mOpacity = mLastOpacity;
		item.mBBox = mLastBBox;
		// No previous author is kept, so the current author is reused; the modified date is set to
		// now.
		item.mAuthor = mAuthor;
		item.mModifiedDate = RM_Util.CurrentDateToPDFDate();
		item.mLineWidth = mLastLineWidth;
		// The previous stroke list is passed by reference, not copied.
		item.mLines = mLastLines;
			
		INK_ModifyEvent event = new INK_ModifyEvent(item);
		event.mPageIndex = mPageIndex;
		context.handleJniEvent(2,"Ink",event,
				new RM_Context.PatHadler() {
					
					@Override
					public void handle(Object object) {
						((RM_Annot)object).insertToPage(context);
						context.rectifyUIAfterOperatingItem(
				                contextManager.getUIConfigManager().getIdWithHandlerType(((RM_Annot)object).getAnnotHandler()),
				                (int)mPageIndex,
				                ((RM_Annot)object), AppAnnotHandler.OPERATING_ITEM_UNDO);
					}
				});
		return true;
	}
}
