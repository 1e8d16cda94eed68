package com.zaltero.cloud.wifi;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.view.View;

/**
 * The Wi-Fi server screen's start/stop button: a running server is stopped and its address
 * cleared; a stopped one is started and marked running, its address shown while Wi-Fi is on.
 */
class ServerToggleClickListener implements View.OnClickListener {
    private final WIFI_AWSActivity mActivity;

    ServerToggleClickListener(WIFI_AWSActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(mActivity, WIFI_HTTPService.class);
        boolean running = android.support.v4.a.CloudFileUtil.isServerRunning(mActivity);
        if (running) {
            mActivity.stopService(intent);
        } else {
            mActivity.startService(intent);
        }
        android.support.v4.a.CloudFileUtil.setServerRunning(mActivity, !running);
        WifiManager wifi = (WifiManager) mActivity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        mActivity.updateServerAddress(!running && wifi.isWifiEnabled());
        mActivity.updateServerState(!running);
    }
}
