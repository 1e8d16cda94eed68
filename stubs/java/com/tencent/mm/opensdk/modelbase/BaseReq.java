package com.tencent.mm.opensdk.modelbase;

/**
 * Stand-in for the WeChat Open SDK's BaseReq (a sign-in through the WeChat app, which is not installed here):
 * a request to or from WeChat.
 */
public abstract class BaseReq {
    public abstract int getType();
}
