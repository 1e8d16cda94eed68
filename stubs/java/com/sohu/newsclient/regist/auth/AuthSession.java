package com.sohu.newsclient.regist.auth;

import android.content.Context;

/**
 * Stand-in for the sign-in bridge's AuthSession (written from its callers, the transit screens of
 * this package): one sign-in in progress, with its context, its app config and the callback told of
 * its outcome. A plain stand-in (see AuthSessionHolder: no session is started here).
 */
public class AuthSession {
    public Context context;
    public boolean inProgress;
    private AuthConfig config;
    private Callback callback;

    public interface Callback {
        void onAuthError(int code);

        void onAuthSuccess(String token, String expiresIn, String type, String openId);
    }

    public AuthConfig getConfig() {
        return config;
    }

    public Callback getCallback() {
        return callback;
    }

    public void onAuthSuccess(String token, String expiresIn, String type, String openId) {
        inProgress = false;
        if (callback != null) {
            callback.onAuthSuccess(token, expiresIn, type, openId);
        }
    }
}
