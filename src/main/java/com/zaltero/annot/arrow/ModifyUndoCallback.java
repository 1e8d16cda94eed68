package com.zaltero.annot.arrow;

import android.graphics.PointF;
import android.graphics.RectF;

import com.zaltero.appcontext.AppContextManager;
import com.zaltero.pdfviewer.PageView;
import com.zaltero.pdfviewer.pdf.RM_Context;
import com.zaltero.pdfviewer.pdf.RM_Event;
import com.zaltero.pdfviewer.pdf.RM_Page;
import com.zaltero.pdfviewer.pdf.RM_Util;

/**
 * Answers an arrow modify sent to the core to undo an edit: once the core has changed it, the
 * arrow at the item's index takes back the values it had before the edit (the item's mLast
 * fields), and its old and new areas are redrawn in the view shown.
 */
class ModifyUndoCallback implements RM_Event.ICallback {
	protected Arrow_ModifyUndoItem mUndoItem;
	protected RM_Context mContext;
	protected AppContextManager mContextManager;

	public ModifyUndoCallback(Arrow_ModifyUndoItem undoItem, RM_Context context, AppContextManager contextManager) {
		mUndoItem = undoItem;
		mContext = context;
		mContextManager = contextManager;
	}

	@Override
	public void result(RM_Event event, boolean success, RM_Page page) {
		if (!success || page == null) {
			return;
		}
		Arrow_Annot annot = (Arrow_Annot) page.getAnnot(mUndoItem.mAnnotIndex);
		if (annot == null) {
			return;
		}
		RectF oldRect = annot.getBBox().toRectF();
		apply(annot);
		annot.setAuthor(mUndoItem.mAuthor);
		annot.setModifiedDate(RM_Util.CurrentDateToPDFDate());
		page.modifyAnnot(annot);
		oldRect.union(annot.getBBox().toRectF());
		PageView pageView = mContextManager.getCurrentView().getPageView(page.getPageIndex());
		if (pageView != null) {
			pageView.markDirty(oldRect);
			pageView.refreshRect(RM_Util.rectFToRect(oldRect), true, null);
		}
	}

	protected void apply(Arrow_Annot annot) {
		annot.setColor(mUndoItem.mLastColor);
		annot.setOpacity(mUndoItem.mLastOpacity);
		annot.setLineWidth(mUndoItem.mLastLineWidth);
		annot.setBBox(mUndoItem.mLastBBox);
		annot.setStartPoint(new PointF(mUndoItem.mLastStartPt.x, mUndoItem.mLastStartPt.y));
		annot.setStopPoint(new PointF(mUndoItem.mLastStopPt.x, mUndoItem.mLastStopPt.y));
	}
}
