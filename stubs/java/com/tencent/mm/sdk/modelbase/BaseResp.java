package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the old WeChat SDK's BaseResp (a sign-in through the WeChat app, which is not installed here):
 * WeChat's answer.
 */
public abstract class BaseResp {
    public int errCode;

    public abstract int getType();

    /** The answer codes. */
    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
        int ERR_AUTH_DENIED = -4;
        int ERR_UNSUPPORT = -5;
    }
}
