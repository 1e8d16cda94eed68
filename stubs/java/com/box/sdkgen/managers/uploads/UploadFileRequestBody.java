// Stand-in for the Box Java SDK (sdkgen): the Box server can't be reached here; see
// client/BoxClient for the local folder that holds the account's files.
package com.box.sdkgen.managers.uploads;

import java.io.InputStream;

public class UploadFileRequestBody {
    public final UploadFileRequestBodyAttributesField attributes;
    public final InputStream file;
    public final String fileFileName;

    UploadFileRequestBody(Builder builder) {
        this.attributes = builder.attributes;
        this.file = builder.file;
        this.fileFileName = builder.fileFileName;
    }

    public static class Builder {
        private UploadFileRequestBodyAttributesField attributes;
        private InputStream file;
        private String fileFileName;

        public Builder(UploadFileRequestBodyAttributesField attributes, InputStream file) {
            this.attributes = attributes;
            this.file = file;
        }

        public Builder fileFileName(String fileFileName) {
            this.fileFileName = fileFileName;
            return this;
        }

        public UploadFileRequestBody build() {
            return new UploadFileRequestBody(this);
        }
    }
}
