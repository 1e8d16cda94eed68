// Stand-in for the Box Java SDK (sdkgen): the Box server can't be reached here; see
// client/BoxClient for the local folder that holds the account's files.
package com.box.sdkgen.managers.sharedlinksfolders;

public class AddShareLinkToFolderRequestBodySharedLinkPermissionsField {
    public final Boolean canDownload;

    AddShareLinkToFolderRequestBodySharedLinkPermissionsField(Builder builder) {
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

        public AddShareLinkToFolderRequestBodySharedLinkPermissionsField build() {
            return new AddShareLinkToFolderRequestBodySharedLinkPermissionsField(this);
        }
    }
}
