// Stand-in for the Box Java SDK (sdkgen): the Box server can't be reached here; see
// client/BoxClient for the local folder that holds the account's files.
package com.box.sdkgen.managers.sharedlinksfiles;

public class AddShareLinkToFileRequestBodySharedLinkField {
    public final AddShareLinkToFileRequestBodySharedLinkAccessField access;
    public final AddShareLinkToFileRequestBodySharedLinkPermissionsField permissions;

    AddShareLinkToFileRequestBodySharedLinkField(Builder builder) {
        this.access = builder.access;
        this.permissions = builder.permissions;
    }

    public static class Builder {
        private AddShareLinkToFileRequestBodySharedLinkAccessField access;
        private AddShareLinkToFileRequestBodySharedLinkPermissionsField permissions;

        public Builder() {
        }

        public Builder access(AddShareLinkToFileRequestBodySharedLinkAccessField access) {
            this.access = access;
            return this;
        }

        public Builder permissions(AddShareLinkToFileRequestBodySharedLinkPermissionsField permissions) {
            this.permissions = permissions;
            return this;
        }

        public AddShareLinkToFileRequestBodySharedLinkField build() {
            return new AddShareLinkToFileRequestBodySharedLinkField(this);
        }
    }
}
