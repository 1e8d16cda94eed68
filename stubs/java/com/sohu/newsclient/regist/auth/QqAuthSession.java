package com.sohu.newsclient.regist.auth;

/**
 * Stand-in for the sign-in bridge's QqAuthSession (written from its caller, QQTransitActivity): a QQ
 * sign-in.
 */
public class QqAuthSession extends AuthSession {
}
