// Stand-in for the Box Java SDK (sdkgen): the Box server can't be reached here; see
// client/BoxClient for the local folder that holds the account's files.
package com.box.sdkgen.schemas.searchresultitem;

import com.box.sdkgen.schemas.filefull.FileFull;

public class SearchResultItem {
    private final FileFull file;

    public SearchResultItem(FileFull file) {
        this.file = file;
    }

    public boolean isFileFull() {
        return file != null;
    }

    public FileFull getFileFull() {
        return file;
    }
}
