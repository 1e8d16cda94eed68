// Stand-in for the Box Java SDK (sdkgen): the Box server can't be reached here; see
// client/BoxClient for the local folder that holds the account's files.
package com.box.sdkgen.managers.uploads;

import java.io.InputStream;

public class UploadFileVersionRequestBody {
    public final UploadFileVersionRequestBodyAttributesField attributes;
    public final InputStream file;
    public final String fileFileName;

    UploadFileVersionRequestBody(Builder builder) {
        this.attributes = builder.attributes;
        this.file = builder.file;
        this.fileFileName = builder.fileFileName;
    }

    public static class Builder {
        private UploadFileVersionRequestBodyAttributesField attributes;
        private InputStream file;
        private String fileFileName;

        public Builder(UploadFileVersionRequestBodyAttributesField attributes, InputStream file) {
            this.attributes = attributes;
            this.file = file;
        }

        public Builder fileFileName(String fileFileName) {
            this.fileFileName = fileFileName;
            return this;
        }

        public UploadFileVersionRequestBody build() {
            return new UploadFileVersionRequestBody(this);
        }
    }
}
