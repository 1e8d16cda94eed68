package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the old WeChat SDK's BaseReq (a sign-in through the WeChat app, which is not installed here):
 * a request to or from WeChat.
 */
public abstract class BaseReq {
    public abstract int getType();
}
