// Stand-in for the Box Java SDK (sdkgen): the Box server can't be reached here; see
// client/BoxClient for the local folder that holds the account's files.
package com.box.sdkgen.schemas.folderfull;

import com.box.sdkgen.schemas.SharedLink;
import com.box.sdkgen.schemas.folder.Folder;

import java.time.OffsetDateTime;

public class FolderFull extends Folder {
    public FolderFull(String id, String name, OffsetDateTime createdAt, OffsetDateTime contentModifiedAt, SharedLink sharedLink) {
        super(id, name, createdAt, contentModifiedAt, sharedLink);
    }

    public OffsetDateTime getCreatedAt() {
        return createdAt;
    }

    public OffsetDateTime getContentCreatedAt() {
        return createdAt;
    }

    public OffsetDateTime getContentModifiedAt() {
        return contentModifiedAt;
    }
}
