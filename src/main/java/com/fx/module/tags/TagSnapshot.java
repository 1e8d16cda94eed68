/*
 * Stores a name and its own list of tags, created either empty or as a copy of another snapshot.
 */
package com.fx.module.tags;

import java.util.ArrayList;
import java.util.List;

class TagSnapshot {
    public String name;
    public List tags;

    public TagSnapshot() {
        this.name = "";
        this.tags = new ArrayList();
    }

    /**
     * Copies the elements into a new list, so editing this snapshot's tags leaves the source's
     * list unchanged. A null param1 throws.
     */
    public TagSnapshot(TagSnapshot param1) {
        this.name = param1.name;
        this.tags = new ArrayList();
        this.tags.addAll(param1.tags);
    }
}
