package com.sohu.android.plugin.internal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.sohu.android.plugin.utils.NetWorkUtils;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Stand-in for the plug-in framework's NetworkMonitor (written from its caller, DownloadManager):
 * follows the connectivity broadcasts and tells its listeners the new and the old network type
 * (as NetWorkUtils numbers them).
 */
public class NetworkMonitor extends BroadcastReceiver {
    private static NetworkMonitor instance;

    private final ConnectivityManager connectivityManager;
    private final CopyOnWriteArraySet<Listener> listeners = new CopyOnWriteArraySet<Listener>();
    private int networkType;

    public interface Listener {
        void onNetChanged(int newNetType, int oldNetType);
    }

    private NetworkMonitor(Context context) {
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        networkType = NetWorkUtils.getNetWorkType(connectivityManager);
        context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static synchronized NetworkMonitor getInstance(Context context) {
        if (instance == null) {
            instance = new NetworkMonitor(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public int getNetworkType() {
        return networkType;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int old = networkType;
        networkType = NetWorkUtils.getNetWorkType(connectivityManager);
        if (networkType != old) {
            for (Listener listener : listeners) {
                listener.onNetChanged(networkType, old);
            }
        }
    }
}
