package com.sohu.android.plugin.internal;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.os.IBinder;

import com.sohu.android.plugin.app.PluginService;
import com.sohu.android.plugin.app.ProxyService;
import com.sohu.android.plugin.app.ServiceLifecycle;
import com.sohu.android.plugin.helper.PluginHostHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the plug-in framework's PluginServiceBinder (written from its callers, ProxyService,
 * PluginService and PluginHostHelper): runs plug-in services inside the host's ProxyService. A
 * proxy intent names the plug-in ("pluginName") and carries the plug-in's intent ("pluginIntent");
 * the service it names is created once through its plug-in loader, started, bound and stopped here.
 */
public class PluginServiceBinder implements ServiceLifecycle {
    private static PluginServiceBinder instance;

    private final Context context;
    private ProxyService proxy;
    private final Map<ComponentName, PluginService> services = new LinkedHashMap<ComponentName, PluginService>();
    private final Map<ServiceConnection, ComponentName> connections = new HashMap<ServiceConnection, ComponentName>();

    private PluginServiceBinder(Context context) {
        this.context = context;
    }

    public static synchronized PluginServiceBinder getInstance(Context context) {
        if (instance == null) {
            instance = new PluginServiceBinder(PluginHostHelper.getApplicationContext(context));
        }
        return instance;
    }

    public void register(ProxyService proxy) {
        this.proxy = proxy;
    }

    /** The plug-in service the proxy intent names, created and started on first use; null if it names none. */
    private synchronized PluginService obtainService(Intent proxyIntent) {
        if (proxyIntent == null) {
            return null;
        }
        proxyIntent.setExtrasClassLoader(getClass().getClassLoader());
        String pluginName = proxyIntent.getStringExtra("pluginName");
        Intent pluginIntent = proxyIntent.getParcelableExtra("pluginIntent");
        if (pluginName == null || pluginIntent == null || pluginIntent.getComponent() == null) {
            return null;
        }
        ComponentName cn = new ComponentName(pluginName, pluginIntent.getComponent().getClassName());
        PluginService service = services.get(cn);
        if (service == null) {
            SHPluginLoader loader = SHPluginMananger.sharedInstance(context).loadPlugin(pluginName);
            try {
                service = loader.newComponent(cn.getClassName());
            } catch (Exception e) {
                throw new RuntimeException("plug-in service " + cn + " can not be created", e);
            }
            service.setProxy(proxy);
            service.attachBaseContext(loader.getPluginBaseContext());
            services.put(cn, service);
            service.onCreate();
        }
        return service;
    }

    private static Intent pluginIntent(Intent proxyIntent) {
        Intent pluginIntent = proxyIntent == null ? null : (Intent) proxyIntent.getParcelableExtra("pluginIntent");
        return pluginIntent != null ? pluginIntent : proxyIntent;
    }

    public boolean bindService(Intent proxyIntent, ServiceConnection connection, int flags) {
        PluginService service = obtainService(proxyIntent);
        if (service == null) {
            return false;
        }
        ComponentName cn = findName(service);
        IBinder binder = service.onBind(pluginIntent(proxyIntent));
        synchronized (this) {
            connections.put(connection, cn);
        }
        connection.onServiceConnected(cn, binder);
        return true;
    }

    public void unbindService(ServiceConnection connection) {
        ComponentName cn;
        synchronized (this) {
            cn = connections.remove(connection);
            if (cn == null || connections.containsValue(cn)) {
                return;
            }
        }
        PluginService service = services.get(cn);
        if (service != null) {
            service.onUnbind(new Intent().setComponent(cn));
        }
    }

    public boolean stopService(ComponentName cn) {
        PluginService service;
        synchronized (this) {
            service = services.remove(cn);
            if (service == null) {
                for (Map.Entry<ComponentName, PluginService> e : services.entrySet()) {
                    if (e.getKey().getClassName().equals(cn.getClassName())) {
                        service = services.remove(e.getKey());
                        break;
                    }
                }
            }
        }
        if (service == null) {
            return false;
        }
        service.onDestroy();
        if (services.isEmpty() && proxy != null) {
            proxy.stopSelf();
        }
        return true;
    }

    private synchronized ComponentName findName(PluginService service) {
        for (Map.Entry<ComponentName, PluginService> e : services.entrySet()) {
            if (e.getValue() == service) {
                return e.getKey();
            }
        }
        return null;
    }

    private synchronized List<PluginService> running() {
        return new ArrayList<PluginService>(services.values());
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onStart(Intent intent, int startId) {
        onStartCommand(intent, 0, startId);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PluginService service = obtainService(intent);
        return service == null ? PluginService.START_NOT_STICKY
                : service.onStartCommand(pluginIntent(intent), flags, startId);
    }

    @Override
    public void onDestroy() {
        List<PluginService> list = running();
        synchronized (this) {
            services.clear();
            connections.clear();
        }
        for (PluginService service : list) {
            service.onDestroy();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        for (PluginService service : running()) {
            service.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onLowMemory() {
        for (PluginService service : running()) {
            service.onLowMemory();
        }
    }

    @Override
    public void onTrimMemory(int level) {
        for (PluginService service : running()) {
            service.onTrimMemory(level);
        }
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        for (PluginService service : running()) {
            service.onTaskRemoved(rootIntent);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        PluginService service = obtainService(intent);
        return service == null ? null : service.onBind(pluginIntent(intent));
    }

    @Override
    public void onRebind(Intent intent) {
        PluginService service = obtainService(intent);
        if (service != null) {
            service.onRebind(pluginIntent(intent));
        }
    }

    @Override
    public boolean onUnbind(Intent intent) {
        PluginService service = obtainService(intent);
        return service != null && service.onUnbind(pluginIntent(intent));
    }
}
