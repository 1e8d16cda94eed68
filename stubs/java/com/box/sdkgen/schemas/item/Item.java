// Stand-in for the Box Java SDK (sdkgen): the Box server can't be reached here; see
// client/BoxClient for the local folder that holds the account's files.
package com.box.sdkgen.schemas.item;

import com.box.sdkgen.schemas.filefull.FileFull;
import com.box.sdkgen.schemas.folderfull.FolderFull;

/** One entry of a folder: a file or a folder. */
public class Item {
    private final FileFull file;
    private final FolderFull folder;

    public Item(FileFull file) {
        this.file = file;
        this.folder = null;
    }

    public Item(FolderFull folder) {
        this.file = null;
        this.folder = folder;
    }

    public boolean isFileFull() {
        return file != null;
    }

    public FileFull getFileFull() {
        return file;
    }

    public boolean isFolderFull() {
        return folder != null;
    }

    public FolderFull getFolderFull() {
        return folder;
    }

    public String getId() {
        return file != null ? file.getId() : folder.getId();
    }

    public String getName() {
        return file != null ? file.getName() : folder.getName();
    }
}
