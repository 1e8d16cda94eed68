// Stand-in for the Box Java SDK (sdkgen): the Box server can't be reached here; see
// client/BoxClient for the local folder that holds the account's files.
package com.box.sdkgen.managers.sharedlinksfiles;

public class AddShareLinkToFileRequestBodySharedLinkPermissionsField {
    public final Boolean canDownload;

    AddShareLinkToFileRequestBodySharedLinkPermissionsField(Builder builder) {
        this.canDownload = builder.canDownload;
    }

    public static class Builder {
        private Boolean canDownload;

        public Builder() {
        }

        public Builder canDownload(Boolean canDownload) {
            this.canDownload = canDownload;
            return this;
        }

        public AddShareLinkToFileRequestBodySharedLinkPermissionsField build() {
            return new AddShareLinkToFileRequestBodySharedLinkPermissionsField(this);
        }
    }
}
