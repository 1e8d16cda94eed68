/*
 * Undo record for a color and opacity change on a text markup annotation, holding both the new and
 * the previous values. Redo and undo both send a modify event built on this same item. Before
 * sending, each loads its chosen pair into mColor and mOpacity, so the event carries whichever
 * state is being applied.
 */
package com.zaltero.annot.textmarkup;

import com.zaltero.pdfviewer.pdf.RM_Context;

class TMA_ModifyUndoItem extends TMA_UndoItem {
    private static final long serialVersionUID = -5906109778318776434L;

    public int mRedoColor;
    public int mUndoColor;
    public int mRedoOpacity;
    public int mUndoOpacity;

    public TMA_ModifyUndoItem() {

    }

    @Override
    public boolean redo(RM_Context coreAdapter) {
        TMA_ModifyEvent event=new TMA_ModifyEvent(this);
        event.mAnnotIndex=mAnnotIndex;
        event.mPageIndex=mPageIndex;
        // The event holds this very item, so the values loaded here, before the call, are the ones
        // it carries.
        mColor=mRedoColor;
        mOpacity=mRedoOpacity;
        coreAdapter.handleJniEvent(2
				, "Highlight", event, new TextMarkupModifyRedoCallback(
						this, coreAdapter));
        return false;
    }
    
    @Override
    public boolean redoForOOM(RM_Context resourceManager) {
        TMA_ModifyEvent event=new TMA_ModifyEvent(this);
        resourceManager.handleJniEventForOOM(2
				, "Highlight", event,null);
        return false;
    }

    @Override
    public boolean undo(RM_Context coreAdapter) {
        TMA_ModifyEvent event=new TMA_ModifyEvent(this);
        event.mAnnotIndex=mAnnotIndex;
        event.mPageIndex=mPageIndex;
        mColor=mUndoColor;
        mOpacity=mUndoOpacity;
        coreAdapter.handleJniEvent(2
				, "Highlight", event, new TextMarkupModifyUndoCallback(
						this, coreAdapter));
        return true;
    }

    @Override
    public String getDescription() {
        return null;
    }
}
