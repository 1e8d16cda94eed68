package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

/**
 * Stand-in for the Weibo SDK's Oauth2AccessToken (a sign-in service, which can't run here): the
 * token a sign-in returned, read from its result bundle.
 */
public class Oauth2AccessToken {
    private final String token;
    private final String uid;
    private final long expiresAt;

    private Oauth2AccessToken(String token, String uid, long expiresAt) {
        this.token = token;
        this.uid = uid;
        this.expiresAt = expiresAt;
    }

    public static Oauth2AccessToken parseAccessToken(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        long expiresIn = 0;
        try {
            expiresIn = Long.parseLong(String.valueOf(bundle.getString("expires_in", "0")));
        } catch (NumberFormatException e) {
            expiresIn = 0;
        }
        return new Oauth2AccessToken(bundle.getString("access_token"), bundle.getString("uid"),
                System.currentTimeMillis() + expiresIn * 1000);
    }

    public String getToken() {
        return token;
    }

    public String getUid() {
        return uid;
    }

    public boolean isSessionValid() {
        return !TextUtils.isEmpty(token) && System.currentTimeMillis() < expiresAt;
    }
}
