package com.sohu.newsclient.regist.auth;

/**
 * Stand-in for the sign-in bridge's AuthConfig (written from its callers, the transit screens of
 * this package): the sign-in provider's app id, app key and redirect URL.
 */
public class AuthConfig {
    public String appId;
    public String appKey;
    public String redirectUrl;
}
