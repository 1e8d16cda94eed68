// Stand-in for the Box Java SDK (sdkgen): the Box server can't be reached here; see
// client/BoxClient for the local folder that holds the account's files.
package com.box.sdkgen.managers.files;

public class UpdateFileByIdRequestBody {
    public final String name;

    UpdateFileByIdRequestBody(Builder builder) {
        this.name = builder.name;
    }

    public static class Builder {
        private String name;

        public Builder() {
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public UpdateFileByIdRequestBody build() {
            return new UpdateFileByIdRequestBody(this);
        }
    }
}
