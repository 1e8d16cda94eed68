/*
 * Receives broadcasts on behalf of plugins: onReceive resolves a target, loads the plugin through
 * SHPluginMananger, and forwards the intent once the plugin is initialized or downloaded. A
 * ComponentName from getPluginComponentName sends the broadcast straight to that plugin receiver,
 * with the plugin application as its context. Otherwise a plugin name from getDefaultPluginName
 * lets the plugin loader route the intent itself. Both defaults return null, so a subclass must
 * override one of them or nothing is delivered.
 */
package com.sohu.android.plugin.app;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.sohu.android.plugin.internal.SHPluginLoader;
import com.sohu.android.plugin.internal.SHPluginMananger;

/**
 * 广播接收器的代理。当接收到广播的时候，会触发相应插件的加载、安装。
 * 插件初始化完毕后，找到相应的广播接收器执行onReceive，或由插件处理该广播。
 * 
 * 开发者在使用该类接受广播的时候，需重写getPluginComponentName或getDefaultPluginName来指定目标插件。
 * 
 *
 */
public class ProxyBroadcastReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, final Intent intent) {
		final ComponentName cn = getPluginComponentName(intent);
		if(cn != null) {
			SHPluginMananger mananager = SHPluginMananger.sharedInstance(context);
			SHPluginLoader pluginLoader = mananager.loadPlugin(cn.getPackageName());
			pluginLoader.initOrDownloadPluginFromServer(false, new SHPluginLoader.OnPluginInitCallback() {
				@Override
				public void onPluginInited(SHPluginLoader loader, boolean status) {
					// A failed init drops the broadcast without any further action.
					if(status) {
						loader.getBroadcastReceiver(cn.getClassName()).onReceive(loader.getApplication(), intent);
					}
				}
			});
		} else {
			final String pluginName = getDefaultPluginName(intent);
			if(!TextUtils.isEmpty(pluginName)) {
		        SHPluginMananger mananager = SHPluginMananger.sharedInstance(context);
		        SHPluginLoader pluginLoader = mananager.loadPlugin(pluginName);
		        pluginLoader.initOrDownloadPluginFromServer(false, new SHPluginLoader.OnPluginInitCallback() {
					@Override
					public void onPluginInited(SHPluginLoader loader, boolean status) {
						if(status) {
							try {
								// The extras class loader must be the plugin's, so that a plugin
								// Intent parcelled into the extras can be unmarshalled.
								intent.setExtrasClassLoader(loader.getClassLoader());
								Intent plugIn = intent.getParcelableExtra("pluginIntent");
								if(plugIn != null) {
									loader.handleBroadcastIntent(plugIn);
								} else {
									// When there is no wrapped intent, a copy with its component
									// cleared is handed over. Routing then depends on the action
									// and data rather than on this proxy receiver.
									plugIn = new Intent(intent);
									plugIn.setComponent(null);
									loader.handleBroadcastIntent(plugIn);
								}
							} catch (Exception e) {
								// Exceptions while unwrapping or handling are printed and
								// swallowed, so a bad extra does not crash the receiver.
								e.printStackTrace();
							} 
						}
				}
				});
			}
		}
	}

	public ComponentName getPluginComponentName() {
		return null;
	}
	
	/**
	 * Overridable per intent; by default it delegates to the no-argument variant.
	 */
	public ComponentName getPluginComponentName(Intent intent) {
		return getPluginComponentName();
	}

	public String getDefaultPluginName(Intent intent) {
		return getDefaultPluginName();
	}

	public String getDefaultPluginName() {
		return null;
	}
}
