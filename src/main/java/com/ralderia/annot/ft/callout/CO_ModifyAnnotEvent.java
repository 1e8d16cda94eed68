/*
 * Carries a modify undo item and its NM in an event that reports it changes the document.
 */
package com.ralderia.annot.ft.callout;

class CO_ModifyAnnotEvent extends CO_Event {
    public CO_ModifyAnnotEvent(CO_ModifyUndoItem undoItem) {
        mType = 3;
        mUndoItem = undoItem;
        mNM = undoItem.mNM;
    }
    
    @Override
    public boolean isModifyDocument() {
        return true;
    }
}
