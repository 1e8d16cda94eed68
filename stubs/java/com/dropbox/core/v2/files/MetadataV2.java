// Stand-in for the Dropbox Core SDK: the entry a search match points to.
package com.dropbox.core.v2.files;

public class MetadataV2 {
    private final Metadata metadata;

    public MetadataV2(Metadata metadata) {
        this.metadata = metadata;
    }

    public Metadata getMetadataValue() {
        return metadata;
    }
}
