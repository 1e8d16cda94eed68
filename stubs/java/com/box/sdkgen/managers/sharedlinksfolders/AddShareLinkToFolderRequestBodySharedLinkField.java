// Stand-in for the Box Java SDK (sdkgen): the Box server can't be reached here; see
// client/BoxClient for the local folder that holds the account's files.
package com.box.sdkgen.managers.sharedlinksfolders;

public class AddShareLinkToFolderRequestBodySharedLinkField {
    public final AddShareLinkToFolderRequestBodySharedLinkAccessField access;
    public final AddShareLinkToFolderRequestBodySharedLinkPermissionsField permissions;

    AddShareLinkToFolderRequestBodySharedLinkField(Builder builder) {
        this.access = builder.access;
        this.permissions = builder.permissions;
    }

    public static class Builder {
        private AddShareLinkToFolderRequestBodySharedLinkAccessField access;
        private AddShareLinkToFolderRequestBodySharedLinkPermissionsField permissions;

        public Builder() {
        }

        public Builder access(AddShareLinkToFolderRequestBodySharedLinkAccessField access) {
            this.access = access;
            return this;
        }

        public Builder permissions(AddShareLinkToFolderRequestBodySharedLinkPermissionsField permissions) {
            this.permissions = permissions;
            return this;
        }

        public AddShareLinkToFolderRequestBodySharedLinkField build() {
            return new AddShareLinkToFolderRequestBodySharedLinkField(this);
        }
    }
}
