/*
 * Holds the before and after color, opacity and contents of an underline edit. undo copies the
 * mUndo values into this item's own fields, and redo copies the mRedo values. Each then posts a
 * modify event. On success the callback finds the annotation by mNM, applies this item's
 * properties, color and opacity, marks the document modified, notifies the page and refreshes the
 * annotation's area on screen. redoForOOM posts the event with no callback and returns false.
 */
package com.ralderia.annot.tm.underline;

import android.graphics.RectF;

import com.ralderia.app.AppContext;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Event.EventCallback;
import com.ralderia.doc.model.DM_Page;

class UNL_ModifyUndoItem extends UNL_UndoItem {
	private static final long serialVersionUID = 1L;

	/**
	 * The mUndo values are restored by undo and the mRedo values are applied by redo.
	 */
	public int mUndoColor;

	public int mUndoOpacity;

	public String mUndoContents;

	public int mRedoColor;

	public int mRedoOpacity;

	public String mRedoContents;

	public UNL_ModifyUndoItem() {
	}

	@Override
	public String getDescription() {
		return null;
	}

	@Override
	public boolean undo() {
		UNL_ModifyEvent modifyEvent = new UNL_ModifyEvent(this);
		// The event's undo item is this same item, so this assigns mNM to itself.
		modifyEvent.mUndoItem.mNM = mNM;
		modifyEvent.mPageIndex = mPageIndex;
		// These are set before posting because the callback reads mColor and mOpacity from this
		// item at the time it runs.
		mColor = mUndoColor;
		mOpacity = mUndoOpacity;
		mContents = mUndoContents;
		AppContext.getInstance().getDocManager().getEventManager().postEvent(2, "Underline", modifyEvent, AppContext.getInstance().getDocManager().getDocument(), new EventCallback() {

			@Override
			public void onEvent(DM_Event event, boolean success, int result,
					DM_Page page) {
				page.retain();
				if (success) {
					DM_Annot mAnnot = page.getAnnot(mNM);
					mAnnot.setProperties(UNL_ModifyUndoItem.this,false);
					// Color and opacity are set again directly after setProperties, using the
					// values just chosen above.
					mAnnot.setColor(UNL_ModifyUndoItem.this.mColor);
					mAnnot.setOpacity(UNL_ModifyUndoItem.this.mOpacity);
					AppContext.getInstance().getDocManager().getDocument().setModified(true);
					page.modifiedAnnot(mAnnot, null);
					PageView pageView = (PageView)AppContext.getInstance().getDocManager().getPageView(mPageIndex);
					if(pageView != null){
						RectF dmRectF = mAnnot.getBBox().toRectF();
						pageView.convertPdfRectToPageViewRect(dmRectF);
						pageView.refresh(AnnotUtil.toRect(dmRectF), true, false, null);
					}
				}
				page.release();
			}
		});
		return true;
	}

	@Override
	public boolean redo() {
		UNL_ModifyEvent modifyEvent = new UNL_ModifyEvent(this);
		modifyEvent.mPageIndex = mPageIndex;
		// Mirrors undo with the after-edit values; the callback applies them in the same way.
		mColor = mRedoColor;
		mOpacity = mRedoOpacity;
		mContents = mRedoContents;	
		AppContext.getInstance().getDocManager().getEventManager().postEvent(2, "Underline", modifyEvent, AppContext.getInstance().getDocManager().getDocument(), new EventCallback() {

			@Override
			public void onEvent(DM_Event event, boolean success, int result,
					DM_Page page) {
				page.retain();
				if (success) {
					DM_Annot mAnnot = page.getAnnot(mNM);
					mAnnot.setProperties(UNL_ModifyUndoItem.this,false);
					mAnnot.setColor(UNL_ModifyUndoItem.this.mColor);
					mAnnot.setOpacity(UNL_ModifyUndoItem.this.mOpacity);
					AppContext.getInstance().getDocManager().getDocument().setModified(true);
					page.modifiedAnnot(mAnnot, null);
					PageView pageView = (PageView)AppContext.getInstance().getDocManager().getPageView(mPageIndex);
					if(pageView != null){
						RectF dmRectF = mAnnot.getBBox().toRectF();
						pageView.convertPdfRectToPageViewRect(dmRectF);
						pageView.refresh(AnnotUtil.toRect(dmRectF), true, false, null);
					}
				}
				page.release();
			}
		});
		return true;
	}

	@Override
	public boolean redoForOOM() {
		UNL_ModifyEvent modifyEvent = new UNL_ModifyEvent(this);
		AppContext.getInstance().getDocManager().getEventManager().postEventForOOM(2, "Underline", modifyEvent, AppContext.getInstance().getDocManager().getDocument(), null);
		// The event is posted without a callback and the result is always false.
		return false;
	}
}
