// Stand-in for the Dropbox Core SDK: a folder's entries.
package com.dropbox.core.v2.files;

import java.util.List;

public class ListFolderResult {
    private final List<Metadata> entries;

    public ListFolderResult(List<Metadata> entries) {
        this.entries = entries;
    }

    public List<Metadata> getEntries() {
        return entries;
    }
}
