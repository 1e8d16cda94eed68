package com.tencent.mm.opensdk.constants;

/**
 * Stand-in for the WeChat Open SDK's ConstantsAPI (a sign-in through the WeChat app, which is not installed here):
 * the kinds of message.
 */
public final class ConstantsAPI {
    public static final int COMMAND_SENDAUTH = 1;
    public static final int COMMAND_GETMESSAGE_FROM_WX = 3;
    public static final int COMMAND_SHOWMESSAGE_FROM_WX = 4;

    private ConstantsAPI() {
    }
}
