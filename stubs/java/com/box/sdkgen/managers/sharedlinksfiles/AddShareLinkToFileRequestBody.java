// Stand-in for the Box Java SDK (sdkgen): the Box server can't be reached here; see
// client/BoxClient for the local folder that holds the account's files.
package com.box.sdkgen.managers.sharedlinksfiles;

public class AddShareLinkToFileRequestBody {
    public final AddShareLinkToFileRequestBodySharedLinkField sharedLink;

    AddShareLinkToFileRequestBody(Builder builder) {
        this.sharedLink = builder.sharedLink;
    }

    public static class Builder {
        private AddShareLinkToFileRequestBodySharedLinkField sharedLink;

        public Builder() {
        }

        public Builder sharedLink(AddShareLinkToFileRequestBodySharedLinkField sharedLink) {
            this.sharedLink = sharedLink;
            return this;
        }

        public AddShareLinkToFileRequestBody build() {
            return new AddShareLinkToFileRequestBody(this);
        }
    }
}
