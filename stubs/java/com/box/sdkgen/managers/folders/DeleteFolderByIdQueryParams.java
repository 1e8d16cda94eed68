// Stand-in for the Box Java SDK (sdkgen): the Box server can't be reached here; see
// client/BoxClient for the local folder that holds the account's files.
package com.box.sdkgen.managers.folders;

public class DeleteFolderByIdQueryParams {
    public final Boolean recursive;

    DeleteFolderByIdQueryParams(Builder builder) {
        this.recursive = builder.recursive;
    }

    public static class Builder {
        private Boolean recursive;

        public Builder() {
        }

        public Builder recursive(Boolean recursive) {
            this.recursive = recursive;
            return this;
        }

        public DeleteFolderByIdQueryParams build() {
            return new DeleteFolderByIdQueryParams(this);
        }
    }
}
