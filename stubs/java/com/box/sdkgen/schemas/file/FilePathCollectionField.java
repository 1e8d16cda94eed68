// Stand-in for the Box Java SDK (sdkgen): the Box server can't be reached here; see
// client/BoxClient for the local folder that holds the account's files.
package com.box.sdkgen.schemas.file;

import com.box.sdkgen.schemas.foldermini.FolderMini;

import java.util.List;

public class FilePathCollectionField {
    private final List<FolderMini> entries;

    public FilePathCollectionField(List<FolderMini> entries) {
        this.entries = entries;
    }

    public List<FolderMini> getEntries() {
        return entries;
    }
}
