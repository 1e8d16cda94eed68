/*
 * Stamp event for an added annotation: sets mType to 1 and holds the add item.
 */
package com.ralderia.annot.stamp;

class STP_AddEvent extends STP_Event {

    public STP_AddEvent(STP_AddUndoItem addUndoItem) {
        mType = 1;
        this.mUndoItem = addUndoItem;
    }
}
