/*
 * Records one edit of an insert-text annotation so it can be undone and redone. The inherited
 * fields hold the values after the edit, and the mLast* fields hold the values before it. Undo and
 * redo each post an IST_ModifyEvent tagged "Caret". Only when that event succeeds does the
 * callback copy the chosen side onto the page's annotation, mark the document modified and repaint
 * its padded box. When the intent is "Replace", the callback also finds the group reply linked to
 * this annotation and gives it the same color and opacity. redoForOOM posts the event alone, with
 * no callback.
 */
package com.ralderia.annot.inserttext;

import android.graphics.RectF;

import com.ralderia.app.AppContext;
import com.ralderia.app.common.ResultCallback;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.app.util.ViewUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_RectF;

import java.util.ArrayList;

/**
 * Undo entry for a modified insert-text annotation, pairing the inherited new values with the
 * prior values below.
 */
class IST_ModifyUndoItem extends IST_UndoItem {
    private static final long serialVersionUID = 1L;
    /**
     * The four mLast* fields hold the content, modified date, color and opacity from before the
     * edit, and undo restores them. Bounding box, author and creation date come from the inherited
     * fields in both directions, so the edit is assumed not to change them.
     */
    public String             mLastContent;
    public String             mLastModifiedDate;
    public int                mLastColor;
    public int                mLastOpacity;

    public IST_ModifyUndoItem() {
    }

    @Override
    public boolean undo() {
        // Builds a separate item for the event that mixes the unchanged identity, box, author and
        // creation date with the pre-edit color, opacity, contents and modified date. The event
        // then describes the restored state, not this item's newer values.
        IST_ModifyUndoItem item = new IST_ModifyUndoItem();
        item.mPageIndex = mPageIndex;
        item.mNM = mNM;
        item.mColor = mLastColor;
        item.mOpacity = mLastOpacity;
        item.mBBox = mBBox;
        item.mAuthor = mAuthor;
        item.mContents = mLastContent;
        item.mModifiedDate = mLastModifiedDate;
        item.mCreationDate = mCreationDate;
        IST_ModifyEvent event = new IST_ModifyEvent(item);
        event.mPageIndex = mPageIndex;

        // The annotation and view are only touched inside this callback. If the event fails,
        // nothing on the page changes, yet undo still returns true below.
        AppContext.getInstance().getDocManager().getEventManager().postEvent(2, "Caret", event, AppContext.getInstance().getDocManager().getDocument(), new DM_Event.EventCallback() {
            @Override
            public void onEvent(DM_Event event, boolean success, int errCode, DM_Page page) {
                if (success) {
                    // Finds the live annotation by name on the page the event reports and
                    // overwrites every tracked field with the old values. modifiedAnnot then lets
                    // the page record that this annotation changed.
                    IST_Annot annot = (IST_Annot) page.getAnnot(mNM);
                    annot.setColor(mLastColor);
                    annot.setOpacity(mLastOpacity);
                    annot.setBBox(mBBox);
                    annot.setAuthor(mAuthor);
                    annot.setContents(mLastContent);
                    annot.setModifiedDate(mLastModifiedDate);
                    annot.setCreationDate(mCreationDate);
                    annot.getPage().modifiedAnnot(annot, null);
                    AppContext.getInstance().getDocManager().getDocument().setModified(true);

                    // The repaint uses the stored box in page coordinates, converted to view
                    // coordinates only for invalidate.
                    RectF r = mBBox.toRectF();
                    // getPageView can return null, and then the on-screen refresh is skipped while
                    // the model change above still stands.
                    PageView pageView = AppContext.getInstance().getDocManager().getPageView(mPageIndex);
                    if (pageView != null) {
                        pageView.updateRect(r);
                        // Widens the dirty rect on every side by the view padding plus 3, so
                        // drawing just outside the box is redrawn too. With a padding of 5, w is
                        // 8, and a 100 by 40 box grows to 116 by 56.
                        float w = ViewUtil.getPadding() + 3;
                        r.inset(-w, -w);
                        pageView.invalidate(AnnotUtil.toViewRect(r), true, false, null);
                    }
                    // A "Replace" annotation has a grouped partner that must show the same color
                    // and opacity, so that partner is updated as well.
                    if ("Replace".equals(mIntent)) {
                        DM_Annot groupAnnot = null;
                        // Scans every annotation on the page for a reply of type "Group" (compared
                        // case-insensitively) whose replyTo equals this name. If several match,
                        // the last one found wins.
                        for (int i = 0; i < page.getAnnotCount(); i++) {
                            if (page.getAnnot(i).getReplyType() != null && "Group".equalsIgnoreCase(page.getAnnot(i).getReplyType())) {
                                if (page.getAnnot(i).getReplyTo() != null && mNM != null && page.getAnnot(i).getReplyTo().equals(mNM)) {
                                    groupAnnot = page.getAnnot(i);
                                }
                            }
                        }
                        // No linked group annotation means there is nothing more to keep in step.
                        if (groupAnnot == null)
                            return;
                        final DM_Annot finalGroupAnnot = groupAnnot;
                        // Fetches the page again by index and applies the partner change inside
                        // that result callback.
                        AppContext.getInstance().getDocManager().getDocument().getPage(page.getPageIndex(), new ResultCallback<DM_Page, Void, Void>() {
                            @Override
                            public void onResult(boolean success, DM_Page data, Void param1, Void param2) {
                                // The attribute object keeps the partner's own type, name, box,
                                // line width, flags, subject, author, dates, text, intent and
                                // reply link. It takes only the pre-edit color and opacity from
                                // this item, plus a fresh modified time.
                                data.modifyAnnot(finalGroupAnnot, new IST_AnnotAttributes() {
                                    @Override
                                    public String getModuleName() {
                                        return "InsertTextModule";
                                    }

                                    @Override
                                    public long suppliedProperties() {
                                        return 36028793797738495L;
                                    }

                                    @Override
                                    public int getPageIndex() {
                                        return mPageIndex;
                                    }

                                    @Override
                                    public String getType() {
                                        return finalGroupAnnot.getType();
                                    }

                                    @Override
                                    public String getNM() {
                                        return finalGroupAnnot.getNM();
                                    }

                                    @Override
                                    public DM_RectF getBBox() {
                                        return finalGroupAnnot.getBBox();
                                    }

                                    @Override
                                    public int getColor() {
                                        // The color and opacity come from the mLast* values,
                                        // matching what was just restored on the main annotation.
                                        return mLastColor;
                                    }

                                    @Override
                                    public int getOpacity() {
                                        return mLastOpacity;
                                    }

                                    @Override
                                    public float getLineWidth() {
                                        return finalGroupAnnot.getLineWidth();
                                    }

                                    @Override
                                    public int getFlags() {
                                        return finalGroupAnnot.getFlags();
                                    }

                                    @Override
                                    public String getSubject() {
                                        return finalGroupAnnot.getSubject();
                                    }

                                    @Override
                                    public String getAuthor() {
                                        return finalGroupAnnot.getAuthor();
                                    }

                                    @Override
                                    public String getCreationDate() {
                                        return finalGroupAnnot.getCreationDate();
                                    }

                                    @Override
                                    public String getModifiedDate() {
                                        // Stamped with the current time at undo, not with the
                                        // stored pre-edit date.
                                        return AnnotUtil.getCurrentTime();
                                    }

                                    @Override
                                    public String getContents() {
                                        return finalGroupAnnot.getContents();
                                    }

                                    @Override
                                    public String getIntent() {
                                        return finalGroupAnnot.getIntent();
                                    }

                                    @Override
                                    public String getBorderStyle() {
                                        // Border style, dashes and user id are left null for the
                                        // partner.
                                        return null;
                                    }

                                    @Override
                                    public ArrayList<Float> getDashes() {
                                        return null;
                                    }

                                    @Override
                                    public String getReplyTo() {
                                        return finalGroupAnnot.getReplyTo();
                                    }

                                    @Override
                                    public String getReplyType() {
                                        return finalGroupAnnot.getReplyType();
                                    }

                                    @Override
                                    public String getCuserId() {
                                        return null;
                                    }

                                    @Override
                                    public String getServerTime() {
                                        return finalGroupAnnot.getServerTime();
                                    }
                                }, false, false, null, null);
                            }
                        });
                    }
                }
            }
        });
        // Returns at once; the real change happens later, when the event callback fires.
        return true;
    }

    @Override
    public boolean redo() {
        // Posts this item itself, so the event carries the post-edit values from the inherited
        // fields.
        IST_ModifyEvent event = new IST_ModifyEvent(this);
        event.mPageIndex = mPageIndex;

        // Same flow as undo, but with the new values; a failed event again leaves the page as it
        // was.
        AppContext.getInstance().getDocManager().getEventManager().postEvent(2, "Caret", event, AppContext.getInstance().getDocManager().getDocument(), new DM_Event.EventCallback() {
            @Override
            public void onEvent(DM_Event event, boolean success, int errCode, DM_Page page) {
                if (success) {
                    // Applies mColor, mOpacity, mContents and mModifiedDate where undo applied the
                    // mLast* values. Box, author and creation date are the same in both
                    // directions.
                    IST_Annot annot = (IST_Annot) page.getAnnot(mNM);
                    annot.setColor(mColor);
                    annot.setOpacity(mOpacity);
                    annot.setBBox(mBBox);
                    annot.setAuthor(mAuthor);
                    annot.setContents(mContents);
                    annot.setModifiedDate(mModifiedDate);
                    annot.setCreationDate(mCreationDate);
                    annot.getPage().modifiedAnnot(annot, null);
                    AppContext.getInstance().getDocManager().getDocument().setModified(true);

                    RectF r = mBBox.toRectF();
                    PageView pageView = AppContext.getInstance().getDocManager().getPageView(mPageIndex);
                    if (pageView != null) {
                        pageView.updateRect(r);
                        // Same widening as in undo: padding plus 3 on each side.
                        float w = ViewUtil.getPadding() + 3;
                        r.inset(-w, -w);
                        pageView.invalidate(AnnotUtil.toViewRect(r), true, false, null);
                    }
                    // Locates the group partner the same way as undo and brings its color and
                    // opacity up to the redone values.
                    if ("Replace".equals(mIntent)) {
                        DM_Annot groupAnnot = null;
                        for (int i = 0; i < page.getAnnotCount(); i++) {
                            if (page.getAnnot(i).getReplyType() != null && "Group".equalsIgnoreCase(page.getAnnot(i).getReplyType())) {
                                if (page.getAnnot(i).getReplyTo() != null && mNM != null && page.getAnnot(i).getReplyTo().equals(mNM)) {
                                    groupAnnot = page.getAnnot(i);
                                }
                            }
                        }
                        if (groupAnnot == null)
                            return;
                        final DM_Annot finalGroupAnnot = groupAnnot;
                        AppContext.getInstance().getDocManager().getDocument().getPage(page.getPageIndex(), new ResultCallback<DM_Page, Void, Void>() {
                            @Override
                            public void onResult(boolean success, DM_Page data, Void param1, Void param2) {
                                data.modifyAnnot(finalGroupAnnot, new IST_AnnotAttributes() {
                                    @Override
                                    public String getModuleName() {
                                        return "InsertTextModule";
                                    }

                                    @Override
                                    public long suppliedProperties() {
                                        return 36028793797738495L;
                                    }

                                    @Override
                                    public int getPageIndex() {
                                        return mPageIndex;
                                    }

                                    @Override
                                    public String getType() {
                                        return finalGroupAnnot.getType();
                                    }

                                    @Override
                                    public String getNM() {
                                        return finalGroupAnnot.getNM();
                                    }

                                    @Override
                                    public DM_RectF getBBox() {
                                        return finalGroupAnnot.getBBox();
                                    }

                                    @Override
                                    public int getColor() {
                                        // The redone color and opacity here are the two values the
                                        // partner takes from this item.
                                        return mColor;
                                    }

                                    @Override
                                    public int getOpacity() {
                                        return mOpacity;
                                    }

                                    @Override
                                    public float getLineWidth() {
                                        return finalGroupAnnot.getLineWidth();
                                    }

                                    @Override
                                    public int getFlags() {
                                        return finalGroupAnnot.getFlags();
                                    }

                                    @Override
                                    public String getSubject() {
                                        return finalGroupAnnot.getSubject();
                                    }

                                    @Override
                                    public String getAuthor() {
                                        return finalGroupAnnot.getAuthor();
                                    }

                                    @Override
                                    public String getCreationDate() {
                                        return finalGroupAnnot.getCreationDate();
                                    }

                                    @Override
                                    public String getModifiedDate() {
                                        // The partner's modified time is the time of the redo.
                                        return AnnotUtil.getCurrentTime();
                                    }

                                    @Override
                                    public String getContents() {
                                        return finalGroupAnnot.getContents();
                                    }

                                    @Override
                                    public String getIntent() {
                                        return finalGroupAnnot.getIntent();
                                    }

                                    @Override
                                    public String getBorderStyle() {
                                        return null;
                                    }

                                    @Override
                                    public ArrayList<Float> getDashes() {
                                        return null;
                                    }

                                    @Override
                                    public String getReplyTo() {
                                        return finalGroupAnnot.getReplyTo();
                                    }

                                    @Override
                                    public String getReplyType() {
                                        return finalGroupAnnot.getReplyType();
                                    }

                                    @Override
                                    public String getCuserId() {
                                        return null;
                                    }

                                    @Override
                                    public String getServerTime() {
                                        return finalGroupAnnot.getServerTime();
                                    }
                                }, false, false, null, null);
                            }
                        });
                    }
                }
            }
        });
        return true;
    }

    @Override
    public String getDescription() {
        // No description text is supplied for this entry.
        return null;
    }

    @Override
    public boolean redoForOOM() {
        // Posts only the event, with a null callback, so none of redo's updates to the annotation,
        // view or group partner run on this path.
        IST_ModifyEvent event = new IST_ModifyEvent(this);
        event.mPageIndex = mPageIndex;

        AppContext.getInstance().getDocManager().getEventManager().postEventForOOM(2, "Caret", event, AppContext.getInstance().getDocManager().getDocument(), null);
        return true;
    }
}
