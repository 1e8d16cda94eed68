package com.huawei.android.hms.agent.common.handler;

/**
 * Stand-in for Huawei's HMSAgent ConnectHandler (HMS, a device service, can't run here): the
 * outcome of connecting to HMS.
 */
public interface ConnectHandler {
    void onConnect(int resultCode);
}
