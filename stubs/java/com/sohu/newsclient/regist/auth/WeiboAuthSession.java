package com.sohu.newsclient.regist.auth;

/**
 * Stand-in for the sign-in bridge's WeiboAuthSession (written from its caller,
 * WeiboTransitActivity): a Weibo sign-in.
 */
public class WeiboAuthSession extends AuthSession {
}
