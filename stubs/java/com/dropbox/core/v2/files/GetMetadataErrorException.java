// Stand-in for the Dropbox Core SDK: a path that is not in the local folder.
package com.dropbox.core.v2.files;

import com.dropbox.core.DbxException;

public class GetMetadataErrorException extends DbxException {
    public final GetMetadataError errorValue = new GetMetadataError();

    public GetMetadataErrorException(String path) {
        super("path/not_found: " + path);
    }
}
