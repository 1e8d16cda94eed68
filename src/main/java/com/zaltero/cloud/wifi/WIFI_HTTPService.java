/*
 * Android service that hosts a WebServer. The server is created in onCreate, started on each
 * onStartCommand, and closed in onDestroy. Binding is not offered because onBind returns null.
 * START_STICKY asks the system to recreate the service if it is killed.
 */
package com.zaltero.cloud.wifi;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.io.IOException;

import com.fx.module.wifi.WebServer;

public class WIFI_HTTPService extends Service {
	// ---------------------------------------------------------------------//
	// Data Member
	
	private WebServer httpServer = null;

	// ---------------------------------------------------------------------//
	// Override Methods of Android SDK API, Lifecycle
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The server is built with this service as its context.
		httpServer = new WebServer(this);
	}

	@Override
	public void onDestroy() {
		try {
			if (false) {
				throw (IOException) null;
			}
			if (httpServer != null) {
				httpServer.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// start() is called on every start request, not only the first one.
		this.httpServer.start();
		return START_STICKY;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}
}
