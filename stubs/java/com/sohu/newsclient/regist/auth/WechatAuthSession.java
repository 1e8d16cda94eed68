package com.sohu.newsclient.regist.auth;

/**
 * Stand-in for the sign-in bridge's WechatAuthSession (written from its callers,
 * WechatTransitActivity and BaseWXEntryActivity): a WeChat sign-in, which receives an auth code.
 */
public class WechatAuthSession extends AuthSession {
    private String code;

    public boolean isCodeReceived() {
        return code != null;
    }

    public void handleAuthCode(String code) {
        this.code = code;
    }
}
