/*
 * Stamp event for a deleted annotation: sets mType to 2 and holds the delete item.
 */
package com.ralderia.annot.stamp;

class STP_DeleteEvent extends STP_Event {
    public STP_DeleteEvent(STP_DeleteUndoItem deleteUndoItem) {
        mType = 2;
        this.mUndoItem = deleteUndoItem;
    }
}
