/*
 * Loads and runs one plugin archive inside a host Android app, and translates the plugin's intents
 * into intents for host proxy components. For a built-in plugin, deployment copies the bundled
 * split resources into the plugin file. It then reads deploy_plugin.properties from that archive,
 * extracts native libraries for the CPU and parses the package info. From these it builds, on
 * demand, the class loader, base context, asset manager and package manager. init() deploys,
 * initializes dependencies and creates the class loader; getApplication() then instantiates the
 * plugin application, hooks its context, registers receivers and calls onCreate. Download progress
 * and state changes go to registered listeners through the main handler.
 */
package com.sohu.android.plugin.internal;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ServiceInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import com.sohu.android.plugin.classloader.PluginClassLoader;
import com.sohu.android.plugin.app.PluginActivity;
import com.sohu.android.plugin.app.PluginActivityManager;
import com.sohu.android.plugin.app.PluginApplication;
import com.sohu.android.plugin.content.PluginBaseContext;
import com.sohu.android.plugin.content.PluginDeployInfo;
import com.sohu.android.plugin.content.PluginInfo;
import com.sohu.android.plugin.crash.CrashReporter;
import com.sohu.android.plugin.exception.STeamerException;
import com.sohu.android.plugin.helper.PluginAssetsHelper;
import com.sohu.android.plugin.helper.PluginHostHelper;
import com.sohu.android.plugin.helper.intent.PluginIntentFilterInfo;
import com.sohu.android.plugin.hookcore.context.ContextHookHelper;
import com.sohu.android.plugin.utils.CPResourceUtil;
import com.sohu.android.plugin.utils.FileUtils;
import com.sohu.android.plugin.utils.IOUtils;
import com.sohu.android.plugin.utils.PackageInfoUtils;
import com.sohu.android.plugin.utils.STeamerUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * One loader exists per plugin name. Other code obtains it through
 * SHPluginMananger.mananger.loadPlugin, because the constructor is package-private. Most lazily
 * built members call installBuildInPlugin(false) first, so the archive is in place before anything
 * reads it.
 */
public class SHPluginLoader extends BasePluginLoader {
    /**
     * Only stored and returned here; nothing in this class reads it.
     */
    private int installedVersion;
    private int loadingLayoutId;
    /**
     * Set once the deploy properties have been read for a plugin file that is in place. It stops
     * installBuildInPlugin from repeating that work, and resetAfterDeploy clears it again when no
     * class loader exists yet.
     */
    private boolean deployed;

    /**
     * Maps receiver class name to its single instance. It is a plain HashMap, so callers are
     * expected to reach it from one thread at a time.
     */
    private Map<String, BroadcastReceiver> receiverCache = new HashMap<String, BroadcastReceiver>();

    /**
     * Keyed by the caller's listener, with the DefaultPluginStateListener wrapper as value, so
     * unregistering by the original object works. The concurrent map lets a wrapper remove itself
     * while notifyUpdateStateChanged is iterating the values.
     */
    private Map<PluginStateListener, PluginStateListener> stateListeners = new ConcurrentHashMap<PluginStateListener, PluginStateListener>();

    /**
     * When bit 4 is set, getHostResourceId returns plugin ids unchanged. getApplication replaces
     * this value with the plugin application's pluginFeatureFlags().
     */
    public int featureFlags = 65535;

    private AssetManager assetManager;
    private PluginApplication pluginApplication;
    /**
     * Null until getApplication installs the context hooks. getPluginBaseContext keeps whatever
     * value this field had at its first call, because the base context is built only once.
     */
    private Context hookedContext;
    private PluginClassLoader pluginClassLoader;
    private PluginPackageManager packageManager;
    private PackageInfo packageInfo;
    private PluginBaseContext pluginBaseContext;
    /**
     * cache of plugin resource id to host resource id
     */
    private SparseIntArray resourceIdCache = new SparseIntArray();
    /**
     * Only resetAfterDeploy sets this to true; isNewDeploy reports it.
     */
    private boolean newDeploy;
    /**
     * Filled from deploy.plugin.depends. It drives dependency init in init(), the parent loaders
     * given to the class loader, and the dependency applications created in getApplication.
     */
    private String[] dependNames;
    /**
     * Cached update info. emptyUUID clears it, and so does the listener wrapper on states 5 and 7;
     * when it is null, loadPluginUpdateInfo asks PluginDeployHelper again.
     */
    private PluginDeployInfo updateInfo;

    /**
     * Finds the owning loader from the class's loader. It gives null for host or system classes,
     * whose loader is not a PluginClassLoader.
     */
    public static SHPluginLoader getPluginLoader(Class<?> clazz) {
        SHPluginLoader pluginLoader = null;
        if (clazz.getClassLoader() instanceof PluginClassLoader) {
            pluginLoader = SHPluginMananger.mananger
                    .loadPlugin(((PluginClassLoader) clazz.getClassLoader()).getPluginInfo().pluginName);
        }
        return pluginLoader;
    }

    SHPluginLoader(Context context, String pluginName) {
        // The context is reduced to the application context before the init steps run, so those
        // steps and the later lazy members never hold a component context.
        this.hostContext = PluginHostHelper.getApplicationContext(context);

        initPluginInfo(pluginName);

        initPaths();

        initContext();
    }

    /**
     * After this, the next loadPluginUpdateInfo call goes to PluginDeployHelper instead of
     * returning cached info.
     */
    public void emptyUUID() {
        pluginInfo.pluginUUID = null;
        updateInfo = null;
    }

    public void setInstalledVersion(int version) {
        this.installedVersion = version;
    }

    public int getInstalledVersion() {
        return installedVersion;
    }

    /**
     * These wrappers only fix the resource type. If the id's real type differs, getHostResourceId
     * falls back to the plugin id itself.
     */
    public int getHostLayoutId(int layit) {
        return getHostResourceId("layout", layit);
    }

    public int getHostAnimId(int animId) {
        return getHostResourceId("anim", animId);
    }

    public int getHostStyleId(int styleId) {
        return getHostResourceId("style", styleId);
    }

    public int getHostId(int id) {
        return getHostResourceId("id", id);
    }

    public int getHostDrawableId(int id) {
        return getHostResourceId("drawable", id);
    }

    /**
     * Maps a plugin resource id to the host id with the same name. Suppose the plugin is "a.plug"
     * and the host is "a.host". The resource "a.plug:layout/item" is renamed "a.host:layout/item",
     * and getIdentifier with null type and package parses that full name. The cache key is the id
     * alone, so a later call with another type for the same id returns the cached value.
     */
    public int getHostResourceId(String type, int id) {
        // with feature flag 4 the plugin ids are used as they are
        if ((featureFlags & 4) != 0) {
            return id;
        }

        //避免getIndentifier的环境不均，在源码resource id不变的情况下，直接改为缓存
        if (id == 0)
            return 0;
        // SparseIntArray.get returns 0 for a missing key. That is why 0 means "not cached" and why
        // id 0 is returned early.
        int retId = resourceIdCache.get(id);
        if (retId == 0) {
            try {
                Resources res = getPluginBaseContext().getResources();
                String resTypeName = res.getResourceTypeName(id);
                // A missing type name or a type mismatch leaves retId at 0, which leads to the
                // plugin-id fallback below.
                if (!TextUtils.isEmpty(resTypeName) && type.equals(resTypeName)) {
                    // String.replace changes every occurrence of the plugin name in the full
                    // resource name, not only the package prefix.
                    String name = res.getResourceName(id).replace(pluginInfo.pluginName,
                            hostContext.getPackageName());
                    retId = hostContext.getResources().getIdentifier(name, null, null);
                }
            } catch (Resources.NotFoundException e) {
            }
            // A failed lookup is cached as the plugin id itself, so each missing name is looked up
            // only once.
            if (retId == 0) {
                retId = id;
            }

            resourceIdCache.put(id, retId);
        }
        return retId;
    }

    /**
     * The first lookup uses the package pluginName + ".api" through CPResourceUtil, and the host's
     * own package is tried when that gives 0. The field is overwritten on every call rather than
     * reused.
     */
    public int getDefaultLoadingLayoutId() {
        loadingLayoutId = CPResourceUtil.getIdentifier("sohu_plugin_default_loading", "layout", pluginInfo.pluginName + ".api");
        if (loadingLayoutId == 0) {
            loadingLayoutId = hostContext.getResources().getIdentifier(
                    "sohu_plugin_default_loading", "layout", hostContext.getPackageName());
        }
        return loadingLayoutId;
    }

    /**
     * Reads deployment metadata from the entry deploy_plugin.properties inside the plugin archive.
     * Any Throwable is caught and logged, such as a missing entry or a number that will not parse,
     * and fields set before the failure keep their new values. The stream and zip are always
     * closed.
     */
    private void loadDeployProperties() {
        ZipFile zipFile = null;
        InputStream is = null;
        Properties deployProp = new Properties();
        try {
            zipFile = new ZipFile(pluginInfo.pluginFile);
            ZipEntry deployEntry = zipFile.getEntry("deploy_plugin.properties");
            is = zipFile.getInputStream(deployEntry);
            deployProp.load(is);
            String depends = deployProp.getProperty("deploy.plugin.depends");
            if (!TextUtils.isEmpty(depends)) {
                // Dependencies are separated by ':'; for example "a:b" gives two names. Each is
                // resolved through the manager, and their PluginInfo objects are stored in the
                // same order.
                dependNames = depends.split(":");
                PluginInfo[] dp = new PluginInfo[dependNames.length];
                for (int i = 0, count = dependNames.length; i < count; i++) {
                    dp[i] = SHPluginMananger.mananger.loadPlugin(dependNames[i]).getPluginInfo();
                }
                pluginInfo.depends = dp;
            }

            // Overwritten on every read, so a properties file without a uuid sets it back to null.
            pluginInfo.pluginUUID = deployProp.getProperty("deploy.plugin.uuid", null);
            Log.e("steamer", "uuid = " + pluginInfo.pluginUUID);

            String hostVersion = deployProp.getProperty("deploy.plugin.hostVer", null);
            if (!TextUtils.isEmpty(hostVersion)) {
                pluginInfo.hostVersion = Integer.valueOf(hostVersion);
            }

            String minSTeamerVersion = deployProp.getProperty("deploy.plugin.minSTeamerVersion");
            if (!TextUtils.isEmpty(minSTeamerVersion)) {
                pluginInfo.minSTeamerVersion = Integer.valueOf(minSTeamerVersion);
            }

            String isLibrary = deployProp.getProperty("deploy.plugin.library");
            if (!TextUtils.isEmpty(isLibrary)) {
                pluginInfo.isLibrary = Boolean.valueOf(isLibrary);
            }

            String buildTime = deployProp.getProperty("deploy.plugin.buildTime", null);
            if (!TextUtils.isEmpty(buildTime)) {
                // This has its own catch so that a malformed build time does not skip the patch
                // fields that follow.
                try {
                    pluginInfo.buildTime = Long.valueOf(buildTime);
                } catch (Exception e) {
                }
            }

            String patch = deployProp.getProperty("deploy.plugin.patch");
            if (!TextUtils.isEmpty(patch)) {
                // The patch flag is true only when the value parses to exactly 1. A missing value
                // leaves the previous flag in place.
                pluginInfo.isPatch = Integer.valueOf(patch) == 1;
            }

            if (pluginInfo.isPatch) {
                // The version is read only for patches; getCurrentVersion uses it when the package
                // info cannot be parsed.
                String patchVersion = deployProp.getProperty("deploy.plugin.version");
                if (!TextUtils.isEmpty(patchVersion)) {
                    pluginInfo.patchVersion = Integer.valueOf(patchVersion);
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            Log.w("SHPluginLoader", "Plugin: " + pluginInfo.pluginName + "do not has plugin_deploy.properties");
        } finally {
            IOUtils.closeQuietly(is);
            IOUtils.closeQuietly(zipFile);
        }
    }

    /**
     * Called from download code on any thread. The post makes every listener run on the main
     * thread.
     */
    public void onProgress(final long loaded, final long total) {
        PluginHandlerThread.mainHandler().post(new Runnable() {
            @Override
            public void run() {
                for (PluginStateListener listener : stateListeners.values()) {
                    listener.onPluginProgress(SHPluginLoader.this, loaded, total);
                }
            }
        });
    }

    /**
     * Register listener for plugin state change
     */
    public SHPluginLoader registerPluginStateListener(PluginStateListener listener) {
        // Registering the same listener again replaces its wrapper, so it is still called only
        // once per event.
        stateListeners.put(listener, new DefaultPluginStateListener(listener));
        return this;
    }

    /**
     * Remove previous registered listener
     */
    public void unregisterPluginStateListener(PluginStateListener listener) {
        stateListeners.remove(listener);
    }

    /**
     * Set plugin update info you might get {@link PluginDeployInfo} from update
     * inteface your self.
     */
    public void setPluginUpdateInfo(PluginDeployInfo updateInfo) {
        this.updateInfo = updateInfo;
    }

    /**
     * If the {@link PluginDeployInfo} is not set. Use
     * {@link #loadPluginUpdateInfo(SHPluginMananger.LoadPluginInfoListener)} to get update info
     * from the plugin server
     */
    public void loadPluginUpdateInfo(final SHPluginMananger.LoadPluginInfoListener listener) {
        // Cached info is delivered on the UI thread as a one-element array. Otherwise the helper's
        // callback is forwarded unchanged, on whatever thread the helper uses.
        if (updateInfo != null) {
            PluginHandlerThread.runInUIThread(new Runnable() {
                @Override
                public void run() {
                    listener.onPluginInfoLoaded(new PluginDeployInfo[]{updateInfo});
                }
            });
        } else {
            List<String> pluginNames = new ArrayList<String>();
            pluginNames.add(pluginInfo.pluginName);
            PluginDeployHelper.getInstance(hostContext).loadPluginInfo(pluginNames,
                    new SHPluginMananger.LoadPluginInfoListener() {
                        @Override
                        public void onPluginInfoLoaded(PluginDeployInfo[] versions) {
                            listener.onPluginInfoLoaded(versions);
                        }
                    });

        }
    }

    /**
     * Initialize plugin from internal or external storage inside a background
     * thread. will init plugin only if it's already been installed. And the
     * callback for this method {@link OnPluginInitCallback#onPluginInited(SHPluginLoader, boolean)}
     * will be executed on ui thread.
     */
    public void initPluginInBackground(OnPluginInitCallback callback) {
        // When the plugin is neither built in nor installed, this does nothing and the callback is
        // never called.
        if (isBuildIn() || isInstalled())
            initInBackground(callback);
    }

    /**
     * The same as {@link #initOrDownloadPluginFromServer(boolean, OnPluginInitCallback)} with
     * {@code false}.
     */
    public void initOrDownloadPluginFromServer(OnPluginInitCallback callback) {
        initOrDownloadPluginFromServer(false, callback);
    }

    /**
     * Initialize plugin from internal or external storage inside a background
     * thread. If plugin was not been installed yet. Just download it
     * from server and init background.
     *
     */
    public void initOrDownloadPluginFromServer(boolean isForceUpdate, final OnPluginInitCallback callback) {
        if (isBuildIn() || isInstalled()) {
            initInBackground(callback);
        } else {
            // The wrapper made by registerPluginStateListener unregisters this listener on state 6
            // before forwarding. So init runs once after a successful download, and the listener
            // does not stay registered after that.
            registerPluginStateListener(new PluginStateListener() {
                @Override
                public void onPluginStateChanged(SHPluginLoader pluginLoader, int state) {
                    switch (state) {
                        case 6:
                            initInBackground(callback);
                            break;
                    }
                }

                @Override
                public void onPluginProgress(SHPluginLoader pluginLoader, long loaded, long total) {
                }
            })
                    .downloadPlugin(isForceUpdate);
        }
    }

    /**
     * Download plugin from internet.
     *
     */
    public void downloadPlugin() {
        // The no-argument form always forces the download.
        downloadPlugin(true);
    }

    /**
     * Download plugin from internet.
     *
     */
    public void downloadPlugin(final boolean foreDownload) {
        loadPluginUpdateInfo(new SHPluginMananger.LoadPluginInfoListener() {
            @Override
            public void onPluginInfoLoaded(PluginDeployInfo[] versions) {
                // A null result ends the download silently, with no state notification from here.
                if (versions != null)
                    PluginDeployHelper.getInstance(hostContext).downloadPlugins(versions, foreDownload);
            }
        });
    }

    private void notifyInitialized(final OnPluginInitCallback callback, final boolean success) {
        // On the main thread the callback runs at once; from any other thread it is posted, so
        // callers always receive it on the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            callback.onPluginInited(this, success);
        } else {
            PluginHandlerThread.mainHandler().post(new Runnable() {
                @Override
                public void run() {
                    callback.onPluginInited(SHPluginLoader.this, success);
                }
            });
        }
    }

    /**
     * Initialize plugin from internal or external storage inside a background
     * thread. You can invoke
     * {@link #newPluginInstance(String)}, load class and layout
     * after calling this method.
     *
     */
    public void initInBackground(final OnPluginInitCallback callback) {
        // An already initialized plugin reports success without touching the background handler.
        if (isInited()) {
            notifyInitialized(callback, true);
        } else {
            PluginHandlerThread.defaultHandler().post(new Runnable() {
                @Override
                public void run() {
                    boolean success = false;
                    try {
                        // init runs on the default handler thread. Any Exception is recorded
                        // through CrashReporter together with the deploy and storage directories,
                        // and the callback then receives false.
                        init();
                        success = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        CrashReporter.saveError(new STeamerException(
                                "this exception should not restart tha app. Using dir:" + pluginInfo.deployDir
                                        + ", internal dir:" + STeamerUtils.getSTeamerDir(hostContext)
                                        + ", external dir:" + STeamerUtils.getExternalSTeamerDir(hostContext),
                                e));
                    }
                    notifyInitialized(callback, success);
                }
            });
        }
    }

    /**
     * Initialize plugin from internal or external storage. You can invoke
     * {@link #newPluginInstance(String)}, load class and layout
     * after calling this method.
     */
    public synchronized void init() {
        if (isInited())
            return;

        FileUtils.mkdirs(pluginInfo.dataDir);
        prepareDataDir();

        // install and load buildIn plugin
        installBuildInPlugin(false);
        loadPackageInfo();

        if (dependNames != null) {
            for (String depName : dependNames) {
                SHPluginLoader depPlugin = SHPluginMananger.mananger.loadPlugin(depName);
                depPlugin.init();
            }
        }

        // Load Dependency
        loadDependencyInfo();

        getPluginPackageManager();
        getClassLoader();
        // Records the plugin name in the manager's collection, only after the class loader exists.
        SHPluginMananger.mananger.getAllPlugins().add(pluginInfo.pluginName);

        initialized = true;
    }

    /**
     * test wheather plugin package manager has been loaded
     */
    public boolean isPluginPackageManagerLoaded() {
        return packageManager != null;
    }

    /**
     * get plugin package manager
     */
    public PluginPackageManager getPluginPackageManager() {
        // Created lazily without locking; the package manager receives this loader and the host
        // context.
        if (packageManager == null) {
            packageManager = new PluginPackageManager(hostContext, this);
        }
        return packageManager;
    }

    public boolean isPluginPackageInfoLoaded() {
        return packageInfo != null;
    }

    public PackageInfo getPluginPackageInfo() {
        // Deploys first so that the archive exists before it is parsed.
        if (packageInfo == null) {
            installBuildInPlugin(false);
            return loadPackageInfo();
        }
        return packageInfo;
    }

    private PackageInfo loadPackageInfo() {
        // Only a non-null result is cached, so a failed parse is retried on the next call.
        if (packageInfo == null) {
            packageInfo = PackageInfoUtils.getPackageArchiveInfo(
                    hostContext.getPackageManager(), new File(pluginInfo.pluginFile),
                    65535);
        }
        return packageInfo;
    }

    public ActivityInfo getPluginActivityInfo(String className) {
        return getPluginComponentInfo(className, 0);
    }

    public ServiceInfo getPluginServiceInfo(String className) {
        return getPluginComponentInfo(className, 1);
    }

    public ActivityInfo getPluginReceiverInfo(String className) {
        return getPluginComponentInfo(className, 2);
    }

    public ProviderInfo getPluginProviderInfo(String className) {
        return getPluginComponentInfo(className, 3);
    }

    /**
     * Type codes: 0 activities, 1 services, 2 receivers, 3 providers. The caller must choose T to
     * match, because the cast is unchecked: ActivityInfo for 0 and 2, ServiceInfo for 1,
     * ProviderInfo for 3. It returns null when the package info is missing, the type is unknown or
     * no name matches.
     */
    public <T extends ComponentInfo> T getPluginComponentInfo(String className, int type) {
        loadPackageInfo();
        ComponentInfo[] componentInfos;
        T result = null;
        if (packageInfo != null) {
            switch (type) {
                case 0:// activity;
                    componentInfos = packageInfo.activities;
                    break;
                case 1:// services;
                    componentInfos = packageInfo.services;
                    break;
                case 2:// receiver
                    componentInfos = packageInfo.receivers;
                    break;
                case 3:// provider
                    componentInfos = packageInfo.providers;
                    break;
                default:
                    componentInfos = null;
                    break;
            }

            if (componentInfos != null) {
                // Short names are made full, so ".Main" in plugin "a.plug" becomes "a.plug.Main"
                // before the exact name comparison.
                if (className.startsWith(".")) {
                    className = (pluginInfo.pluginName + className);
                }
                for (ComponentInfo componentInfo : componentInfos) {
                    if (componentInfo.name.equals(className)) {
                        result = (T) componentInfo;
                        break;
                    }
                }
            }
        }

        return result;
    }

    /**
     * Install plugin bytecode includes all resource and class.
     *
     * @param force whether force reinstall plugin. Invoke this method with true param
     *              when plugin is not available, otherwise false.
     */
    public synchronized void installBuildInPlugin(boolean force) {
        File pluginFile = new File(pluginInfo.pluginFile);
        File okFile = new File(pluginInfo.deployDir, "deploy_plugin_v2.ok");
        if (!isBuildIn()) {
            if (!deployed && okFile.exists() && pluginFile.exists()) {
                loadDeployProperties();
                deployed = true;
            }
            return;
        }

        if (!force && (okFile.exists() && pluginFile.exists() && loadPackageInfo() != null)) {
            if (deployed)
                return;
            loadDeployProperties();

            // The deployed file is kept when the bundled version is lower, or equal with a bundled
            // build time not newer, and minSTeamerVersion is at most 32. With both versions at 4
            // and a bundled build time of 100, a deployed build time of 120 is kept, while 90
            // causes a redeploy.
            if ((pluginInfo.buildInVersion < packageInfo.versionCode ||
                    (pluginInfo.buildInVersion == packageInfo.versionCode && pluginInfo.buildInBuildTime <= pluginInfo.buildTime))
                    && (pluginInfo.minSTeamerVersion <= 32)) {
                try {
                    // If native library extraction fails here, the exception is swallowed and
                    // control falls through to the full redeploy below.
                    extractNativeLibs(pluginFile, false);
                    deployed = true;
                    return;
                } catch (Exception e) {
                }
            }
        }

        try {
            // The old file and marker are removed first. Then each split resource is written into
            // the plugin file in index order, from 0 to buildInSplit-1.
            pluginFile.delete();
            okFile.delete();
            InputStream jet;
            for (int i = 0; i < pluginInfo.buildInSplit; i++) {
                jet = getPluginResource("deploy_plugin.jet" + getSplitSuffix(i));
                FileUtils.copyToFile(jet, pluginFile, true);
                jet.close();
            }

            loadDeployProperties();
            resetAfterDeploy(pluginFile);
            // The marker is created only after copying and reset succeed, so an interrupted deploy
            // leaves no marker and the next call deploys again. Any failure becomes an
            // STeamerException.
            okFile.createNewFile();
            deployed = okFile.exists();
        } catch (Exception e) {
            throw new STeamerException("Error when install build-in plugin. plugin name: "
                    + pluginInfo.pluginName, e);
        }
    }

    @Override
    protected void resetAfterDeploy(File pluginFile) throws IOException {
        new File(pluginInfo.dataDir + File.separator + "deploy_plugin_v2.dex").delete();
        FileUtils.deleteRecyle(new File(pluginInfo.libraryDir));
        try {
            extractNativeLibs(pluginFile, true);
        } catch (Exception e) {
            throw new IOException(e);
        }

        synchronized (this) {
            if (pluginClassLoader == null) {
                pluginBaseContext = null;
                packageInfo = null;
                assetManager = null;
                initialized = false;
                newDeploy = true;
                deployed = false;
            }
        }
    }

    /**
     * Does nothing when not forced and the library directory already exists. Each .so file for the
     * current CPU architecture is written flat into libraryDir under its last path segment.
     */
    private void extractNativeLibs(File pluginFile, boolean force) throws IOException {
        File libDir = new File(pluginInfo.libraryDir);
        if (!force && libDir.exists())
            return;

        FileUtils.mkdirs(libDir);
        ZipFile apkzip = new ZipFile(pluginFile);
        try {
            // extract the .so files for the current cpu arch
            Pattern p = Pattern.compile(String.format(Locale.getDefault(),
                    "^lib/%s[/-].*\\.so$", SHPluginMananger.mananger.getCpuArch()));
            for (Enumeration<? extends ZipEntry> entries = apkzip.entries(); entries
                    .hasMoreElements(); ) {
                ZipEntry entry = entries.nextElement();
                String entryName = entry.getName();
                if (p.matcher(entryName).find()) {
                    int lastIndex = entryName.lastIndexOf(File.separator);
                    String fileName = entryName.substring(lastIndex + 1);
                    File f = new File(pluginInfo.libraryDir + File.separator + fileName);
                    // A file is copied only when the zip entry time differs from the file's
                    // lastModified; a missing file reports 0.
                    if (entry.getTime() != f.lastModified()) {
                        InputStream is = apkzip.getInputStream(entry);
                        FileUtils.copyToFile(is, f);
                        is.close();
                    }
                }
            }
        } finally {
            apkzip.close();
        }
    }

    public PluginInfo getPluginInfo() {
        return pluginInfo;
    }

    /**
     * Returns the larger of the built-in version and the installed version. For example, built-in
     * 5 and installed 7 give 7. If the installed archive will not parse, a patch's patchVersion is
     * used, and an uninstalled plugin gives just the built-in version.
     */
    public int getCurrentVersion() {
        int version = 0;
        if (isInstalled()) {
            PackageInfo pkgInfo = loadPackageInfo();
            if (pkgInfo != null) {
                version = pkgInfo.versionCode;
            } else {
                loadDeployProperties();
                if (pluginInfo.isPatch) {
                    version = pluginInfo.patchVersion;
                }
            }
        }

        return Math.max(pluginInfo.buildInVersion, version);
    }

    /**
     * Get host application context of plugin
     */
    public Context getHostApplicationContext() {
        return hostContext;
    }

    /**
     * Get host application context of plugin
     */
    public Context getApplicationContext() {
        return hostContext;
    }

    /**
     * Built once, over the plugin file alone; a null result from the builder becomes a
     * RuntimeException on every call until one succeeds.
     */
    public AssetManager getAsset() {
        if (assetManager == null) {
            PluginAssetsHelper assetsHelper = new PluginAssetsHelper();
            assetsHelper.addPath(pluginInfo.pluginFile);
            assetManager = assetsHelper.build();
        }

        if (assetManager == null) {
            throw new RuntimeException("can not get plugin assets");
        }

        return assetManager;
    }

    /**
     * get plugin base context with access from different plugin's code
     */
    public Context getPluginBaseContext() {
        // Double-checked creation under this loader's lock. The plugin is deployed first, and
        // hookedContext is captured at this moment.
        if (pluginBaseContext == null) {
            synchronized (this) {
                if (pluginBaseContext == null) {
                    installBuildInPlugin(false);
                    pluginBaseContext = new PluginBaseContext(this, hookedContext);
                }
            }
        }
        return pluginBaseContext;
    }

    /**
     * Get plugin class loader
     */
    public PluginClassLoader getClassLoader() {
        // Created once under the lock. installBuildInPlugin runs before it, so the deploy
        // properties, and with them dependNames, are loaded before the parent loaders are chosen
        // from the manager.
        if (pluginClassLoader == null) {
            synchronized (this) {
                if (pluginClassLoader == null) {
                    installBuildInPlugin(false);
                    pluginClassLoader = new PluginClassLoader(pluginInfo, SHPluginMananger.mananger.getClassLoaderOfPlugins(dependNames));
                }
            }
        }

        return pluginClassLoader;
    }

    private <T> Class<T> findClass(String classname) throws ClassNotFoundException {
        return (Class<T>) getClassLoader().loadClass(classname);
    }

    /**
     * load class
     */
    public <T> Class<T> loadPluginClass(String className) {
        try {
            return findClass(className);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * newInstance instance
     */
    public <T> T newPluginInstance(String className) {
        Class<?> clz = null;
        try {
            clz = findClass(className);
            Object ins = clz.newInstance();
            return (T) ins;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Get plugin's application
     */
    public synchronized PluginApplication getApplication() {
        if (pluginApplication != null)
            return pluginApplication;

        init();
        if (dependNames != null) {
            for (String d : dependNames) {
                SHPluginLoader depPlugin = SHPluginMananger.mananger.loadPlugin(d);
                if (!depPlugin.pluginInfo.isLibrary)
                    depPlugin.getApplication();
            }
        }

        if (packageInfo != null && packageInfo.applicationInfo != null
                && packageInfo.applicationInfo.className != null) {
            try {
                Object ins = findClass(packageInfo.applicationInfo.className).newInstance();
                pluginApplication = (PluginApplication) ins;
            } catch (Exception e) {
                // 重新部署插件
                try {
                    installBuildInPlugin(true);
                } catch (Throwable que) {
                }

                throw new RuntimeException(packageInfo.applicationInfo.className
                        + " class can not be loaded", e);
            }
        } else {
            pluginApplication = new PluginApplication();
        }
        // The hooks are installed before featureFlags is read and before the base context is
        // built. That way attachBaseContext and onCreate already see the hooked context and the
        // plugin's own resource-id mode.
        ContextHookHelper.installHooks(hostContext, pluginApplication);
        hookedContext = ContextHookHelper.hookContext(hostContext, pluginApplication);
        featureFlags = pluginApplication.pluginFeatureFlags();
        pluginApplication.attachBaseContext(getPluginBaseContext());
        // Receivers are registered after attachBaseContext and before onCreate; registerReceivers
        // needs pluginApplication to be non-null.
        registerReceivers();
        pluginApplication.onCreate();

        return pluginApplication;
    }

    /**
     * Create component instance include activity. service. etc.
     *
     */
    public <T> T newComponent(String className) throws InstantiationException, IllegalAccessException {
        ensureLoaded();

        Class<?> clz = null;
        try {
            clz = findClass(className);
        } catch (ClassNotFoundException e) {
            throw new STeamerException(
                    "this is cause of Dexclassloader when loading dex file, and this exception should not crash app", e);
        }
        return (T) clz.newInstance();
    }

    /**
     * Create stub activity for plugin
     */
    public PluginActivity createStubPluginActivity(Activity base, int theme) {
        ensureLoaded();

        PluginActivity activity = new PluginActivity(this);
        activity.attachBaseContext(getPluginBaseContext());
        for (Field field : Activity.class.getDeclaredFields()) {
            if (field != null) {
                field.setAccessible(true);
                try {
                    if ("mApplication".equals(field.getName())) {
                        field.set(activity, getApplication());
                    } else {
                        field.set(activity, field.get(base));
                    }
                } catch (IllegalAccessException e) {
                    // ignore
                }
            }
        }

        activity.setTheme(theme);
        PluginActivityManager.getInstance().attachStubActivity(base, activity);
        return activity;
    }

    /**
     * load view by class name
     */
    public <T> T loadViewByClassName(String className, Context context)
            throws IllegalAccessException, InstantiationException, NoSuchMethodException,
            InvocationTargetException {
        ensureLoaded();

        Class<?> clz = null;
        try {
            clz = findClass(className);
        } catch (ClassNotFoundException e) {
            throw new STeamerException(
                    "this is cause of Dexclassloader when loading dex file, and this exception should not crash app", e);
        }
        return (T) clz.getConstructor(Context.class).newInstance(context);
    }

    /**
     * Load view by resource.
     */
    public <T> T loadViewByLayoutResource(String layoutResourceId, Context context) {
        ensureLoaded();

        final int layoutID = getPluginBaseContext().getResources().getIdentifier(layoutResourceId,
                "layout", pluginInfo.pluginName);
        T layoutView = null;
        ViewGroup parent = null;
        layoutView = (T) View.inflate(context, layoutID, parent);
        return layoutView;
    }

    /**
     * load resource id of type <strong>id</strong> by name in plugin apk
     *
     */
    public int loadIdResource(String id) {
        final Context pluginContext = getPluginBaseContext();
        int idResId = pluginContext.getResources()
                .getIdentifier(id, "id", pluginInfo.pluginName);
        return idResId;
    }

    /**
     * Library plugins have no application of their own, so for them only init runs.
     */
    private void ensureLoaded() {
        if (!pluginInfo.isLibrary) {
            getApplication();
        } else {
            init();
        }
    }

    /**
     * Is first load new plugin after it's installed ?
     */
    public boolean isNewDeploy() {
        return newDeploy;
    }

    /**
     * Returns null when no activity resolves. Resolving may rewrite pluginIntent's component. The
     * proxy class depends on the task affinity and on transparency, where an explicit TRANSPARENT
     * extra takes precedence over the activity's meta-data.
     */
    public Intent getProxyActivityIntent(Intent pluginIntent) {
        Intent proxyIntent = null;
        boolean autoLaunch = false;
        ActivityInfo activityInfo = resolveComponentInfo(pluginIntent, 0);
        SHPluginMananger mananger = SHPluginMananger.mananger;
        if (activityInfo != null) {
            ToolAdapter tools = TaskActivityFactory.create(mananger.getTaskAffinity(activityInfo));

            boolean isTransparent = false;
            if (pluginIntent.hasExtra("TRANSPARENT")) {
                isTransparent = pluginIntent.getBooleanExtra("TRANSPARENT", false);
            } else {
                if (activityInfo.metaData != null)
                    isTransparent = activityInfo.metaData
                            .getBoolean("TRANSPARENT");
            }
            Class<?> proxyComponent = isTransparent ? mananger.getProxyTransparentActivityOfTaskAffinity(activityInfo)
                    : mananger.getProxyActivityOfTaskAffinity(activityInfo);
            proxyIntent = PluginHostHelper.createProxyIntent(hostContext,
                    proxyComponent.getName(), pluginIntent.getComponent().getPackageName(),
                    pluginIntent);

            // The caller's flags pass through a fixed mask before being added to the proxy intent.
            proxyIntent.addFlags(pluginIntent.getFlags() & 0xdbfdffff);
            // The flags for the launch mode are added to pluginIntent, after the proxy intent has
            // already been created from it.
            switch (activityInfo.launchMode) {
                case ActivityInfo.LAUNCH_SINGLE_TOP:
                    pluginIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    break;
                case ActivityInfo.LAUNCH_SINGLE_INSTANCE:
                case ActivityInfo.LAUNCH_SINGLE_TASK:
                    pluginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    break;
            }

            // When pluginIntent carries any flag in this mask and the task's tool adapter matches
            // the component, the proxy is started without animation.
            if ((pluginIntent.getFlags() & 0x24020000) != 0
                    && tools.matches(pluginIntent.getComponent()) != null) {
                autoLaunch = true;
            }
            if (autoLaunch) {
                proxyIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            }
            proxyIntent.putExtra("TRANSPARENT", isTransparent);
            proxyIntent.putExtra("pluginTaskAffinity", mananger.getTaskAffinity(activityInfo));
        }

        return proxyIntent;
    }

    /**
     * Returns null when no service resolves. The original intent travels as the "pluginIntent"
     * extra, along with the package of the resolved component.
     */
    public Intent getProxyServiceIntent(Intent pluginIntent) {
        Intent proxyIntent = null;
        ServiceInfo serviceInfo = resolveComponentInfo(pluginIntent, 1);
        if (serviceInfo != null) {
            proxyIntent = new Intent(hostContext,
                    SHPluginMananger.mananger.getProxyService(serviceInfo));
            proxyIntent.putExtra("pluginName", pluginIntent.getComponent().getPackageName());
            proxyIntent.putExtra("pluginIntent", pluginIntent);
        }
        return proxyIntent;
    }

    /**
     * The action, categories, data and type are copied so that the proxy receiver's filters can
     * match, and the original intent is attached as an extra.
     */
    public Intent getProxyBroadcastIntent(Intent pluginIntent) {
        Intent proxyIntent = null;
        ActivityInfo receiverInfo = resolveComponentInfo(pluginIntent, 2);
        if (receiverInfo != null) {
            proxyIntent = new Intent(hostContext, SHPluginMananger.mananger.getProxyBroadcastReceiver(receiverInfo));
            proxyIntent.setAction(pluginIntent.getAction());
            if (pluginIntent.getCategories() != null) {
                for (String cat : pluginIntent.getCategories())
                    proxyIntent.addCategory(cat);
            }
            proxyIntent.setData(pluginIntent.getData());
            proxyIntent.setType(pluginIntent.getType());
            proxyIntent.putExtra("pluginName", pluginIntent.getComponent().getPackageName());
            proxyIntent.putExtra("pluginIntent", pluginIntent);
        }
        return proxyIntent;
    }

    public ActivityInfo getPluginActivityInfo(Intent intent) {
        return resolveComponentInfo(intent, 0);
    }

    public ServiceInfo getPluginServiceInfo(Intent intent) {
        return resolveComponentInfo(intent, 1);
    }

    public ActivityInfo getPluginReceiverInfo(Intent intent) {
        return resolveComponentInfo(intent, 2);
    }

    public ProviderInfo getPluginProviderInfo(Intent intent) {
        return resolveComponentInfo(intent, 3);
    }

    /**
     * Only the first match counts. Its component is written into the intent, and its filter info
     * is returned, or null when nothing matches.
     */
    private PluginIntentFilterInfo queryIntentBundle(final Intent intent,
                                                     final int type) {
        final List<PluginPackageManager.PluginIntentMatch> comps = getPluginPackageManager()
                .queryPluginIntentBundle(intent, type);
        PluginIntentFilterInfo result = null;
        if (comps.size() > 0) {
            ComponentName comp0 = comps.get(0).component;
            intent.setComponent(comp0);
            result = comps.get(0).filterInfo;
        }
        return result;
    }

    /**
     * An explicit component in this plugin's package or the host's is looked up in this plugin.
     * The component is then rewritten to the plugin package when found, and to the host package
     * when not. For example, "a.host/.Main" becomes "a.plug/.Main" if the plugin declares it. Any
     * other intent is matched by the package manager, and the first match may belong to a
     * different plugin, whose loader supplies the info.
     */
    private <T extends ComponentInfo> T resolveComponentInfo(Intent intent, int type) {
        ComponentName component = intent.getComponent();
        T result = null;
        if (component != null && (component.getPackageName().equals(pluginInfo.pluginName) || component.getPackageName().equals(hostContext.getPackageName()))) {
            result = getPluginComponentInfo(component.getClassName(), type);
            if (result == null) {
                intent.setComponent(new ComponentName(hostContext.getPackageName(), component.getClassName()));
            } else {
                intent.setComponent(new ComponentName(pluginInfo.pluginName, component.getClassName()));
            }
        } else {
            List<PluginPackageManager.PluginIntentMatch> comps = getPluginPackageManager().queryPluginIntentBundle(intent, type);
            if (comps.size() > 0) {
                ComponentName comp0 = comps.get(0).component;
                intent.setComponent(comp0);
                SHPluginLoader targetPlugin = SHPluginMananger.sharedInstance(hostContext).loadPlugin(comp0.getPackageName());
                result = targetPlugin.getPluginComponentInfo(comp0.getClassName(), type);
            }
        }

        return result;
    }

    /**
     * Get plugin's registered receiver application
     */
    public BroadcastReceiver getBroadcastReceiver(String name) {
        BroadcastReceiver receiver = receiverCache.get(name);
        if (receiver == null) {
            try {
                receiver = (BroadcastReceiver) newComponent(name);
                receiverCache.put(name, receiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return receiver;
    }

    /**
     * Only receivers absent from the manifest are registered dynamically on the plugin
     * application. Manifest receivers are instead reached through handleBroadcastIntent.
     */
    private void registerReceivers() {
        Set<PluginIntentFilterInfo> filterInfos = getPluginPackageManager().getReceiverIntentFilters(
                pluginInfo.pluginName);
        if (filterInfos != null) {
            for (PluginIntentFilterInfo info : filterInfos) {
                BroadcastReceiver receiver = getBroadcastReceiver(info.className);
                if (receiver != null && pluginApplication != null) {
                    ActivityInfo receiverInfo = getPluginComponentInfo(info.className, 2);
                    if (!info.manifestRegistered) {// not registered in manifest
                        pluginApplication.registerReceiver(receiver, info.filter);
                    }
                }
            }
        }
    }

    /**
     * 解析隐式intent,启动plugin中on manifest receiver
     */
    public void handleBroadcastIntent(Intent intent) {
        ComponentName component = intent.getComponent();

        if (component == null) {//query implicit intent
            // An implicit intent stops here if it has no match, or if its match is dynamically
            // registered while the application already exists, since that registration receives
            // it. Otherwise it goes on only if the match belongs to this plugin.
            PluginIntentFilterInfo info = queryIntentBundle(intent, 2);
            if ((info == null || !info.manifestRegistered) && pluginApplication != null) {
                return;
            }

            component = intent.getComponent();
            if (component == null || !component.getPackageName().equals(pluginInfo.pluginName)) {
                return;
            }
        }
        // Creates the application if needed. The extras class loader is set so that Parcelable
        // extras defined by plugin classes can be read, and onReceive gets the plugin application
        // as its context.
        getApplication();
        intent.setExtrasClassLoader(getClassLoader());

        String className = component.getClassName();
        BroadcastReceiver receiver = getBroadcastReceiver(className);
        if (receiver != null) {
            receiver.onReceive(getApplication(), intent);
        } else {
            Log.e("PLUGINHOST",
                    "handle Intent but pluginBroadcastRecevier is null. pluginIntent:" + intent);
        }
    }

    /**
     * Notify plugin state was changed.
     */
    public void notifyUpdateStateChanged(final int state) {
        PluginHandlerThread.mainHandler().post(new Runnable() {
            @Override
            public void run() {
                for (PluginStateListener listener : stateListeners.values()) {
                    listener.onPluginStateChanged(SHPluginLoader.this, state);
                }
            }
        });

        if (state == 6) {
            Intent intent = new Intent(
                    "com.sohu.steamer.action.UPDATE_SUCCESS");
            intent.putExtra("pluginName", pluginInfo.pluginName);
            hostContext.sendBroadcast(intent);
        }
    }

    /**
     * Delivered on the main thread through notifyInitialized; ok is false when init threw.
     */
    public interface OnPluginInitCallback {
        void onPluginInited(SHPluginLoader pluginLoader, boolean ok);
    }

    /**
     * Wraps each registered listener. On state 6 it unregisters the wrapped listener, making it
     * one-shot after success. On states 5 and 7 it clears the cached update info so the next
     * download asks again. Every state is then forwarded.
     */
    public static class DefaultPluginStateListener implements PluginStateListener {
        private final PluginStateListener listener;

        public DefaultPluginStateListener(PluginStateListener listener) {
            this.listener = listener;
        }

        @Override
        public void onPluginStateChanged(SHPluginLoader pluginLoader, int state) {
            switch (state) {
                case 6:
                    pluginLoader.unregisterPluginStateListener(listener);
                    break;
                case 5:
                case 7:
                    pluginLoader.setPluginUpdateInfo(null);
                    break;
            }
            listener.onPluginStateChanged(pluginLoader, state);
        }

        @Override
        public void onPluginProgress(SHPluginLoader pluginLoader, long loaded, long total) {
            listener.onPluginProgress(pluginLoader, loaded, total);
        }
    }

    /**
     * Both callbacks arrive through the main handler, on the main thread.
     */
    public interface PluginStateListener {
        void onPluginStateChanged(SHPluginLoader pluginLoader, int state);

        /**
         * On downloading
         */
        void onPluginProgress(SHPluginLoader pluginLoader, long loaded, long total);
    }
}
