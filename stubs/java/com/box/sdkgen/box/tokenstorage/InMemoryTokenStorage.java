// Stand-in for the Box Java SDK (sdkgen): the Box server can't be reached here; see
// client/BoxClient for the local folder that holds the account's files.
package com.box.sdkgen.box.tokenstorage;

import com.box.sdkgen.schemas.accesstoken.AccessToken;

public class InMemoryTokenStorage implements TokenStorage {
    private AccessToken token;

    @Override
    public void store(AccessToken token) {
        this.token = token;
    }

    @Override
    public AccessToken get() {
        return token;
    }

    @Override
    public void clear() {
        token = null;
    }
}
