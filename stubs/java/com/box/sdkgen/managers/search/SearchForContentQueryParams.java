// Stand-in for the Box Java SDK (sdkgen): the Box server can't be reached here; see
// client/BoxClient for the local folder that holds the account's files.
package com.box.sdkgen.managers.search;

import java.util.List;

public class SearchForContentQueryParams {
    public final String query;
    public final List<String> ancestorFolderIds;
    public final List<String> fields;

    SearchForContentQueryParams(Builder builder) {
        this.query = builder.query;
        this.ancestorFolderIds = builder.ancestorFolderIds;
        this.fields = builder.fields;
    }

    public static class Builder {
        private String query;
        private List<String> ancestorFolderIds;
        private List<String> fields;

        public Builder() {
        }

        public Builder query(String query) {
            this.query = query;
            return this;
        }

        public Builder ancestorFolderIds(List<String> ancestorFolderIds) {
            this.ancestorFolderIds = ancestorFolderIds;
            return this;
        }

        public Builder fields(List<String> fields) {
            this.fields = fields;
            return this;
        }

        public SearchForContentQueryParams build() {
            return new SearchForContentQueryParams(this);
        }
    }
}
