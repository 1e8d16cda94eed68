/*
 * Installs and loads a hot-fix patch bundled with the host app. A singleton bound to the first
 * Context sets up plugin info for "<package>.fix.patch". init then installs the built-in patch
 * file, copies a spec archive from assets, and loads that archive without checks. Only if that
 * load succeeds does it load the patch file with host checks, recording the outcome in
 * patchLoaded. Host checks compare version code, build uid, host uuid and build time against
 * values read from deploy_plugin.properties inside the patch archive. Loaded code goes to
 * PatchEngine with sohufix_opt as its output directory, which is cleared on redeploy and
 * uninstall.
 */
package com.sohu.android.plugin.sohufix;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.sohu.android.plugin.crash.CrashReporter;
import com.sohu.android.plugin.exception.STeamerException;
import com.sohu.android.plugin.internal.BasePluginLoader;
import com.sohu.android.plugin.utils.FileUtils;
import com.sohu.android.plugin.utils.IOUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.zip.ZipFile;

/**
 * patch 插件管理
 */
public final class SHPatchLoader extends BasePluginLoader {

    // patch data
    private boolean installed;
    /**
     * buildUid, hostUuid and buildTime hold the host's own values given to init, compared in
     * loadPatch against those read from the patch archive.
     */
    private String buildUid;
    private String hostUuid;
    private long buildTime;
    /**
     * True only when both the spec load and the checked patch load succeeded.
     */
    private boolean patchLoaded;
    private final PatchEngine patchEngine = new PatchEngine();

    private static SHPatchLoader instance;


    private SHPatchLoader(Context context) {
        this.hostContext = context;
        this.initPluginInfo(this.hostContext.getPackageName() + ".fix.patch");
        this.initPaths();
        this.initContext();
    }

    /**
     * The context from the first call is kept for the singleton's lifetime; contexts passed to
     * later calls are ignored.
     */
    public static SHPatchLoader newInstance(Context context) {
        if (instance == null) {
            synchronized (SHPatchLoader.class) {
                if (instance == null) {
                    instance = new SHPatchLoader(context);
                }
            }
        }

        return instance;
    }


    /**
     * initialized is set only at the end. An IOException while copying the spec returns early, and
     * any other Throwable is saved through CrashReporter; either way initialized stays false, so a
     * later call runs the whole sequence again.
     */
    public synchronized void init(String buildUid, String hostUuid, long buildTime) {
        try {
            if (isInited()) {//已经初始化过
                return;
            }
            this.buildUid = buildUid;
            this.hostUuid = hostUuid;
            this.buildTime = buildTime;

            FileUtils.mkdirs(this.pluginInfo.dataDir);
            this.prepareDataDir();

            this.installBuildInPlugin();

            String specPath = "";
            try {//spec配置文件不在patch中读取，而是直接应用assets中
                // The spec archive is copied once from the asset sohu_spec.png to
                // dataDir/sohu_spec.jar; an existing copy is reused, so a changed asset takes
                // effect only after the old copy is removed.
                File specFile = new File(this.pluginInfo.dataDir, "sohu_spec.jar");
                if (!specFile.exists()) {
                    FileUtils.copyToFile(this.hostContext.getAssets().open("sohu_spec.png"), specFile);
                }
                specPath = specFile.getAbsolutePath();
            } catch (IOException e) {
                Log.e("SHPatchLoader", "copy error sohu_spec.png");
                e.printStackTrace();
                return;
            }

            // The spec is loaded with checkHostConfig false, which skips the version and uid
            // checks; the patch is attempted only if the spec loaded.
            if (!this.loadPatch(false, specPath)) {
                Log.i("SHPatchLoader", "init failed");
            } else {
                Log.i("SHPatchLoader", "init ok");

                this.patchLoaded = this.loadPatch(true, this.pluginInfo.pluginFile);
            }
            this.initialized = true;
        } catch (Throwable e) {
            CrashReporter.saveError(e);
        }

    }

    /**
     * A non-built-in plugin is only read from an already deployed file. For a built-in one, the
     * marker deploy_plugin_v2.ok together with the plugin file means it is already deployed;
     * otherwise both are deleted and the file is rebuilt from bundled pieces.
     */
    public synchronized void installBuildInPlugin() {
        File pluginFile = new File(this.pluginInfo.pluginFile);
        File deployFile = new File(this.pluginInfo.deployDir, "deploy_plugin_v2.ok");

        if (!this.isBuildIn()) {
            if (!installed && deployFile.exists() && pluginFile.exists()) {
                this.loadDeployProperties();
                this.installed = true;
            }
            return;
        }

        if (deployFile.exists() && pluginFile.exists()) {
            this.loadDeployProperties();
            this.installed = true;
            return;
        }

        InputStream from = null;
        try {
            pluginFile.delete();
            deployFile.delete();

            // The bundled patch may be stored as buildInSplit pieces, each copied into the same
            // pluginFile in index order (i = 0, 1, 2 for three pieces).
            for (int i = 0; i < pluginInfo.buildInSplit; ++i) {
                from = getPluginResource("deploy_plugin.jet" + getSplitSuffix(i));
                FileUtils.copyToFile(from, pluginFile, true);
                from.close();
            }

            this.loadDeployProperties();
            this.resetAfterDeploy(pluginFile);
            // The marker is created last, after the properties are read and old outputs cleared,
            // so an interrupted install leaves no marker and is redone on the next call.
            deployFile.createNewFile();

            this.installed = deployFile.exists();
        } catch (Exception e) {
            // The failure is rethrown unchecked; init's Throwable handler catches it and records
            // it.
            throw new STeamerException(
                    "Error when install build-in plugin. plugin name: " + pluginInfo.pluginName, e);
        }
    }

    @Override
    protected void resetAfterDeploy(File latestPluginFile) throws IOException {
        final String deployPluginFileName = "deploy_plugin_v2";
        File dexFile = new File(this.pluginInfo.dataDir + File.separator + deployPluginFileName + ".dex");
        dexFile.delete();
        FileUtils.deleteRecyle(new File(this.pluginInfo.dataDir, "sohufix_opt"));//清除patch目录所有patch文件
        super.resetAfterDeploy(latestPluginFile);
    }

    /**
     * Reports every failure as false instead of throwing, and logs the reason.
     */
    public boolean loadPatch(boolean checkHostConfig, String pluginFile) {
        try {
            if (this.hostContext == null || pluginFile == null) {
                Log.e("SHPatchLoader", "invalid param");
                return false;
            }

            File pluginFileTest = new File(pluginFile);
            if (!pluginFileTest.exists()) {
                Log.e("SHPatchLoader", pluginFile + " is not exist");
                return false;
            }

            // If the version lookup fails, appVersionCode stays 0 and is compared against
            // hostVersion as 0.
            int appVersionCode = 0;
            if (checkHostConfig) {
                //检查版本是否匹配
                this.loadDeployProperties();
                try {
                    appVersionCode = this.hostContext.getPackageManager().getPackageInfo(this.hostContext.getPackageName(), 0).versionCode;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
            // A host version mismatch uninstalls the patch, while the uid and build-time
            // mismatches below only reject this load.
            if (checkHostConfig && appVersionCode != this.pluginInfo.hostVersion) {
                this.uninstall();
                return false;
            }

            if (checkHostConfig) {//只对patch文件进行uid检测，sohu_spec.jar不检测
                //检查编译信息
                if (TextUtils.isEmpty(this.buildUid) || (!buildUid.equals(this.pluginInfo.buildUid))) {
                    Log.e("SHPatchLoader", "buildUid not match");
                    return false;
                }
                if (TextUtils.isEmpty(this.hostUuid) || (!hostUuid.equals(this.pluginInfo.hostUuid))) {
                    Log.e("SHPatchLoader", "hostUuid not match");
                    return false;
                }


                // The patch must be built no earlier than the host: host 1000 and patch 999 is
                // rejected, while equal times pass.
                if (this.buildTime > this.pluginInfo.buildTime) {
                    Log.e("SHPatchLoader", "app buildTime > pluginInfo.buildTime");
                    return false;
                }
            }


            // mkdir creates a single level; dataDir itself is created in init.
            File optdir = new File(this.pluginInfo.dataDir, "sohufix_opt");
            optdir.mkdir();

            Log.d("SHPatchLoader", "loadPatch " + pluginFile);
            this.patchEngine.loadPatch(pluginFile, optdir.getAbsolutePath());

            return true;

        } catch (Exception e) {
            Log.e("SHPatchLoader", "loadPatch " + pluginFile + " failed");
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Only non-empty properties overwrite pluginInfo, so missing keys keep earlier values. An
     * unparsable buildTime is ignored, but an unparsable hostVer throws into the outer handler and
     * stops reading the later keys; a missing properties entry fails the same way.
     */
    private void loadDeployProperties() {
        ZipFile modPlugin = null;
        InputStream in = null;
        try {
            Properties prop = new Properties();
            modPlugin = new ZipFile(this.pluginInfo.pluginFile);
            in = modPlugin.getInputStream(modPlugin.getEntry("deploy_plugin.properties"));
            prop.load(in);
            String hostVersion = prop.getProperty("deploy.plugin.hostVer", null);
            if (!TextUtils.isEmpty(hostVersion)) {
                this.pluginInfo.hostVersion = Integer.valueOf(hostVersion);
            }

            String buildUid = prop.getProperty("deploy.plugin.buildUid", null);
            if (!TextUtils.isEmpty(buildUid)) {
                this.pluginInfo.buildUid = buildUid;
            }

            String hostUuid = prop.getProperty("deploy.plugin.hostUuid", null);
            if (!TextUtils.isEmpty(hostUuid)) {
                this.pluginInfo.hostUuid = hostUuid;
            }

            String buildTime = prop.getProperty("deploy.plugin.buildTime", null);
            if (!TextUtils.isEmpty(buildTime)) {
                try {
                    this.pluginInfo.buildTime = Long.valueOf(buildTime);
                } catch (Exception ex) {
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Log.w("SHFixManager", "Plugin: " + pluginInfo.pluginName + "do not has plugin_deploy.properties");
        } finally {
            IOUtils.closeQuietly(in);
            IOUtils.closeQuietly(modPlugin);
        }
    }

    @Override
    public void uninstall() {
        super.uninstall();
        FileUtils.deleteRecyle(new File(this.pluginInfo.dataDir, "sohufix_opt"));
    }
}
