package com.zaltero.annot.arrow;

import android.graphics.RectF;

import com.zaltero.pdfviewer.PageView;
import com.zaltero.pdfviewer.pdf.RM_Context;
import com.zaltero.pdfviewer.pdf.RM_Event;
import com.zaltero.pdfviewer.pdf.RM_Page;
import com.zaltero.pdfviewer.pdf.RM_Util;

/**
 * Answers an arrow add sent to the core (redoing an add): once the core has added it, the arrow
 * described by the undo item is put back on its page at its index and that area is redrawn.
 */
class AddRedoCallback implements RM_Event.ICallback {
	protected Arrow_UndoItem mUndoItem;
	protected RM_Context mContext;

	public AddRedoCallback(Arrow_UndoItem undoItem, RM_Context context) {
		mUndoItem = undoItem;
		mContext = context;
	}

	@Override
	public void result(RM_Event event, boolean success, RM_Page page) {
		if (!success || page == null) {
			return;
		}
		Arrow_Annot annot = new Arrow_Annot(page, "Line", "Arrow", mUndoItem.mBBox, mUndoItem.mColor,
				mUndoItem.mLineWidth, mUndoItem.getPoint(0), mUndoItem.getPoint(1));
		annot.setOpacity(mUndoItem.mOpacity);
		annot.setAuthor(mUndoItem.mAuthor);
		annot.setModifiedDate(mUndoItem.mModifiedDate);
		page.insertAnnot(mUndoItem.mAnnotIndex, annot);
		refresh(mContext, page, annot.getBBox().toRectF());
	}

	static void refresh(RM_Context context, RM_Page page, RectF rect) {
		PageView pageView = context.getPdfViewer().getPageView(page.getPageIndex());
		if (pageView != null) {
			pageView.markDirty(rect);
			pageView.refreshRect(RM_Util.rectFToRect(rect), true, null);
		}
	}
}
