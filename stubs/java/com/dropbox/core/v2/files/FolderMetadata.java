// Stand-in for the Dropbox Core SDK: a folder entry.
package com.dropbox.core.v2.files;

public class FolderMetadata extends Metadata {
    public FolderMetadata(String name, String pathDisplay) {
        super(name, pathDisplay);
    }
}
