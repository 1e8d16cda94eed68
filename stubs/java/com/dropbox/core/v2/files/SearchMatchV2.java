// Stand-in for the Dropbox Core SDK: one search match.
package com.dropbox.core.v2.files;

public class SearchMatchV2 {
    private final MetadataV2 metadata;

    public SearchMatchV2(Metadata metadata) {
        this.metadata = new MetadataV2(metadata);
    }

    public MetadataV2 getMetadata() {
        return metadata;
    }
}
