// Stand-in for the Box Java SDK (sdkgen): the Box server can't be reached here; see
// client/BoxClient for the local folder that holds the account's files.
package com.box.sdkgen.schemas.filefull;

import com.box.sdkgen.schemas.SharedLink;
import com.box.sdkgen.schemas.file.File;
import com.box.sdkgen.schemas.file.FilePathCollectionField;

import java.time.OffsetDateTime;

public class FileFull extends File {
    public FileFull(String id, String name, Long size, OffsetDateTime createdAt, OffsetDateTime contentModifiedAt,
                    FilePathCollectionField pathCollection, SharedLink sharedLink) {
        super(id, name, size, createdAt, contentModifiedAt, pathCollection, sharedLink);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Long getSize() {
        return size;
    }

    public OffsetDateTime getCreatedAt() {
        return createdAt;
    }

    public OffsetDateTime getContentModifiedAt() {
        return contentModifiedAt;
    }

    public FilePathCollectionField getPathCollection() {
        return pathCollection;
    }
}
