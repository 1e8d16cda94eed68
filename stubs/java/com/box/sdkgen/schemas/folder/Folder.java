// Stand-in for the Box Java SDK (sdkgen): the Box server can't be reached here; see
// client/BoxClient for the local folder that holds the account's files.
package com.box.sdkgen.schemas.folder;

import com.box.sdkgen.schemas.SharedLink;
import com.box.sdkgen.schemas.foldermini.FolderMini;

import java.time.OffsetDateTime;

public class Folder extends FolderMini {
    protected final OffsetDateTime createdAt;
    protected final OffsetDateTime contentModifiedAt;
    protected final SharedLink sharedLink;

    public Folder(String id, String name, OffsetDateTime createdAt, OffsetDateTime contentModifiedAt, SharedLink sharedLink) {
        super(id, name);
        this.createdAt = createdAt;
        this.contentModifiedAt = contentModifiedAt;
        this.sharedLink = sharedLink;
    }

    public SharedLink getSharedLink() {
        return sharedLink;
    }
}
