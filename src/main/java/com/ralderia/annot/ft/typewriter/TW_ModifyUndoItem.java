/*
 * Records a change to a typewriter free-text annotation as two sets of values. The inherited
 * fields hold the new state, and the mLast fields hold the state before the change. Redo posts a
 * modify event for this item and, once it succeeds, writes the new values onto the annotation
 * found by name. Undo posts an event for a new item built from the mLast values and writes those
 * values back instead. Both then mark the document modified and redraw the old and new boxes, so
 * neither area keeps stale drawing.
 */
package com.ralderia.annot.ft.typewriter;

import android.graphics.RectF;

import com.ralderia.app.AppContext;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.app.util.ViewUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_RectF;
import com.zaltero.uiextensions.utils.AppDmUtil;

import java.util.ArrayList;

class TW_ModifyUndoItem extends TW_UndoItem {
	private static final long serialVersionUID = 1L;

	/**
	 * State before the change, read by undo. These fields must be filled before undo runs, and
	 * mLastBBox must be non-null for both undo and redo, because both read it.
	 */
	public int mLastColor;
	public ArrayList<String> mLastComposedText;
	public int mLastOpacity;
	public String mLastContent;

	public String mLastFont;
	public float mLastFontSize;
	public DM_RectF mLastBBox;

	public TW_ModifyUndoItem() {
		// Starts as an empty list, so undo's size() call works when no earlier text was recorded.
		mLastComposedText = new ArrayList<String>();
		
		com.ralderia.app.logger.AppLogger.log("font", mFont);
		com.ralderia.app.logger.AppLogger.log("fontsize", Float.toString(mFontSize));
	}

	@Override
	public String getDescription() {
		return null;
	}

	@Override
	public boolean undo() {
		// The new item describes the restored state, so its current fields carry the old values,
		// and its modified date is the time of the undo.
		TW_ModifyUndoItem modifyItem = new TW_ModifyUndoItem();

		modifyItem.mPageIndex = mPageIndex;
		modifyItem.mNM = mNM;
		modifyItem.mColor = mLastColor;
		modifyItem.mOpacity = mLastOpacity;
		modifyItem.mFont = mLastFont;
		modifyItem.mFontSize = mLastFontSize;
		modifyItem.mAuthor = mAuthor;
		modifyItem.mContents = mLastContent;
		modifyItem.mBBox = mLastBBox;
		modifyItem.mComposedText = mLastComposedText;
		// The line count is taken from the list; three earlier lines give 3.
		modifyItem.mTextLineCount = mLastComposedText.size();
		modifyItem.mModifiedDate = AppDmUtil.currentDateToDocumentDateString();
		modifyItem.mSubject = mOldSubject;
		
		TW_ModifyAnnotEvent event = new TW_ModifyAnnotEvent(modifyItem);
		event.mPageIndex = mPageIndex;
		
		AppContext.getInstance().getDocManager().getEventManager().postEvent(2, "FreeTextTypewriter",
				event, AppContext.getInstance().getDocManager().getDocument(), new DM_Event.EventCallback()
				{
					@Override
					public void onEvent(DM_Event evt, boolean bSuccess, int index, DM_Page obj)
					{
						if (bSuccess)
						{
							// Looked up by the event item's name, which equals this item's mNM.
							TW_Annot annot = (TW_Annot)obj.getAnnot(modifyItem.mNM);
							// The color is applied as both base color and text color, so getColor
							// returns it unless it is zero.
							annot.setColor(mLastColor);
							annot.setTextColor(mLastColor);
							annot.setOpacity(mLastOpacity);
							annot.setFont(mLastFont);
							annot.setFontSize(mLastFontSize);
							// A new rectangle is built, so the annotation does not share mLastBBox
							// with this item.
							annot.setBBox(new DM_RectF(mLastBBox.left,mLastBBox.top,mLastBBox.right,mLastBBox.bottom));
							annot.setAuthor(mAuthor);
							annot.setContents(mLastContent);
							annot.setSubject(mOldSubject);
							annot.setModifiedDate(mModifiedDate);
							// The page is told of the change only after all setters have run.
							annot.getPage().modifiedAnnot(annot, null);
							AppContext.getInstance().getDocManager().getDocument().setModified(true);
							
							// Both boxes are redrawn, because the annotation moves from the new
							// box back to the old one.
							RectF last_annotRect = mLastBBox.toRectF();
							RectF current_annotRect = mBBox.toRectF();
							
							PageView pageView = AppContext.getInstance().getDocManager().getPageView(mPageIndex);
							if ( pageView != null){
								pageView.convertPdfRectToPageViewRect(last_annotRect);
								pageView.convertPdfRectToPageViewRect(current_annotRect);
								// A negative inset grows each box by the border padding plus 3 on
								// every side; with a padding of 5, a box 100 wide becomes 116
								// wide.
								last_annotRect.inset(-(ViewUtil.getBorderPadding() + 3), -(ViewUtil.getBorderPadding() + 3));
								current_annotRect.inset(-(ViewUtil.getBorderPadding() + 3), -(ViewUtil.getBorderPadding() + 3));
								pageView.refresh(AnnotUtil.toRect(last_annotRect), true, false, null);
								pageView.refresh(AnnotUtil.toRect(current_annotRect), true, false, null);
							}
						}
					}
				});
		return true;
	}

	@Override
	public boolean redo() {
		// The event wraps this item itself, so its name is this item's mNM.
		final TW_ModifyAnnotEvent modifyEvent = new TW_ModifyAnnotEvent(
				TW_ModifyUndoItem.this);
		modifyEvent.mPageIndex = mPageIndex;
		AppContext.getInstance().getDocManager().getEventManager().postEvent(2, "FreeTextTypewriter",
				modifyEvent, AppContext.getInstance().getDocManager().getDocument(), new DM_Event.EventCallback()
				{
					@Override
					public void onEvent(DM_Event evt, boolean bSuccess, int index, DM_Page obj)
					{
						if (bSuccess)
						{
							TW_Annot annot = (TW_Annot)obj.getAnnot(modifyEvent.mNM);
							annot.setColor(mColor);
							annot.setTextColor(mColor);
							annot.setOpacity(mOpacity);
							annot.setFont(mFont);
							annot.setFontSize(mFontSize);
							// The box is copied here as in undo, keeping mBBox unshared.
							annot.setBBox(new DM_RectF(mBBox.left,mBBox.top,mBBox.right,mBBox.bottom));
							annot.setAuthor(mAuthor);
							annot.setSubject(mSubject);
							annot.setContents(mContents);
							annot.setModifiedDate(mModifiedDate);
							annot.getPage().modifiedAnnot(annot, null);
							AppContext.getInstance().getDocManager().getDocument().setModified(true);
							
							// Same double redraw as undo, here covering the move from the old box
							// to the new one.
							RectF last_annotRect = mLastBBox.toRectF();
							RectF current_annotRect = mBBox.toRectF();
							
							PageView pageView = AppContext.getInstance().getDocManager().getPageView(mPageIndex);
							if ( pageView != null){
								pageView.convertPdfRectToPageViewRect(last_annotRect);
								pageView.convertPdfRectToPageViewRect(current_annotRect);
								last_annotRect.inset(-(ViewUtil.getBorderPadding() + 3), -(ViewUtil.getBorderPadding() + 3));
								current_annotRect.inset(-(ViewUtil.getBorderPadding() + 3), -(ViewUtil.getBorderPadding() + 3));
								pageView.refresh(AnnotUtil.toRect(last_annotRect), true, false, null);
								pageView.refresh(AnnotUtil.toRect(current_annotRect), true, false, null);
							}
						}
					}
				});

		return true;
	}

	@Override
	public boolean redoForOOM() {
		// Posts this item with no callback, so no annotation fields are written here.
		TW_ModifyAnnotEvent event = new TW_ModifyAnnotEvent(this);
		event.mPageIndex = mPageIndex;
		AppContext.getInstance().getDocManager().getEventManager().postEventForOOM(2, "FreeTextTypewriter", 
				event, AppContext.getInstance().getDocManager().getDocument(), null);
		return true;
	}

}
