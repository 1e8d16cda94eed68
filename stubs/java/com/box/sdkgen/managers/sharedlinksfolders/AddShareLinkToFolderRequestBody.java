// Stand-in for the Box Java SDK (sdkgen): the Box server can't be reached here; see
// client/BoxClient for the local folder that holds the account's files.
package com.box.sdkgen.managers.sharedlinksfolders;

public class AddShareLinkToFolderRequestBody {
    public final AddShareLinkToFolderRequestBodySharedLinkField sharedLink;

    AddShareLinkToFolderRequestBody(Builder builder) {
        this.sharedLink = builder.sharedLink;
    }

    public static class Builder {
        private AddShareLinkToFolderRequestBodySharedLinkField sharedLink;

        public Builder() {
        }

        public Builder sharedLink(AddShareLinkToFolderRequestBodySharedLinkField sharedLink) {
            this.sharedLink = sharedLink;
            return this;
        }

        public AddShareLinkToFolderRequestBody build() {
            return new AddShareLinkToFolderRequestBody(this);
        }
    }
}
