package com.huawei.android.hms.agent.hwid.handler;

/**
 * Stand-in for Huawei's HMSAgent SignInHandler (HMS, a sign-in service, can't run here): the
 * outcome of a Huawei ID sign-in.
 */
public interface SignInHandler {
    void onResult(int resultCode, Object signInResult);
}
