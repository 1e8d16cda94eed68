package com.zaltero.appcontext;

import android.content.Context;
import android.content.Intent;

import com.zaltero.cloud.wifi.WIFI_HTTPService;

/**
 * The file manager's background service: the Wi-Fi file server, which the Wi-Fi sharing screen
 * starts and marks running. start clears a running mark left from an earlier run; stop ends the
 * server if it is marked running, when the file manager closes.
 */
public class ServiceManager {
    private final Context mContext;

    ServiceManager(Context context) {
        mContext = context;
    }

    public void start() {
        if (android.support.v4.a.CloudFileUtil.isServerRunning(mContext)) {
            android.support.v4.a.CloudFileUtil.setServerRunning(mContext, false);
        }
    }

    public void stop() {
        if (android.support.v4.a.CloudFileUtil.isServerRunning(mContext)) {
            mContext.stopService(new Intent(mContext, WIFI_HTTPService.class));
            android.support.v4.a.CloudFileUtil.setServerRunning(mContext, false);
        }
    }
}
