// Stand-in for the Dropbox Core SDK: a search with options.
package com.dropbox.core.v2.files;

import com.dropbox.core.DbxException;

public class SearchV2Builder {
    private final DbxUserFilesRequests files;
    private final String query;
    private SearchOptions options;

    SearchV2Builder(DbxUserFilesRequests files, String query) {
        this.files = files;
        this.query = query;
    }

    public SearchV2Builder withOptions(SearchOptions options) {
        this.options = options;
        return this;
    }

    public SearchV2Result start() throws DbxException {
        return files.search(query, options == null ? null : options.path);
    }
}
