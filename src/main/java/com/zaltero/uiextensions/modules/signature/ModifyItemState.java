/*
 * One group of recorded changes. itemType 0 marks that no group is open; sameEventCount counts
 * nested begin-job calls of the same event type.
 */
package com.zaltero.uiextensions.modules.signature;

import java.util.ArrayList;

class ModifyItemState {
    int eventType;
    int itemType;
    int pageIndex;
    ArrayList pendingItems;
    int sameEventCount;
    String dictName;
    ModifyItemState() {
        this.itemType = 0;
        this.eventType = 0;
        this.sameEventCount = 0;
        this.pendingItems = new ArrayList();
    }

    void addPendingItem(PendingModifyItem item) {
        this.pendingItems.add(item);
    }
}
