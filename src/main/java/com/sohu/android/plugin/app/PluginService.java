/*
 * Base class for plugin services: it mirrors the android.app.Service lifecycle callbacks but runs
 * inside a plugin context, not as a system-registered service. A ProxyService attaches itself
 * through setProxy and calls attachBaseContext with the plugin's context before forwarding any
 * callbacks. The proxy must therefore be set before stopSelf, startForeground or stopForeground
 * can reach the system. Without a proxy that has a plugin component name, stop requests go to
 * PluginServiceBinder, keyed by this class's ComponentName. Lifecycle methods are no-ops by
 * default, except onBind, which subclasses must implement.
 */
package com.sohu.android.plugin.app;

import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.IBinder;
import android.util.Log;

import com.sohu.android.plugin.internal.PluginServiceBinder;
import com.sohu.android.plugin.internal.SHPluginLoader;

import java.io.FileDescriptor;
import java.io.PrintWriter;

/**
 * SDK对android.app.Service的封装
 * 
 * PluginService提供了绝大多数Service相关的API，与android.app.Service的区别如下：
 * 1、onStartCommand的返回值有差异。{@link #onStartCommand} 如果不进行兼容模式的设置，默认返回值为START_STICKY。
 * 2、stopSelf/stopSelfResult通过代理Service或PluginServiceBinder停止服务
 * 3、不支持onDump
 *
 */
public abstract class PluginService extends com.sohu.android.plugin.content.PluginContextWrapper implements ServiceLifecycle {
	public static final String TAG = "PluginService";

	/**
	 * Return value for {@link #onStartCommand}: sticky mode.
	 */
	public static final int START_STICKY = 1;

	/**
	 * Return value for {@link #onStartCommand}: not sticky mode.
	 */
	public static final int START_NOT_STICKY = 2;

	/**
	 * Return value for {@link #onStartCommand}: redeliver the intent.
	 */
	public static final int START_REDELIVER_INTENT = 3;

	/**
	 * Return value for {@link #onStartCommand} in compatibility mode.
	 */
	public static final int START_STICKY_COMPATIBILITY = 0;

	/**
	 * Start flag: the intent is a redelivery.
	 */
	public static final int START_FLAG_REDELIVERY = 0x0001;

	/**
	 * Mask for the return values of {@link #onStartCommand}.
	 */
	public static final int START_CONTINUATION_MASK = 0x000f;

	/**
	 * True when the app targets an SDK below 5. It is set in attachBaseContext and chooses the
	 * onStartCommand return value.
	 */
	protected boolean mStartCompatibility = false;
	private ProxyService proxy;

	public PluginService() {
		// There is no base context yet; the proxy supplies one later through attachBaseContext.
		super(null);
	}
	
	/**
	 * Untyped overload: the argument must be a ProxyService, or the cast throws
	 * ClassCastException.
	 */
	public void setProxy(Object proxy) {
		setProxy((ProxyService)proxy);
	}
	
	public void setProxy(ProxyService proxy) {
		this.proxy = proxy;
	}
	
	public ProxyService getProxy() {
		return this.proxy;
	}

	public final PluginApplication getApplication() {
		// Looks up the loader that defined this concrete class, so the application returned
		// belongs to this service's own plugin.
		SHPluginLoader loader = SHPluginLoader.getPluginLoader(getClass());
		return loader.getApplication();
	}
	
	@Override
	public void attachBaseContext(Context newBase) {

		super.attachBaseContext(newBase);

		// getApplicationInfo needs the base context, which is why this runs only after
		// super.attachBaseContext.
		mStartCompatibility = getApplicationInfo().targetSdkVersion < 5;
	}
	
	@Override
	public void onCreate() {
	}

	@Override
	public void onStart(Intent intent, int startId) {
	}
	/**
	 * 兼容模式下返回START_STICKY_COMPATIBILITY，否则返回START_STICKY
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Calls the older onStart first, so subclasses that override only onStart still receive
		// the intent.
		onStart(intent, startId);
		return mStartCompatibility ? START_STICKY_COMPATIBILITY : START_STICKY;
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	}

	@Override
	public void onLowMemory() {
	}

	@Override
	public void onTrimMemory(int level) {
	}

	@Override
	public void onTaskRemoved(Intent rootIntent) {
	}

	@Override
	abstract public IBinder onBind(Intent intent);

	@Override
	public void onRebind(Intent intent) {
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return false;
	}

	public final void stopSelf() {
		// Passes -1 as the start id, the same value android.app.Service.stopSelf() passes itself.
		stopSelf(-1);
	}

	public final void stopSelf(int startId) {
		// When there is no proxy with a plugin component name, the service is stopped through
		// PluginServiceBinder. It uses a ComponentName built from this context and the concrete
		// class name, and startId is ignored on that path.
		if(proxy == null || proxy.getPluginComponentName() == null) {
			PluginServiceBinder binder = PluginServiceBinder.getInstance(this);
			ComponentName cn = new ComponentName(this, getClass().getName());
			binder.stopService(cn);
		} else {
			proxy.stopSelf(startId);
		}
	}

	public final boolean stopSelfResult(int startId) {
		if(proxy == null || proxy.getPluginComponentName() == null) {
			PluginServiceBinder binder = PluginServiceBinder.getInstance(this);
			ComponentName cn = new ComponentName(this, getClass().getName());
			return binder.stopService(cn);
		} else {
			return proxy.stopSelfResult(startId);
		}
	}

	/**废弃的API */
	@Deprecated
	public final void setForeground(boolean isForeground) {
		Log.w(TAG, "setForeground: ignoring old API call on "
				+ getClass().getName());
	}

	public final void startForeground(int id, Notification notification) {
		// Without a proxy there is no real Service to promote, so the call does nothing.
		if (proxy != null) {
			proxy.startForeground(id, notification);
		}
	}

	/**
	 * Like startForeground, this only has an effect when a proxy is attached.
	 */
	public final void stopForeground(boolean removeNotification) {
		if (proxy != null) {
			proxy.stopForeground(removeNotification);
		}
	}
	
	/**
	 * 目前SDK不支持dump回调，这里只输出一行提示。
	 */
	protected void dump(FileDescriptor fd, PrintWriter pw, String[] args) {
		pw.println("nothing to dump");
	}
}
