package com.huawei.android.hms.agent;

import android.app.Activity;

import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.hwid.handler.SignInHandler;

/**
 * Stand-in for Huawei's HMSAgent (HMS, a device service, can't run here): connecting reports that
 * HMS is missing, and a Huawei ID sign-in fails.
 */
public final class HMSAgent {
    private HMSAgent() {
    }

    /** The result codes. */
    public static final class AgentResultCode {
        public static final int HMSAGENT_SUCCESS = 0;
        static final int HMSAGENT_NO_HMS = -1005;

        private AgentResultCode() {
        }
    }

    public static void connect(Activity activity, ConnectHandler handler) {
        handler.onConnect(AgentResultCode.HMSAGENT_NO_HMS);
    }

    public static void checkUpdate(Activity activity) {
    }

    /** Huawei ID sign-in. */
    public static final class Hwid {
        private Hwid() {
        }

        public static void signIn(boolean silent, SignInHandler handler) {
            handler.onResult(AgentResultCode.HMSAGENT_NO_HMS, null);
        }
    }
}
