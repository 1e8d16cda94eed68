// Stand-in for the Dropbox Core SDK: a folder's entries, one page of them; the cursor fetches the
// next page when hasMore is set.
package com.dropbox.core.v2.files;

import java.util.List;

public class ListFolderResult {
    private final List<Metadata> entries;
    private final String cursor;
    private final boolean hasMore;

    public ListFolderResult(List<Metadata> entries, String cursor, boolean hasMore) {
        this.entries = entries;
        this.cursor = cursor;
        this.hasMore = hasMore;
    }

    public List<Metadata> getEntries() {
        return entries;
    }

    public String getCursor() {
        return cursor;
    }

    public boolean getHasMore() {
        return hasMore;
    }
}
