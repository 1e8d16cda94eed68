// Stand-in for the Dropbox Core SDK: the error value of a failed metadata lookup.
package com.dropbox.core.v2.files;

public class GetMetadataError {
    public LookupError getPathValue() {
        return new LookupError();
    }
}
