// Stand-in for the Box Java SDK (sdkgen): the Box server can't be reached here; see
// client/BoxClient for the local folder that holds the account's files.
package com.box.sdkgen.box.oauth;

public class GetAuthorizeUrlOptions {
    final String redirectUri;
    final String state;

    GetAuthorizeUrlOptions(Builder builder) {
        this.redirectUri = builder.redirectUri;
        this.state = builder.state;
    }

    public static class Builder {
        private String redirectUri;
        private String state;

        public Builder clientId(String clientId) {
            return this;
        }

        public Builder redirectUri(String redirectUri) {
            this.redirectUri = redirectUri;
            return this;
        }

        public Builder responseType(String responseType) {
            return this;
        }

        public Builder state(String state) {
            this.state = state;
            return this;
        }

        public GetAuthorizeUrlOptions build() {
            return new GetAuthorizeUrlOptions(this);
        }
    }
}
