/*
 * Records a redaction that was added, with its rectangles, and replays it through the document
 * event manager under the "Redact" tag. Undo posts a delete event built from only the NM and page
 * index, so both must be set before undo runs. Redo reposts this item as an add event. Undo and
 * redo pass a callback holding this item, and the OOM path posts with no callback.
 */
package com.ralderia.annot.redaction;

import android.graphics.RectF;

import com.ralderia.app.AppContext;

import java.util.ArrayList;

class RDA_AddUndoItem extends RDA_UndoItem {

    private static final long serialVersionUID = 1L;

    protected final ArrayList<RectF> mRectFList = new ArrayList<RectF>();

    /**
     * Replaces the list contents with the given references; a null argument leaves the current
     * list untouched.
     */
    public void setRectFs(ArrayList<RectF> mRectFList){
        if (mRectFList != null){
            this.mRectFList.clear();
            this.mRectFList.addAll(mRectFList);
        }
    }

    public RDA_AddUndoItem() {}
    
    @Override
    public String getDescription() {
        return null;
    }

    @Override
    public boolean undo() {
        RDA_DeleteUndoItem undoItem = new RDA_DeleteUndoItem();
        undoItem.mNM = mNM;
        undoItem.mPageIndex = mPageIndex;
        RDA_DeleteEvent event = new RDA_DeleteEvent(undoItem);
        AppContext.getInstance().getDocManager().getEventManager().postEvent(2, "Redact", event,
                AppContext.getInstance().getDocManager().getDocument(), new AddUndoCallback(this));
        
        return true;
    }
    
    @Override
    public boolean redo() {
        RDA_AddEvent event = new RDA_AddEvent(this);
        AppContext.getInstance().getDocManager().getEventManager().postEvent(2, "Redact", event,
                AppContext.getInstance().getDocManager().getDocument(), new AddRedoCallback(this));
        
        return true;
    }
    
    @Override
    public boolean redoForOOM() {
        RDA_AddEvent event = new RDA_AddEvent(this);
        AppContext.getInstance().getDocManager().getEventManager().postEventForOOM(2, "Redact", event, 
                AppContext.getInstance().getDocManager().getDocument(), null);
        return false;
    }
    
}
