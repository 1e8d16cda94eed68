/*
 * Undo and redo for deleting a caret annotation. undo builds an IST_AddUndoItem from the stored
 * fields, posts an add event, and in the callback re-creates and adds the caret. For a Replace
 * caret it then restores the strike-out reply from mAnnotContent. redo posts a delete event and
 * removes the caret found by NM, then removes the Group reply pointing at it. redoForOOM posts the
 * delete event with no callback, so the page is left untouched there.
 */
package com.ralderia.annot.inserttext;

import android.graphics.RectF;

import com.ralderia.annot.tm.TM_AnnotContent;
import com.ralderia.app.AppContext;
import com.ralderia.app.common.ResultCallback;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class IST_DelUndoItem extends IST_UndoItem {
    private static final long serialVersionUID = 1L;

    /**
     * Strike-out reply content that undo passes, unchanged, to addAnnot when restoring a Replace
     * caret.
     */
    public TM_AnnotContent mAnnotContent;

	public TM_AnnotContent getAnnotContent() {
		return mAnnotContent;
	}

	public void setAnnotContent(TM_AnnotContent mAnnotContent) {
		this.mAnnotContent = mAnnotContent;
	}

	public IST_DelUndoItem() {
	}

	@Override
	public String getDescription() {
		return null;
	}

	@Override
	public boolean undo() {
		// setCurrentValue runs before the explicit copies, so wherever both set a field, the value
		// copied afterwards is the one kept.
		final IST_AddUndoItem addUndo = new IST_AddUndoItem();
		addUndo.setCurrentValue(this);
		addUndo.mPageIndex = mPageIndex;
		addUndo.mNM = mNM;
		addUndo.mColor = mColor;
		addUndo.mOpacity = mOpacity;
		addUndo.mBBox = mBBox;
		addUndo.mAuthor = mAuthor;
		addUndo.mContents = mContents;
		addUndo.mModifiedDate = mModifiedDate;
		addUndo.mCreationDate = mCreationDate;
		addUndo.mFlags = mFlags;
		addUndo.mSubject = mSubject;
		addUndo.mIntent = mIntent;

		IST_AddEvent event = new IST_AddEvent(addUndo);
		event.mPageIndex = this.mPageIndex;
		event.mNM = this.mNM;
		event.mTag = 1;

		AppContext.getInstance().getDocManager().getEventManager().postEvent(2, "Caret", event,
				AppContext.getInstance().getDocManager().getDocument(), new DM_Event.EventCallback() {

			@Override
			public void onEvent(DM_Event event, boolean success, int pageIndex, DM_Page page) {
				if (success) {
					// The page stays retained while the caret is built, added and redrawn, and is
					// released before the Replace step, which only needs the page index.
					page.retain();

					IST_Annot istAnnot = new IST_Annot(page, "Caret", mBBox, mColor);
					// Attributes come from the add item built above, then each stored field is
					// applied by the setters that follow.
					istAnnot.setProperties(addUndo, false);
					istAnnot.setNM(mNM);
					istAnnot.setContents(mContents);
					istAnnot.setAuthor(mAuthor);
					istAnnot.setOpacity(mOpacity);
					istAnnot.setModifiedDate(mModifiedDate);
					istAnnot.setCreationDate(mCreationDate);
					istAnnot.setFlags(mFlags);
					istAnnot.setSubject(mSubject);
					istAnnot.setIntent(mIntent);

					page.addedAnnot(istAnnot, null);
					AppContext.getInstance().getDocManager().getDocument().setModified(true);
					PageView pageView = AppContext.getInstance().getDocManager().getPageView(mPageIndex);
					if (pageView != null) {
						RectF rect = istAnnot.getBBox().toRectF();
						pageView.convertToViewRect(rect);
						pageView.refresh(AnnotUtil.toRect(rect), true, false, null);
					}

					page.release();

					// A replace caret gets its grouped strike-out reply back.
					if ("Replace".equals(mIntent)) {
						// The reply is added on the page returned by getPage; its completion
						// callback is empty, so the outcome is not checked.
						AppContext.getInstance().getDocManager().getDocument().getPage(page.getPageIndex(), new ResultCallback() {
							@Override
							public void onResult(boolean success, Object result, Object param1, Object param2) {
								DM_Page templeatePage = (DM_Page) result;

								templeatePage.addAnnot(getAnnotContent(), false, false,
										new DM_Event.EventCallback() {
											@Override
											public void onEvent(DM_Event event,
													boolean success,
													int pageIndex, DM_Page page) {
											}
										}, null);
							}
						});

					}
				}
			}
		});
		return true;
	}

	@Override
	public boolean redo() {
		// The delete event refers to this item itself, as its undo item.
		IST_DelEvent event = new IST_DelEvent(this);
		event.mPageIndex = mPageIndex;
		event.mTag = 1;

		AppContext.getInstance().getDocManager().getEventManager().postEvent(2, "Caret", event,
				AppContext.getInstance().getDocManager().getDocument(), new DM_Event.EventCallback() {

			@Override
			public void onEvent(DM_Event event, boolean success, int pageIndex, DM_Page page) {
				if (success) {
					page.retain();

					// Looked up by this item's NM; the refresh area uses the stored mBBox rather
					// than the found annotation's box.
					IST_Annot istAnnot = (IST_Annot) page.getAnnot(mNM);
					if (istAnnot == AppContext.getInstance().getDocManager().getDocument().getCurrentAnnot()) {
						AppContext.getInstance().getDocManager().getDocument().setCurrentAnnot(null, false);
					}

					page.removedAnnot(istAnnot, null);
					AppContext.getInstance().getDocManager().getDocument().setModified(true);

					PageView pageView = AppContext.getInstance().getDocManager().getPageView(mPageIndex);
					if (pageView != null) {
						RectF rect = mBBox.toRectF();
						pageView.convertToViewRect(rect);
						pageView.refresh(AnnotUtil.toRect(rect), true, false, null);
					}

					page.release();

                    // A replace caret owns a grouped strike-out reply, which is removed with it.
                    if ("Replace".equals(mIntent)) {
                        final DM_Annot delAnnot;
                        DM_Annot annotTmp = null;
                        // A reply matches on Group reply type (any case) and replyTo equal to this
                        // NM; if several match, the last one in page order is the one removed.
                        for (int i = 0; i < page.getAnnotCount(); i++) {
                            if (page.getAnnot(i).getReplyType() != null
                                    && "Group".equalsIgnoreCase(page.getAnnot(i).getReplyType())
                                    && page.getAnnot(i).getReplyTo() != null
                                    && mNM != null && page.getAnnot(i).getReplyTo().equals(mNM)) {
                                annotTmp = page.getAnnot(i);
                            }

                        }
                        // Without a matching reply the Replace step ends here.
                        if (annotTmp == null) {
                            return;
                        }
                        delAnnot = annotTmp;

                        AppContext.getInstance().getDocManager().getDocument().getPage(page.getPageIndex(), new ResultCallback() {
                            @Override
                            public void onResult(boolean success, Object result, Object param1, Object param2) {
                                DM_Page templeatePage = (DM_Page) result;

                                templeatePage.removeAnnot(delAnnot, false, false,
                                        null, null);
                            }
                        });
                    }
				}
			}
		});
		return true;
	}

    @Override
    public boolean redoForOOM() {
        // No mTag and no callback, so unlike redo nothing is removed from the page here.
        IST_DelEvent event = new IST_DelEvent(this);
        event.mPageIndex = mPageIndex;

        AppContext.getInstance().getDocManager().getEventManager().postEvent(2, "Caret", event,
                AppContext.getInstance().getDocManager().getDocument(), null);
        return true;
    }

}
