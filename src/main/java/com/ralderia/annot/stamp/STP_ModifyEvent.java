/*
 * Stamp event for a changed annotation: sets mType to 3 and holds the modify item.
 */
package com.ralderia.annot.stamp;

class STP_ModifyEvent extends STP_Event {

    public STP_ModifyEvent(STP_ModifyUndoItem modifyUndoItem) {
        mType = 3;
        this.mUndoItem = modifyUndoItem;
    }
}
