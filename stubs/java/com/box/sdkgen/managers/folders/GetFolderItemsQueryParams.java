// Stand-in for the Box Java SDK (sdkgen): the Box server can't be reached here; see
// client/BoxClient for the local folder that holds the account's files.
package com.box.sdkgen.managers.folders;

import java.util.List;

public class GetFolderItemsQueryParams {
    public final Boolean usemarker;
    public final Long limit;
    public final List<String> fields;
    public final String marker;

    GetFolderItemsQueryParams(Builder builder) {
        this.usemarker = builder.usemarker;
        this.limit = builder.limit;
        this.fields = builder.fields;
        this.marker = builder.marker;
    }

    public static class Builder {
        private Boolean usemarker;
        private Long limit;
        private List<String> fields;
        private String marker;

        public Builder() {
        }

        public Builder usemarker(Boolean usemarker) {
            this.usemarker = usemarker;
            return this;
        }

        public Builder limit(Long limit) {
            this.limit = limit;
            return this;
        }

        public Builder fields(List<String> fields) {
            this.fields = fields;
            return this;
        }

        public Builder marker(String marker) {
            this.marker = marker;
            return this;
        }

        public GetFolderItemsQueryParams build() {
            return new GetFolderItemsQueryParams(this);
        }
    }
}
