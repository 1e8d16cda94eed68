/*
 * Maps plugin components onto proxy components declared in the host manifest, and hands out one
 * loader per plugin plus class loaders that span several plugins. Construction, normally through
 * sharedInstance, sets up process utilities, scans the host package for proxy activities, services
 * and receivers, asks the core service to start, resolves the CPU architecture, and installs hooks
 * and lifecycle callbacks. Later lookups pick a proxy class by task affinity or process suffix,
 * and fall back to the library's default proxy classes. Plugin names come from the SHPlugins asset
 * folder and the plugin directories, and are kept in lazily built lists that installPlugin
 * extends.
 */
package com.sohu.android.plugin.internal;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.sohu.android.plugin.app.BaseProxyActivity;
import com.sohu.android.plugin.app.PluginActivityManager;
import com.sohu.android.plugin.app.ProxyActivity;
import com.sohu.android.plugin.app.ProxyBroadcastReceiver;
import com.sohu.android.plugin.app.ProxyService;
import com.sohu.android.plugin.app.ProxyTransparentActivity;
import com.sohu.android.plugin.classloader.MultiPluginClassLoader;
import com.sohu.android.plugin.content.PluginDeployInfo;
import com.sohu.android.plugin.helper.PluginHostHelper;
import com.sohu.android.plugin.hookcore.HookCoreInitializer;
import com.sohu.android.plugin.sohufix.SHPatchLoader;
import com.sohu.android.plugin.utils.JniUtils;
import com.sohu.android.plugin.utils.MD5Utils;
import com.sohu.android.plugin.utils.ProcessUtils;
import com.sohu.android.plugin.utils.STeamerUtils;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

@SuppressLint("NewApi")
public class SHPluginMananger {
	
	private Context hostContext;
	private Resources hostResources;
	private List<String> allBuildInPlugins;
	private List<String> allInstalledPlugins;
	private Set<String> allPlugins;
	
	//ProxyXXX class info
	private Map<String, Class<?>> proxyActivities = new HashMap<String, Class<?>>();
	private Map<String, Class<?>> proxyTransparentActivities = new HashMap<String, Class<?>>();
	/**
	 * Same proxy activities keyed by process suffix, consulted when no affinity match exists.
	 */
	private Map<String, Class<?>> proxyActivitiesByProcess = new HashMap<String, Class<?>>();
	private Map<String, Class<?>> proxyTransparentActivitiesByProcess = new HashMap<String, Class<?>>();
	/**
	 * Proxy services and the receivers below are keyed only by process suffix; a null key holds
	 * components whose process name could not be read.
	 */
	private Map<String, Class<?>> proxyServices = new HashMap<String, Class<?>>();
	private Map<String, Class<?>> proxyReceivers = new HashMap<String, Class<?>>();
	
	/**
	 * One loader per plugin name, created on first request by loadPlugin and never removed here,
	 * so its key set doubles as the loaded-plugin list.
	 */
	private Map<String, SHPluginLoader> pluginLoaders = new HashMap<String, SHPluginLoader>();
	/**
	 * Keyed by the set of plugin names, so the order of names and repeated names do not create
	 * separate class loaders.
	 */
	private Map<Set<String>, ClassLoader> classLoaderCache = new HashMap<Set<String>, ClassLoader>();
	private String cpuArch;
	/**
	 * True when startService returned a component; when false, loadPlugin checks plugin info
	 * itself each time it creates a loader.
	 */
	private boolean coreServiceStarted;
	public static SHPluginMananger mananger;
	
	public static SHPluginMananger sharedInstance(Context context) {
		if (mananger == null) {
			synchronized (SHPluginMananger.class) {
				if (mananger == null) {
					// The instance is built from the application context that PluginHostHelper
					// returns for the given context.
					mananger = new SHPluginMananger(PluginHostHelper.getApplicationContext(context));
				}
			}
		}
		return mananger;
	}
	
	public SHPluginMananger(Context context) {
		this.hostContext = context;
		hostResources = context.getResources();
		// Runs before initProxyClassInfo, because building the proxy tables calls
		// ProcessUtils.getProcessSuffix for every proxy component.
		ProcessUtils.init(this.hostContext);
		initProxyClassInfo();
		// Explicit-package intent with subAction 1, so only this host's core service receives it.
		Intent i = new Intent("com.sohu.plugin.action.CORE_SERVICE");
		i.putExtra("subAction", 1);
		// start core service
		i.setPackage(context.getPackageName());
		ComponentName result = context.startService(i);
		coreServiceStarted = (result != null);
		initCpuArch();
		HookCoreInitializer.init();
		registerLifecycleCallbacks();
		PluginInitializer.init(hostContext);
	}
	
	private void registerLifecycleCallbacks() {
		// Lifecycle callbacks need an Application; any other context type quietly skips
		// registration.
		if (hostContext != null && hostContext instanceof Application) {
			Application app = (Application) hostContext;
			app.registerActivityLifecycleCallbacks(PluginActivityManager.getInstance());
		}
	}
	
	private void initCpuArch() {
		if (Build.VERSION.SDK_INT >= 21) {
			if (isSteamerLibAvailable()) {
				// On API 21 and above the native helper reports the running ABI when libsteamer.so
				// is present and has raised no exceptions.
				cpuArch = JniUtils.getApkRunningArc();
			} else {
				String nativePath = hostContext.getApplicationInfo().nativeLibraryDir;
				Log.e("steamer", "系统版本为：" + Build.VERSION.SDK_INT + ",没有找到libsteamer.so");
				// fall back to the name of the native library directory
				cpuArch = new File(nativePath).getName();
				// Only an arm64 directory name is used as is; anything else falls back to
				// Build.CPU_ABI.
				if (cpuArch.startsWith("arm64"))
					cpuArch = "arm64";
				else
					cpuArch = Build.CPU_ABI;
			}
		} else {
			cpuArch = Build.CPU_ABI;
		}
		// keep only the part before the first '-'
		String[] arr = cpuArch.split("-");
		cpuArch = arr[0];
	}

	public String getCpuArch() {
		return cpuArch;
	}

	public Context getAppContext() {
		return hostContext;
	}

	public Resources getResources() {
		return hostResources;
	}
	
	/**
	 * Resolves the class through the host class loader and returns null when it is absent, so
	 * callers simply skip that manifest entry.
	 */
	private Class<?> loadComponentClass(ComponentInfo componentInfo) {
		String componentName = componentInfo.name;
		// 'com.road.a.Main' or '.Main'
		if (componentName.startsWith("."))
			componentName = hostContext.getPackageName() + componentName;
		Class<?> componentClass = null;
		try {
			componentClass = hostContext.getClassLoader().loadClass(componentName);
		} catch (ClassNotFoundException e) {
			Log.w("STeamer", "ComponentInfo class not found in host: " + componentInfo);
		}
		return componentClass;
	}
	
	/**
	 * Prefers the component's own process name and falls back to the application's, for example a
	 * component declared without android:process takes the app process name; it returns null only
	 * when both are empty.
	 */
	private String getComponentProcessSuffix(ComponentInfo componentInfo) {
		String processName = componentInfo.processName;
		if (TextUtils.isEmpty(processName)) {
			processName = componentInfo.applicationInfo.processName;
			if (TextUtils.isEmpty(processName))
				return null; // error
		}
		return ProcessUtils.getProcessSuffix(processName);
	}
	
	public void initProxyClassInfo() {
		// The scan runs only while no opaque proxy activity is recorded, so a host that declares
		// none is rescanned on every call.
		if (proxyActivities.isEmpty()) {
			try {
				// 1.获取ProxyXX类配置信息
				PackageInfo packageInfo;
				String applicationTaskAffinity;
				// The package lookup and the read of the application task affinity happen under a
				// lock on the host context.
				synchronized (hostContext) {
					packageInfo = hostContext.getPackageManager().getPackageInfo(hostContext.getPackageName(),
							PackageManager.GET_ACTIVITIES | PackageManager.GET_SERVICES
									| PackageManager.GET_RECEIVERS);
					applicationTaskAffinity = packageInfo.applicationInfo == null ? null
							: packageInfo.applicationInfo.taskAffinity;
				}
				if (packageInfo.activities != null) {
					for (ActivityInfo activityInfo : packageInfo.activities) {
						Class<?> componentClass = loadComponentClass(activityInfo);
						if (componentClass != null && BaseProxyActivity.class.isAssignableFrom(componentClass)) {
                            String processSuffix = getComponentProcessSuffix(activityInfo);
							String taskAffinity = getTaskAffinity(activityInfo);
							// Activities without their own affinity are grouped under the
							// application's affinity.
							if (TextUtils.isEmpty(taskAffinity))
								taskAffinity = applicationTaskAffinity;
							int theme = activityInfo.theme;
							// Only these three platform translucent themes route a proxy into the
							// transparent tables; any other theme counts as opaque.
							if (theme == android.R.style.Theme_Translucent
									|| theme == android.R.style.Theme_Translucent_NoTitleBar
									|| theme == android.R.style.Theme_Translucent_NoTitleBar_Fullscreen) {
								proxyTransparentActivities.put(taskAffinity, componentClass);
								proxyTransparentActivitiesByProcess.put(processSuffix, componentClass);
							} else {
								proxyActivities.put(taskAffinity, componentClass);
								proxyActivitiesByProcess.put(processSuffix, componentClass);
							}
						}
					}
				}
				if (packageInfo.services != null) {
					for (ServiceInfo serviceInfo : packageInfo.services) {
						Class<?> componentClass = loadComponentClass(serviceInfo);
						if (componentClass != null && ProxyService.class.isAssignableFrom(componentClass)) {
							String processSuffix = getComponentProcessSuffix(serviceInfo);
							proxyServices.put(processSuffix, componentClass);
						}
					}
				}
				if (packageInfo.receivers != null) {
					for (ActivityInfo receiverInfo : packageInfo.receivers) {
						Class<?> componentClass = loadComponentClass(receiverInfo);
						if (componentClass != null && ProxyBroadcastReceiver.class.isAssignableFrom(componentClass)) {
							String processSuffix = getComponentProcessSuffix(receiverInfo);
							proxyReceivers.put(processSuffix, componentClass);
						}
					}
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * When the activity has no affinity, the application's affinity is written back into the
	 * ActivityInfo, so later calls see it directly.
	 */
	public String getTaskAffinity(ActivityInfo activityInfo) {
		if (TextUtils.isEmpty(activityInfo.taskAffinity)) {
			return activityInfo.applicationInfo == null ? null
					: (activityInfo.taskAffinity = activityInfo.applicationInfo.taskAffinity);
		}
		return activityInfo.taskAffinity;
	}

	/**
	 * Resolution order is task affinity, then process suffix, then ProxyActivity, so the result is
	 * never null.
	 */
	public Class<?> getProxyActivityOfTaskAffinity(ActivityInfo activityInfo) {
		Class<?> clazz = proxyActivities.get(getTaskAffinity(activityInfo));
		if (clazz == null) {
            String processSuffix = getComponentProcessSuffix(activityInfo);
			clazz = proxyActivitiesByProcess.get(processSuffix);
			if (clazz == null)
				clazz = ProxyActivity.class;
		}
		return clazz;
	}
	
	public Class<?> getProxyActivityOfProcess(String processSuffix) {
		return proxyActivitiesByProcess.get(processSuffix);
	}

	/**
	 * Same three-step resolution as the opaque case, ending at ProxyTransparentActivity.
	 */
	public Class<?> getProxyTransparentActivityOfTaskAffinity(ActivityInfo activityInfo) {
		Class<?> clazz = proxyTransparentActivities.get(getTaskAffinity(activityInfo));
		if (clazz == null) {
            String processSuffix = getComponentProcessSuffix(activityInfo);
			clazz = proxyTransparentActivitiesByProcess.get(processSuffix);
			if (clazz == null)
				clazz = ProxyTransparentActivity.class;
		}
		return clazz;
	}
	
	/**
	 * Unlike activities, services and receivers are matched only by process, with ProxyService or
	 * ProxyBroadcastReceiver as the default.
	 */
	public Class<?> getProxyService(ServiceInfo serviceInfo) {
		String processSuffix = getComponentProcessSuffix(serviceInfo);
		Class<?> clazz = proxyServices.get(processSuffix);
		return clazz == null ? ProxyService.class : clazz;
	}

	public Class<?> getProxyBroadcastReceiver(ActivityInfo receiverInfo) {
		String processSuffix = getComponentProcessSuffix(receiverInfo);
		Class<?> clazz = proxyReceivers.get(processSuffix);
		return clazz == null ? ProxyBroadcastReceiver.class : clazz;
	}
	
	public boolean isPluginLoaded(String pluginName) {
		return pluginLoaders.containsKey(pluginName);
	}

	/**
	 * Double-checked creation under the map's lock, so concurrent callers that reach the locked
	 * block share one loader per name.
	 */
	public SHPluginLoader loadPlugin(String pluginName) {
		SHPluginLoader loader = pluginLoaders.get(pluginName);
		if (loader == null) {
			synchronized (pluginLoaders) {
				loader = pluginLoaders.get(pluginName);
				if (loader == null) {
					loader = new SHPluginLoader(hostContext, pluginName);
					pluginLoaders.put(pluginName, loader);
					if (!coreServiceStarted) {
						PluginDeployHelper.getInstance(hostContext).checkPluginInfo(pluginName);
					}
				}
			}
		}
		return loader;
	}
	
	/**
	 * A null or empty name list returns at once without calling the listener.
	 */
	public void preloadPlugins(final LoadPluginInfoListener listener, String... pluginNames) {
		if (pluginNames == null || pluginNames.length <= 0)
			return;
		List<String> pluginNameList = new ArrayList<String>();
		Collections.addAll(pluginNameList, pluginNames);
		PluginDeployHelper.getInstance(hostContext).loadPluginInfos(pluginNameList, new LoadPluginInfoListener() {
			
			@Override
			public void onPluginInfoLoaded(PluginDeployInfo[] pluginInfos) {
				if (null != listener) {
					listener.onPluginInfoLoaded(pluginInfos);
				}
				if (null != pluginInfos) {
					// Passes false as the second argument of deployPlugins.
					PluginDeployHelper.getInstance(hostContext).deployPlugins(pluginInfos, false);
				}
			}
		});
	}

	@Deprecated
	public void initPluginInBackground(String pluginName, final InitPluginFeatureResult result) {
		// The wrapped callback forwards only when isNewBuild is true, so an init that reports
		// isNewBuild as false never reaches result.
		initOrUpgradePluginFromServer(pluginName, new SHPluginLoader.OnPluginInitCallback() {
			
			@Override
			public void onPluginInited(SHPluginLoader loader, boolean isNewBuild) {
				if (isNewBuild) {
					result.onPluginLoaded(loader);
				}
			}
		});
	}
	
	/**
	 * 根据插件在服务器上的配置，初始化或升级插件信息
	 * @param pluginName 插件名称
	 */
	@Deprecated
	public void initOrUpgradePluginFromServer(String pluginName, SHPluginLoader.OnPluginInitCallback result) {
		SHPluginLoader loader = loadPlugin(pluginName);
		// Plugins that are neither built in nor installed get a loader but are not initialized,
		// and the callback is not invoked.
		if (loader.isBuildIn() || loader.isInstalled()) {
			loader.initInBackground(result);
		}
	}

	/**
	 * No names gives the manager's own class loader and one name gives that plugin's loader; only
	 * two or more names go through the cache.
	 */
	public ClassLoader getClassLoaderOfPlugins(String... pluginNames) {
		if (pluginNames == null || pluginNames.length == 0)
			return getClass().getClassLoader();
		if (pluginNames.length == 1)
			return loadPlugin(pluginNames[0]).getClassLoader();
		// For example ("a","b") and ("b","a","a") both produce the key {a,b} and share one
		// MultiPluginClassLoader.
		Set<String> key = new HashSet<String>(Arrays.asList(pluginNames));
		ClassLoader classLoader = classLoaderCache.get(key);
		if (classLoader == null) {
			synchronized (classLoaderCache) {
				classLoader = classLoaderCache.get(key);
				if (classLoader == null) {
					classLoader = new MultiPluginClassLoader(this, getClass().getClassLoader(), pluginNames);
					classLoaderCache.put(key, classLoader);
				}
			}
		}
		return classLoader;
	}
	
	public List<String> getAllBuildInPlugins() {
		if (allBuildInPlugins == null) {
			try {
				// Every entry name directly under the SHPlugins asset folder is treated as a
				// built-in plugin.
				String[] pluginBuildIn = hostContext.getAssets().list("SHPlugins");
				allBuildInPlugins = Arrays.asList(pluginBuildIn);
			} catch (Throwable e) {
				e.printStackTrace();
				// Failure is not cached, so the next call lists the assets again.
				return null;
			}
		}
		return allBuildInPlugins;
	}

	public List<String> getAllInstalledPlugins() {
		if (allInstalledPlugins == null) {
			Set<String> installedPlugins = new HashSet<String>();
			// Names from the internal and external plugin directories are merged through a set, so
			// a plugin present in both appears once.
			String[] fileNames = STeamerUtils.getSTeamerDir(hostContext).list();
			if (fileNames != null) {
				installedPlugins.addAll(Arrays.asList(fileNames));
			}
			fileNames = STeamerUtils.getExternalSTeamerDir(hostContext).list();
			if (fileNames != null) {
				installedPlugins.addAll(Arrays.asList(fileNames));
			}
			// The result is cached; later changes on disk are seen only through the names that
			// installPlugin adds.
			allInstalledPlugins = new ArrayList<String>(installedPlugins);
		}
		return allInstalledPlugins;
	}

	public Collection<String> getAllPlugins() {
		if (allPlugins == null) {
			// A CopyOnWriteArraySet ignores repeated names, so a plugin that is both built in and
			// installed is listed once.
			allPlugins = new CopyOnWriteArraySet<String>();
			allPlugins.addAll(getAllBuildInPlugins());
			allPlugins.addAll(getAllInstalledPlugins());
		}
		return allPlugins;
	}

	public Collection<String> getLoadedPlugins() {
		// This is a live view of the loader map's keys, so it grows as loadPlugin creates loaders.
		return pluginLoaders.keySet();
	}

	public boolean isSteamerLibAvailable() {
		// Both the library file in the native library directory and a zero JNI exception count are
		// required.
		return new File(hostContext.getApplicationInfo().nativeLibraryDir, "libsteamer.so").exists()
				&& (JniUtils.exceptionCount == 0);
	}

	/**
	 * Builds a new plugin jar from the deployed base jar and a binary patch.
	 * On failure the plugin is downloaded again and a RuntimeException is thrown.
	 * 
	 * @param oldPluginName
	 * @param bsPatchPath
	 * @param tarFileMD5
	 * @param newPluginName
	 * @return the patched plugin file
	 */
	public File applyPatch(String oldPluginName, String bsPatchPath, String tarFileMD5, String newPluginName) {
		SHPluginLoader loader = loadPlugin(oldPluginName);

		// The patch is always applied to deploy_plugin_v2.jar in the old plugin's deploy
		// directory.
		String oldPluginJar = loader.getPluginInfo().deployDir + File.separator + "deploy_plugin_v2.jar";

		File oFile = new File(oldPluginJar);

		File bsFile = new File(bsPatchPath);
		if (oFile.exists() && bsFile.exists()) {
			if (!TextUtils.isEmpty(tarFileMD5) && !TextUtils.isEmpty(newPluginName)) {
				String newPluginJar = loader.getPluginInfo().deployDir + File.separator + newPluginName;
				Log.e("steamer", "oldPath = " + oldPluginJar);
				Log.e("steamer", "patchPath = " + bsPatchPath);
				Log.e("steamer", "newPlugin = " + newPluginJar);
				// The output is written beside the old jar, under newPluginName in the same deploy
				// directory.
				JniUtils.apply(oldPluginJar, newPluginJar, bsPatchPath);

				File newFile = new File(newPluginJar);
				String newMd5 = null;
				try {
					// A hashing error leaves newMd5 null, which never matches, so that path ends
					// in re-download and the exception below.
					newMd5 = MD5Utils.md5File(newFile);
				} catch (Exception e) {
				}
				// The comparison ignores case, so an upper-case and a lower-case hex digest of the
				// same file both count as a match.
				if (tarFileMD5.equalsIgnoreCase(newMd5)) {
					return newFile;
				}
			}
		}
		// Reached when a file is missing, an argument is empty or the digest differs: the UUID is
		// cleared before downloading again with false.
		loader.emptyUUID();
		loader.downloadPlugin(false);

		throw new RuntimeException("Can not apply patch : " + bsPatchPath);
	}
	
	/**
	 * Installs a plugin from the given stream; the name "&lt;host package&gt;.fix.patch"
	 * installs a host patch instead.
	 * 
	 * @param pluginName
	 * @param source
	 * @throws Exception
	 */
	public void installPlugin(String pluginName, InputStream source) throws Exception {
		// For example a host package "com.example.app" makes "com.example.app.fix.patch" go to the
		// patch loader instead of a plugin loader.
		if (pluginName.equals(hostContext.getPackageName() + ".fix.patch")) {
			SHPatchLoader pl = SHPatchLoader.newInstance(hostContext);
			pl.install(source);
		} else {
			SHPluginLoader loader = loadPlugin(pluginName);
			loader.install(source);
		}
		// Both name caches are built first if needed, then extended, so the new name is reported
		// without rescanning the directories.
		getAllInstalledPlugins().add(pluginName);
		getAllPlugins().add(pluginName);
	}

	/**
	 * Receives the deploy infos that loadPluginInfos resolved for the requested names, which may
	 * be null.
	 */
	public static interface LoadPluginInfoListener {
		void onPluginInfoLoaded(PluginDeployInfo[] pluginInfos);
	}
	
	@Deprecated
	public static interface InitPluginFeatureResult {
		void onPluginLoaded(SHPluginLoader loader);
	}

}
