// Stand-in for the Box Java SDK (sdkgen): the Box server can't be reached here; see
// client/BoxClient for the local folder that holds the account's files.
package com.box.sdkgen.schemas.file;

import com.box.sdkgen.schemas.SharedLink;

import java.time.OffsetDateTime;

public class File {
    protected final String id;
    protected final String name;
    protected final Long size;
    protected final OffsetDateTime createdAt;
    protected final OffsetDateTime contentModifiedAt;
    protected final FilePathCollectionField pathCollection;
    protected final SharedLink sharedLink;

    public File(String id, String name, Long size, OffsetDateTime createdAt, OffsetDateTime contentModifiedAt,
                FilePathCollectionField pathCollection, SharedLink sharedLink) {
        this.id = id;
        this.name = name;
        this.size = size;
        this.createdAt = createdAt;
        this.contentModifiedAt = contentModifiedAt;
        this.pathCollection = pathCollection;
        this.sharedLink = sharedLink;
    }

    public SharedLink getSharedLink() {
        return sharedLink;
    }
}
