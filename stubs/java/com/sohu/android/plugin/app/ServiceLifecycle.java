package com.sohu.android.plugin.app;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.IBinder;

/**
 * Stand-in for the plug-in framework's ServiceLifecycle (written from its callers, ProxyService and
 * PluginService): the service callbacks a ProxyService forwards to its delegate.
 */
public interface ServiceLifecycle {
    void onCreate();

    void onStart(Intent intent, int startId);

    int onStartCommand(Intent intent, int flags, int startId);

    void onDestroy();

    void onConfigurationChanged(Configuration newConfig);

    void onLowMemory();

    void onTrimMemory(int level);

    void onTaskRemoved(Intent rootIntent);

    IBinder onBind(Intent intent);

    void onRebind(Intent intent);

    boolean onUnbind(Intent intent);
}
