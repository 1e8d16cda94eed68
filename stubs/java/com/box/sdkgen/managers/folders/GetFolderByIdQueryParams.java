// Stand-in for the Box Java SDK (sdkgen): the Box server can't be reached here; see
// client/BoxClient for the local folder that holds the account's files.
package com.box.sdkgen.managers.folders;

import java.util.List;

public class GetFolderByIdQueryParams {
    public final List<String> fields;

    GetFolderByIdQueryParams(Builder builder) {
        this.fields = builder.fields;
    }

    public static class Builder {
        private List<String> fields;

        public Builder() {
        }

        public Builder fields(List<String> fields) {
            this.fields = fields;
            return this;
        }

        public GetFolderByIdQueryParams build() {
            return new GetFolderByIdQueryParams(this);
        }
    }
}
