// Stand-in for the Box Java SDK (sdkgen): the Box server can't be reached here; see
// client/BoxClient for the local folder that holds the account's files.
package com.box.sdkgen.box.oauth;

import com.box.sdkgen.box.errors.BoxAPIError;
import com.box.sdkgen.box.tokenstorage.TokenStorage;
import com.box.sdkgen.schemas.accesstoken.AccessToken;

/**
 * The sign-in, a plain stand-in: the authorize URL is the redirect itself, carrying a local
 * authorization code, and each code or refresh gives local tokens valid for an hour.
 */
public class BoxOAuth {
    public final TokenStorage tokenStorage;

    public BoxOAuth(OAuthConfig config) {
        this.tokenStorage = config.tokenStorage;
    }

    public String getAuthorizeUrl(GetAuthorizeUrlOptions options) {
        return options.redirectUri + "?code=local-code" + (options.state == null ? "" : "&state=" + options.state);
    }

    public AccessToken getTokensAuthorizationCodeGrant(String code) {
        AccessToken token = new AccessToken.Builder().accessToken("local-access-" + code)
                .refreshToken("local-refresh-" + code).expiresIn(3600L).build();
        tokenStorage.store(token);
        return token;
    }

    public AccessToken refreshToken() {
        AccessToken old = tokenStorage.get();
        if (old == null || old.getRefreshToken() == null || old.getRefreshToken().isEmpty())
            throw new BoxAPIError(400, "invalid_grant: no refresh token");
        AccessToken token = new AccessToken.Builder().accessToken(old.getAccessToken() == null || old.getAccessToken().isEmpty()
                ? "local-access" : old.getAccessToken()).refreshToken(old.getRefreshToken()).expiresIn(3600L).build();
        tokenStorage.store(token);
        return token;
    }

    public void revokeToken() {
        tokenStorage.clear();
    }
}
