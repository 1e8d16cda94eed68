/*
 * A real Android Service that stands in for a plugin service and forwards its lifecycle callbacks
 * to a delegate. attachBaseContext calls initProxy, which picks the delegate: a PluginService
 * instance from the plugin named by getPluginComponentName, or PluginServiceBinder when that
 * returns null. state tracks progress: 0 means no delegate yet, 1 means the delegate is ready, and
 * 2 means onCreate has been delivered. Callbacks that arrive at state 0 are queued in
 * pendingTasks. drainPendingTasks replays them in order once initPluginService succeeds, possibly
 * from onPluginInited after the plugin initializes in the background.
 */
package com.sohu.android.plugin.app;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.IBinder;
import android.widget.Toast;

import com.sohu.android.plugin.crash.CrashReporter;
import com.sohu.android.plugin.internal.PluginServiceBinder;
import com.sohu.android.plugin.internal.SHPluginLoader;
import com.sohu.android.plugin.internal.SHPluginMananger;

import java.util.LinkedList;
import java.util.Queue;

/**
 * 代理Service，把生命周期回调转发给delegate。
 * 
 * 如果指定了插件组件，delegate是插件的PluginService，插件未初始化时先在后台初始化；
 * 否则delegate是PluginServiceBinder。
 * delegate就绪之前的回调会先缓存，就绪后依次执行。
 *
 */
public class ProxyService extends Service implements SHPluginLoader.OnPluginInitCallback {
	private Queue<Runnable> pendingTasks = new LinkedList<Runnable>();
	private int state = 0;
	private boolean startCompatibility = false;
	private ServiceLifecycle delegate;

	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(newBase);
		initProxy();
	}

	private boolean initPluginService() {

		// Repeated calls skip creation; onBind and onRebind call this even after a delegate
		// exists, and every successful call also drains the queue.
		if (state < 1) {
			ComponentName cn = getPluginComponentName();
			SHPluginLoader pluginLoader = SHPluginMananger.sharedInstance(
					getBaseContext()).loadPlugin(cn.getPackageName());
			PluginService service;
			try {
				service = (PluginService) pluginLoader.newComponent(cn
						.getClassName());
			} catch (Exception e) {
				CrashReporter.saveError(e);
				// On failure the error is recorded and the service stops itself; state stays 0, so
				// queued tasks never run.
				stopSelf();
				return false;
			}
			// The proxy is set and the plugin context attached before the delegate gets any
			// callback, because PluginService relies on both.
			service.setProxy(this);
			service.attachBaseContext(pluginLoader.getPluginBaseContext());
			delegate = service;
			state = 1;
		}
		drainPendingTasks();
		return true;
	}

	private void initProxy() {

		if (state < 1) {
			if (getPluginComponentName() != null) {
				SHPluginLoader pluginLoader = SHPluginMananger
						.sharedInstance(getBaseContext()).loadPlugin(
								getPluginComponentName().getPackageName());
				if (pluginLoader.isInited()) {
					initPluginService();
				} else {
					// Initialization continues in onPluginInited; until then state stays 0 and
					// callbacks are queued.
					pluginLoader.initInBackground(this);
				}
			} else {
				PluginServiceBinder binder = PluginServiceBinder
						.getInstance(this);
				// Binder path: the delegate is ready at once, so state goes straight to 1 and
				// nothing is queued.
				binder.register(this);
				delegate = binder;
				state = 1;
			}
		}
	}

	@Override
	public void onPluginInited(SHPluginLoader loader, boolean status) {
		if (status) {
			initPluginService();
		} else {
			Toast.makeText(this, "插件加载失败", Toast.LENGTH_SHORT).show();
			stopSelf();
		}
	}

	private void runOrQueue(Runnable task) {
		if (state >= 1) {
			task.run();
		} else {
			pendingTasks.add(task);
			initProxy();
		}
	}

	private void drainPendingTasks() {
		while (true) {
			Runnable task = pendingTasks.poll();
			if (task != null) {
				task.run();
			} else {
				break;
			}
		}
	}

	@Override
	public void onCreate() {
		// Uses the same rule as PluginService, a targetSdkVersion below 5, to decide what
		// onStartCommand returns to the system.
		startCompatibility = getApplicationInfo().targetSdkVersion < 5;

		runOrQueue(new Runnable() {
			@Override
			public void run() {
				dispatchCreate();
			}
		});
	}

	private void dispatchCreate() {
		// Makes delegate.onCreate run only once, although onCreate, onBind and onRebind all reach
		// this method.
		if (state < 2) {
			delegate.onCreate();
			state = 2;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		// A binder must be returned now, so binding cannot be queued; the plugin service is
		// created synchronously, and a failure returns null.
		if (!initPluginService()) {
			return null;
		}
		dispatchCreate();
		return delegate.onBind(intent);
	}

	@Override
	public void onRebind(Intent intent) {
		if (initPluginService()) {
			dispatchCreate();
			delegate.onRebind(fixIntentClassLoader(intent));
		}
	}

	@Override
	public boolean onUnbind(Intent intent) {
		// Returns false when no delegate exists yet.
		return delegate != null && delegate.onUnbind(fixIntentClassLoader(intent));
	}

	@Override
	public void onStart(final Intent intent, final int startId) {
		runOrQueue(new Runnable() {
			@Override
			public void run() {
				delegate.onStart(fixIntentClassLoader(intent), startId);
			}
		});
	}

	@Override
	public int onStartCommand(final Intent intent, final int flags, final int startId) {
		runOrQueue(new Runnable() {
			@Override
			public void run() {
				delegate.onStartCommand(fixIntentClassLoader(intent), flags, startId);
			}
		});

		// This value is returned right away even if the delegate call is still queued, so the
		// delegate's own return value is discarded.
		return startCompatibility ? START_STICKY_COMPATIBILITY : START_STICKY;
	}

	@Override
	public void onConfigurationChanged(final Configuration newConfig) {
		runOrQueue(new Runnable() {

			@Override
			public void run() {
				delegate.onConfigurationChanged(newConfig);
			}

		});
	}

	@Override
	public void onDestroy() {
		runOrQueue(new Runnable() {
			@Override
			public void run() {
				if (delegate != null) {
					delegate.onDestroy();
				}
			}
		});

	}

	@Override
	public void onLowMemory() {
		runOrQueue(new Runnable() {
			@Override
			public void run() {
				if (delegate != null) {
					delegate.onLowMemory();
				}
			}
		});
		
	}

	@Override
	public void onTaskRemoved(final Intent rootIntent) {
		runOrQueue(new Runnable() {
			@Override
			public void run() {
				if (delegate != null) {
					delegate.onTaskRemoved(fixIntentClassLoader(rootIntent));
				}
			}
		});
	}

	@Override
	public void onTrimMemory(final int level) {
		runOrQueue(new Runnable() {
			@Override
			public void run() {
				if (delegate != null) {
					delegate.onTrimMemory(level);
				}
			}
		});
	}
	
	public ComponentName getPluginComponentName() {
		return null;
	}
	
	public String getDefaultPluginName(Intent intent) {
		return getDefaultPluginName();
	}
	
	public String getDefaultPluginName() {
		return "com.sohu.newsclient.lite.channel";
	}
	
	/**
	 * Points the intent's extras class loader at the delegate's defining loader, so plugin
	 * Parcelables in the extras can be read. A null intent passes through as null, and before a
	 * delegate exists the intent is returned unchanged.
	 */
	Intent fixIntentClassLoader(Intent intent) {
		if(intent == null) return null;
		if(delegate != null) {
			intent.setExtrasClassLoader(delegate.getClass().getClassLoader());
		}
		return intent;
	}
}
