package com.tencent.mm.opensdk.modelmsg;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * Stand-in for the WeChat Open SDK's SendAuth (a sign-in through the WeChat app, which is not installed here):
 * a sign-in request and its answer.
 */
public final class SendAuth {
    private static final int COMMAND_SENDAUTH = 1;

    private SendAuth() {
    }

    /** A sign-in request. */
    public static class Req extends BaseReq {
        public String scope;
        public String state;

        @Override
        public int getType() {
            return COMMAND_SENDAUTH;
        }
    }

    /** The answer to a sign-in request, with its code. */
    public static class Resp extends BaseResp {
        public String code;

        @Override
        public int getType() {
            return COMMAND_SENDAUTH;
        }
    }
}
