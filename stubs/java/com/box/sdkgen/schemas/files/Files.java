// Stand-in for the Box Java SDK (sdkgen): the Box server can't be reached here; see
// client/BoxClient for the local folder that holds the account's files.
package com.box.sdkgen.schemas.files;

import com.box.sdkgen.schemas.filefull.FileFull;

import java.util.List;

public class Files {
    private final List<FileFull> entries;

    public Files(List<FileFull> entries) {
        this.entries = entries;
    }

    public List<FileFull> getEntries() {
        return entries;
    }
}
