package com.zaltero.annot.arrow;

import android.graphics.PointF;

import com.zaltero.appcontext.AppContextManager;
import com.zaltero.pdfviewer.pdf.RM_Context;

/**
 * Redoing an arrow edit: the arrow takes the item's new values (its plain fields) again.
 */
class ModifyRedoCallback extends ModifyUndoCallback {
	public ModifyRedoCallback(Arrow_ModifyUndoItem undoItem, RM_Context context, AppContextManager contextManager) {
		super(undoItem, context, contextManager);
	}

	@Override
	protected void apply(Arrow_Annot annot) {
		annot.setColor(mUndoItem.mColor);
		annot.setOpacity(mUndoItem.mOpacity);
		annot.setLineWidth(mUndoItem.mLineWidth);
		annot.setBBox(mUndoItem.mBBox);
		annot.setStartPoint(new PointF(mUndoItem.getPoint(0).x, mUndoItem.getPoint(0).y));
		annot.setStopPoint(new PointF(mUndoItem.getPoint(1).x, mUndoItem.getPoint(1).y));
	}
}
