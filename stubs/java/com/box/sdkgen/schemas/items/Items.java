// Stand-in for the Box Java SDK (sdkgen): the Box server can't be reached here; see
// client/BoxClient for the local folder that holds the account's files.
package com.box.sdkgen.schemas.items;

import com.box.sdkgen.schemas.item.Item;

import java.util.List;

public class Items {
    private final List<Item> entries;

    public Items(List<Item> entries) {
        this.entries = entries;
    }

    public List<Item> getEntries() {
        return entries;
    }

    /** All entries come in one page. */
    public String getNextMarker() {
        return null;
    }
}
