package com.ralderia.annot.tm.strikeout;

import android.graphics.RectF;

import com.ralderia.app.AppContext;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

/**
 * Undo record for a strike-out edit, holding before and after values of color, opacity and
 * contents; undo and redo copy one set into the shared fields before running the event.
 */
class STO_ModifyUndoItem extends STO_UndoItem {
	private static final long serialVersionUID = 1L;

	public int mUndoColor;
	public int mUndoOpacity;
	public String mUndoContents;
	public int mRedoColor;
	public int mRedoOpacity;
	public String mRedoContents;

	@Override
	public String getDescription() {
		return null;
	}

	@Override
	public boolean undo() {
		mColor = mUndoColor;
		mOpacity = mUndoOpacity;
		mContents = mUndoContents;
		return modify();
	}

	@Override
	public boolean redo() {
		mColor = mRedoColor;
		mOpacity = mRedoOpacity;
		mContents = mRedoContents;
		return modify();
	}

	private boolean modify() {
		STO_ModifyEvent event = new STO_ModifyEvent(this);
		AppContext.getInstance().getDocManager().getEventManager().postEvent(2, "StrikeOut",
				event, AppContext.getInstance().getDocManager().getDocument(), new DM_Event.EventCallback() {
			@Override
			public void onEvent(DM_Event event, boolean success, int result, DM_Page page) {
				if (!success) return;
				DM_Annot annot = page.getAnnot(mNM);
				if (annot == null) return;
				page.retain();
				annot.setProperties(STO_ModifyUndoItem.this, false);
				annot.setColor(mColor);
				annot.setOpacity(mOpacity);
				AppContext.getInstance().getDocManager().getDocument().setModified(true);
				page.modifiedAnnot(annot, null);
				PageView pageView = AppContext.getInstance().getDocManager().getPageView(mPageIndex);
				if (pageView != null) {
					RectF dirty = annot.getBBox().toRectF();
					pageView.convertPdfRectToPageViewRect(dirty);
					pageView.refresh(AnnotUtil.toRect(dirty), true, false, null);
				}
				page.release();
			}
		});
		return true;
	}

	@Override
	public boolean redoForOOM() {
		STO_ModifyEvent event = new STO_ModifyEvent(this);
		AppContext.getInstance().getDocManager().getEventManager().postEventForOOM(2, "StrikeOut",
				event, AppContext.getInstance().getDocManager().getDocument(), null);
		return false;
	}
}
