/*
 * Records a color and contents change with the values before and after it. Undo and redo copy the
 * matching pair into mColor and mContents and post this item as a modify event, so both pairs must
 * be filled before either runs.
 */
package com.ralderia.annot.redaction;

import com.ralderia.app.AppContext;

class RDA_ModifyUndoItem extends RDA_UndoItem {

    private static final long serialVersionUID = 1L;

    /**
     * Values restored by undo; mRedoColor and mRedoContents are the ones restored by redo.
     */
    public int mUndoColor;
    public String mUndoContents;

    public int mRedoColor;
    public String mRedoContents;

    public RDA_ModifyUndoItem() {
    }

    @Override
    public String getDescription() {
        return null;
    }

    @Override
    public boolean undo() {
        RDA_ModifyEvent event = new RDA_ModifyEvent(this);
        // The event holds a reference to this item, so these assignments still reach it even
        // though the event was built first.
        mColor = mUndoColor;
        mContents = mUndoContents;
        AppContext.getInstance().getDocManager().getEventManager()
                .postEvent(2, "Redact", event,
                        AppContext.getInstance().getDocManager().getDocument(), new ModifyUndoCallback(this));
        return true;
    }

    @Override
    public boolean redo() {
        RDA_ModifyEvent event = new RDA_ModifyEvent(this);
        mColor = mRedoColor;
        mContents = mRedoContents;
        AppContext.getInstance().getDocManager().getEventManager()
                .postEvent(2, "Redact", event,
                        AppContext.getInstance().getDocManager().getDocument(), new ModifyRedoCallback(this));
        return true;
    }

    @Override
    public boolean redoForOOM() {
        RDA_ModifyEvent event = new RDA_ModifyEvent(this);
        AppContext.getInstance().getDocManager().getEventManager().postEventForOOM(2, "Redact", event,
                AppContext.getInstance().getDocManager().getDocument(), null);
        return false;
    }

}
