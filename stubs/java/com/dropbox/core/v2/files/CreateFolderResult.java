// Stand-in for the Dropbox Core SDK: the folder a create-folder request made.
package com.dropbox.core.v2.files;

public class CreateFolderResult {
    private final FolderMetadata metadata;

    public CreateFolderResult(FolderMetadata metadata) {
        this.metadata = metadata;
    }

    public FolderMetadata getMetadata() {
        return metadata;
    }
}
