/*
 * Records a removed redaction with its rectangles so it can be recreated. Undo copies this item's
 * fields into a new add undo item and posts it as an add event. Redo and the OOM path repost this
 * item as a delete event. Every posting goes to the document event manager under the "Redact" tag.
 */
package com.ralderia.annot.redaction;

import android.graphics.RectF;

import com.ralderia.app.AppContext;
import com.ralderia.doc.model.DM_RectF;

import java.util.ArrayList;

class RDA_DeleteUndoItem extends RDA_UndoItem {

    private static final long serialVersionUID = 1L;

    private ArrayList<RectF> mRectFs = new ArrayList<RectF>();

    public RDA_DeleteUndoItem() {
    }

    public void setRectFs(ArrayList<RectF> rectFs) {
        mRectFs.clear();
        mRectFs.addAll(rectFs);
    }

    @Override
    public String getDescription() {
        return null;
    }

    @Override
    public boolean undo() {
        RDA_AddUndoItem undoItem = new RDA_AddUndoItem();
        // setCurrentValue runs first, so the explicit assignments below override whatever it set.
        undoItem.setCurrentValue(this);
        undoItem.mNM = mNM;
        undoItem.mSubject = mSubject;
        undoItem.mAuthor = mAuthor;
        // A new DM_RectF is built so the add item does not share this item's box object.
        undoItem.mBBox = new DM_RectF(mBBox);
        undoItem.mColor = mColor;
        undoItem.mContents = mContents;
        undoItem.mModifiedDate = mModifiedDate;
        undoItem.mOpacity = mOpacity;
        undoItem.mPageIndex = mPageIndex;
        undoItem.mType = mType;

        // The add item copies the list contents into its own list, so later changes to this item's
        // list do not reach it.
        undoItem.setRectFs(mRectFs);

        RDA_AddEvent event = new RDA_AddEvent(undoItem);
        AppContext.getInstance().getDocManager().getEventManager().postEvent(2, "Redact", event,
                AppContext.getInstance().getDocManager().getDocument(), new DeleteUndoCallback(this, undoItem));
        return true;
    }

    @Override
    public boolean redo() {
        RDA_DeleteEvent event = new RDA_DeleteEvent(this);
        AppContext.getInstance().getDocManager().getEventManager().postEvent(2, "Redact", event,
                AppContext.getInstance().getDocManager().getDocument(), new DeleteRedoCallback(this));
        return true;
    }

    @Override
    public boolean redoForOOM() {
        RDA_DeleteEvent event = new RDA_DeleteEvent(this);
        AppContext.getInstance().getDocManager().getEventManager().postEventForOOM(2, "Redact", event, 
                AppContext.getInstance().getDocManager().getDocument(), null);
        return false;
    }

}
