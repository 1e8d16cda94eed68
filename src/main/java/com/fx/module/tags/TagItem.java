/*
 * Holds a named tag group with its own list of tags and a selection flag that the tags adapter
 * toggles.
 */
package com.fx.module.tags;

import java.util.ArrayList;
import java.util.List;

class TagItem {
    public String name;
    public boolean selected;
    public List tags;

    public TagItem() {
        this.name = "";
        this.tags = new ArrayList();
    }

    /**
     * Copies param2's elements into a fresh list, so later changes to either list do not affect
     * the other. A null param2 throws.
     */
    public TagItem(String param1, List param2) {
        this.name = param1;
        this.tags = new ArrayList();
        this.tags.addAll(param2);
    }
}
