// Stand-in for the Box Java SDK (sdkgen): the Box server can't be reached here; see
// client/BoxClient for the local folder that holds the account's files.
package com.box.sdkgen.box.oauth;

import com.box.sdkgen.box.tokenstorage.InMemoryTokenStorage;
import com.box.sdkgen.box.tokenstorage.TokenStorage;

public class OAuthConfig {
    final String clientId;
    final TokenStorage tokenStorage;

    public OAuthConfig(String clientId, String clientSecret) {
        this(clientId, new InMemoryTokenStorage());
    }

    OAuthConfig(String clientId, TokenStorage tokenStorage) {
        this.clientId = clientId;
        this.tokenStorage = tokenStorage;
    }

    public static class Builder {
        private final String clientId;
        private TokenStorage tokenStorage = new InMemoryTokenStorage();

        public Builder(String clientId, String clientSecret) {
            this.clientId = clientId;
        }

        public Builder tokenStorage(TokenStorage tokenStorage) {
            this.tokenStorage = tokenStorage;
            return this;
        }

        public OAuthConfig build() {
            return new OAuthConfig(clientId, tokenStorage);
        }
    }
}
