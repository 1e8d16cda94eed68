/*
 * Undo and redo for adding a caret annotation, driven through the document's event manager. undo
 * fills an IST_DelUndoItem, posts a delete event, and in the callback removes the caret found by
 * NM from the page. For a Replace caret it then also removes the grouped strike-out reply. redo
 * posts an add event and rebuilds the caret from this item's stored fields; for Replace it
 * re-creates the strike-out reply from mSelectInfo. redoForOOM only posts the add event, with no
 * callback, so none of that page work happens there.
 */
package com.ralderia.annot.inserttext;

import android.graphics.RectF;

import com.ralderia.annot.tm.TM_SelectInfo;
import com.ralderia.app.AppContext;
import com.ralderia.app.common.ResultCallback;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.app.util.ViewUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class IST_AddUndoItem extends IST_UndoItem {
    private static final long serialVersionUID = 1L;

    /**
     * Text selection that redo hands to the re-created strike-out reply of a Replace caret, read
     * through getSelectInfo inside the anonymous content object.
     */
    public TM_SelectInfo mSelectInfo;

	public TM_SelectInfo getSelectInfo() {
		return mSelectInfo;
	}

	public void setSelectInfo(TM_SelectInfo mSelectInfo) {
		this.mSelectInfo = mSelectInfo;
	}

	public IST_AddUndoItem() {
	}

	@Override
	public String getDescription() {
		return null;
	}

	@Override
	public boolean undo() {
		// Only page index, NM, subject, intent and contents are copied here; the rest of delUndo
		// is filled at setCurrentValue from the live caret, while it is still on the page.
		final IST_DelUndoItem delUndo = new IST_DelUndoItem();
		delUndo.mPageIndex = mPageIndex;
		delUndo.mNM = mNM;
		delUndo.mSubject=mSubject;
		delUndo.mIntent=mIntent;
		delUndo.mContents = mContents;

		IST_DelEvent event = new IST_DelEvent(delUndo);
		event.mPageIndex = mPageIndex;
		event.mTag = 1;

		// undo returns true as soon as the event is posted, whatever the callback later finds.
		AppContext.getInstance().getDocManager().getEventManager().postEvent(2, "Caret", event,
				AppContext.getInstance().getDocManager().getDocument(), new DM_Event.EventCallback() {

			@Override
			public void onEvent(DM_Event event, boolean success, int pageIndex, DM_Page page) {
				// The page is retained while the annotation is looked up and removed, and it is
				// released on every path once the reply lookup is done.
				if (success) {
					page.retain();
					// Looked up by NM; if no caret has that NM, the callback stops after releasing
					// the page and also skips the Replace reply removal.
					IST_Annot istAnnot = (IST_Annot) page.getAnnot(mNM);
					if (istAnnot == null) {
						page.release();
						return;
					}
					// Clears the document's current annotation first, so it does not refer to the
					// caret being removed.
					if (istAnnot == AppContext.getInstance().getDocManager().getDocument().getCurrentAnnot()) {
						AppContext.getInstance().getDocManager().getDocument().setCurrentAnnot(null, false);
					}

					// Runs before removedAnnot so the delete item records the caret's values while
					// it is still attached.
					delUndo.setCurrentValue(istAnnot);

					page.removedAnnot(istAnnot, null);
					AppContext.getInstance().getDocManager().getDocument().setModified(true);
					PageView pageView = AppContext.getInstance().getDocManager().getPageView(mPageIndex);
					if (pageView != null) {
						// The stored bounding box is in page coordinates and is converted to view
						// coordinates so only that area is redrawn.
						RectF rect = mBBox.toRectF();
						pageView.convertToViewRect(rect);
						pageView.refresh(AnnotUtil.toRect(rect), true, false, null);
					}
                    // For Replace the page stays retained through the reply scan below and is
                    // released there instead.
                    if (!"Replace".equals(mIntent)) {
                        page.release();
                    }

                    // A replace caret owns a grouped strike-out reply, which is removed with it.
                    if ("Replace".equals(mIntent)) {
                        final DM_Annot delAnnot;
                        DM_Annot annotTmp = null;
                        // A reply matches when its reply type is Group (any case) and its replyTo
                        // equals this caret's NM; if several match, the last one in page order is
                        // kept.
                        for (int i = 0; i < page.getAnnotCount(); i++) {
                            if (page.getAnnot(i).getReplyType() != null
                                    && "Group".equalsIgnoreCase(page.getAnnot(i).getReplyType())
                                    && page.getAnnot(i).getReplyTo() != null
                                    && mNM != null && page.getAnnot(i).getReplyTo().equals(mNM)) {
                                annotTmp = page.getAnnot(i);
                            }

                        }
                        page.release();
                        if (annotTmp == null) {
                            return;
                        }
                        delAnnot = annotTmp;
                        // The reply is removed through the page returned by getPage, using
                        // removeAnnot rather than the removedAnnot call used for the caret.
                        AppContext.getInstance().getDocManager().getDocument().getPage(page.getPageIndex(), new ResultCallback() {
                            @Override
                            public void onResult(boolean success, Object result, Object param1, Object param2) {
                                DM_Page templeatePage = (DM_Page) result;

                                templeatePage.removeAnnot(delAnnot, false, false, null, null);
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
		// The add event refers to this item itself, so the handler sees the same stored fields
		// that the callback uses.
		IST_AddEvent event = new IST_AddEvent(this);
		event.mPageIndex = mPageIndex;
		event.mTag = 1;

		AppContext.getInstance().getDocManager().getEventManager().postEvent(2, "Caret", event,
				AppContext.getInstance().getDocManager().getDocument(), new DM_Event.EventCallback() {

			@Override
			public void onEvent(DM_Event event, boolean success, int pageIndex, DM_Page page) {
				if (success) {
					// setProperties first takes attributes from this item; the explicit setters
					// that follow then apply each stored field on top.
					IST_Annot istAnnot = new IST_Annot(page, "Caret", mBBox, mColor);
					istAnnot.setProperties(IST_AddUndoItem.this, false);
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
                    // A replace caret gets its grouped strike-out reply back.
                    if ("Replace".equals(mIntent)) {
                        // The reply is rebuilt as a new strike-out whose subject, intent, reply
                        // type and replyTo match the criteria undo scans for, so a later undo
                        // finds it again.
                        AppContext.getInstance().getDocManager().getDocument().getPage(page.getPageIndex(), new ResultCallback() {
                            @Override
                            public void onResult(boolean success, Object result, Object param1, Object param2) {
                                DM_Page templeatePage = (DM_Page) result;
                                templeatePage.addAnnot(new com.ralderia.annot.tm.TM_AddAnnotContent() {

                                    @Override
                                    public TM_SelectInfo getSelectInfo() {
                                        return IST_AddUndoItem.this.getSelectInfo();
                                    }

                                    @Override
                                    public int getPageIndex() {
                                        return IST_AddUndoItem.this.mPageIndex;
                                    }


                                    @Override
                                    public String getType() {
                                        return "StrikeOut";
                                    }

                                    @Override
                                    public String getAuthor() {
                                        // The author is the document's current annotation author,
                                        // not the caret's stored mAuthor.
                                        return ViewUtil.getAnnotAuthor(AppContext.getInstance().getDocManager().getDocument());
                                    }

                                    @Override
                                    public int getColor() {
                                        return IST_AddUndoItem.this.mColor;
                                    }

                                    @Override
                                    public int getOpacity() {
                                        return IST_AddUndoItem.this.mOpacity;
                                    }

                                    @Override
                                    public String getSubject() {
                                        return "Replace";
                                    }

                                    @Override
                                    public String getIntent() {
                                        return "StrikeOutTextEdit";
                                    }

                                    @Override
                                    public String getReplyType() {
                                        return "Group";
                                    }

                                    @Override
                                    public String getReplyTo() {
                                        return IST_AddUndoItem.this.mNM;
                                    }

                                    @Override
                                    public String getCuserId() {
                                        return null;
                                    }
                                }, false, false, new DM_Event.EventCallback() {

                                    // The add result is ignored; nothing runs on completion.
                                    @Override
                                    public void onEvent(DM_Event event, boolean success,
                                                        int pageIndex, DM_Page dmpage) {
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
    public boolean redoForOOM() {
        // mTag is left unset and no callback is passed, unlike redo.
        IST_AddEvent event = new IST_AddEvent(this);
        event.mPageIndex = mPageIndex;

        AppContext.getInstance().getDocManager().getEventManager().postEvent(2, "Caret", event,
                AppContext.getInstance().getDocManager().getDocument(), null);
        return true;
    }

}
