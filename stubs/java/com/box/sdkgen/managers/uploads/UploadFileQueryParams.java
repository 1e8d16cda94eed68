// Stand-in for the Box Java SDK (sdkgen): the Box server can't be reached here; see
// client/BoxClient for the local folder that holds the account's files.
package com.box.sdkgen.managers.uploads;

import java.util.List;

public class UploadFileQueryParams {
    public final List<String> fields;

    UploadFileQueryParams(Builder builder) {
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

        public UploadFileQueryParams build() {
            return new UploadFileQueryParams(this);
        }
    }
}
