package com.sina.weibo.sdk.auth;

/**
 * Stand-in for the Weibo SDK's WbAuthListener (a sign-in service, which can't run here): named by
 * the code, no member called.
 */
public interface WbAuthListener {
}
