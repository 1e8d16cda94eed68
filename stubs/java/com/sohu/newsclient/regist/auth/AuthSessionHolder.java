package com.sohu.newsclient.regist.auth;

/**
 * Stand-in for the sign-in bridge's AuthSessionHolder (written from its callers, the transit screens
 * of this package): holds the sign-in session a transit screen serves. Nothing in this program
 * starts a WeChat, QQ or Weibo sign-in session, so there is none: getInstance() gives null, and the
 * screens finish at once, as their code does without a session.
 */
public final class AuthSessionHolder {
    private AuthSessionHolder() {
    }

    public static AuthSessionHolder getInstance() {
        return null;
    }

    public AuthSession getSession() {
        return null;
    }
}
