/*
 * Supplies access tokens to the MIP SDK by answering its getToken requests, caching one token per
 * resource together with its expiry time. On a cache miss or an expired token it asks
 * MipSaveController to authenticate against the authority and resource given in the settings. It
 * then blocks the calling thread on a latch until that callback fires, and stores the new token.
 * The authority and resource of the last request stay readable afterwards.
 */
package com.fx.security.aip;

import com.zaltero.uiextensions.utils.AppUtil;
import com.microsoft.identity.client.IAuthenticationResult;
import com.microsoft.mip.MIP_AuthenticationCallback;

import java.util.HashMap;

import app.threading.CompletionLatch;

public class MIP_AuthenticationHandler extends MIP_AuthenticationCallback {

    private interface TokenCallback {
        void onResult(boolean success, IAuthenticationResult result);
    }

    /**
     * Maps each resource to the last access token obtained for it.
     */
    private final HashMap<String, String> mTokenMap;
    /**
     * Holds each token's expiry in epoch milliseconds, keyed by the token string rather than by
     * the resource.
     */
    private final HashMap<String, Long> mTokenExpiresOnMap;

    private final MipSaveController mMipSupport;
    public String mAuthority;
    public String mResource;

    public MIP_AuthenticationHandler(MipSaveController helper) {
        mMipSupport = helper;
        mTokenMap = new HashMap<String, String>();
        mTokenExpiresOnMap = new HashMap<String, Long>();
    }

    /**
     * Records the authority and resource before authenticating, so getAuthority and getResource
     * report the latest request even if it fails. Cancel and failure both map to a false result.
     */
    public void acquireToken(HashMap<String, String> settings, final TokenCallback callback) {
        mAuthority = settings.get("oauth2.authority");
        mResource = settings.get("oauth2.resource");

        mMipSupport.authenticate(
            mAuthority,
            mResource,
            new AuthCallback() {
                @Override
                public void onCancel() {
                    callback.onResult(false, null);
                }

                @Override
                public void onFailure() {
                    callback.onResult(false, null);
                }

                @Override
                public void onSuccess(IAuthenticationResult result) {
                    callback.onResult(true, result);
                }
            }
        );
    }

    void clear() {
        mTokenMap.clear();
        mTokenExpiresOnMap.clear();
    }

    String getAuthority() {
        return mAuthority;
    }

    String getResource() {
        return mResource;
    }

    @Override
    public String getToken(HashMap<String, String> settings) {
        String token;

        final String resource = settings.get("oauth2.resource");
        // On the cached path, a token counts only if an expiry is recorded for it and that time is
        // still in the future. The break leaves the do-while(false) and falls through to a fresh
        // fetch.
        if (!AppUtil.isEmpty(token = mTokenMap.get(resource))) {
            do {
                if ((token = mTokenMap.get(resource)) != null) {
                    Long tokenExpiresOnMillisecs = mTokenExpiresOnMap.get(token);
                    if (null != tokenExpiresOnMillisecs) {
                        long currentTimeMillisecs = System.currentTimeMillis();

                        // token expired, fetch a new one
                        if (tokenExpiresOnMillisecs <= currentTimeMillisecs) {
                            break;
                        }

                        return token;
                    }
                }
            } while (false);
        }

        final CompletionLatch latch = new CompletionLatch();
        latch.reset();

        acquireToken(settings, new TokenCallback() {
            @Override
            public void onResult(boolean success, IAuthenticationResult result) {
                // Only success fills the caches. The latch is released either way, so getToken
                // always resumes.
                if (success) {
                    mTokenMap.put(resource, result.getAccessToken());
                    mTokenExpiresOnMap.put(result.getAccessToken(), result.getExpiresOn().getTime());
                }

                latch.release();
            }
        });

        latch.await();
        // Returns an empty string when no token is stored for the resource.
        return mTokenMap.get(resource) != null ? mTokenMap.get(resource) : "";
    }
}
