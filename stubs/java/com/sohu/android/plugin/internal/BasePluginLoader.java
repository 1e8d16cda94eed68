package com.sohu.android.plugin.internal;

import android.content.Context;
import android.text.TextUtils;

import com.sohu.android.plugin.content.PluginInfo;
import com.sohu.android.plugin.utils.FileUtils;
import com.sohu.android.plugin.utils.IOUtils;
import com.sohu.android.plugin.utils.STeamerUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Stand-in for the plug-in framework's BasePluginLoader (written from its subclasses SHPluginLoader
 * and SHPatchLoader): where a plug-in lives on disk (deploy dir, plug-in file, data and library
 * dirs), whether it is built in (shipped under assets/SHPlugins/&lt;name&gt;) or installed, and
 * installing or removing its file.
 */
public abstract class BasePluginLoader {
    static final String PLUGIN_FILE = "deploy_plugin_v2.jar";
    static final String OK_FILE = "deploy_plugin_v2.ok";
    static final String BUILD_IN_DIR = "SHPlugins";

    protected Context hostContext;
    protected PluginInfo pluginInfo;
    protected volatile boolean initialized;

    public boolean isInited() {
        return initialized;
    }

    protected void initPluginInfo(String pluginName) {
        pluginInfo = new PluginInfo();
        pluginInfo.pluginName = pluginName;
    }

    protected void initPaths() {
        File deployDir = new File(STeamerUtils.getSTeamerDir(hostContext), pluginInfo.pluginName);
        File dataDir = new File(hostContext.getDir("steamer_data", Context.MODE_PRIVATE), pluginInfo.pluginName);
        pluginInfo.deployDir = deployDir.getAbsolutePath();
        pluginInfo.pluginFile = new File(deployDir, PLUGIN_FILE).getAbsolutePath();
        pluginInfo.dataDir = dataDir.getAbsolutePath();
        pluginInfo.libraryDir = new File(dataDir, "lib").getAbsolutePath();
    }

    /** Reads what the host ships of the plug-in: its split count, version and build time. */
    protected void initContext() {
        String dir = BUILD_IN_DIR + "/" + pluginInfo.pluginName;
        String[] entries = null;
        try {
            entries = hostContext.getAssets().list(dir);
        } catch (IOException e) {
            entries = null;
        }
        int splits = 0;
        if (entries != null) {
            for (String entry : entries) {
                if (entry.startsWith("deploy_plugin.jet")) {
                    splits++;
                }
            }
        }
        pluginInfo.buildInSplit = splits;
        if (splits == 0) {
            return;
        }
        InputStream in = null;
        try {
            in = getPluginResource("deploy_plugin.properties");
            Properties prop = new Properties();
            prop.load(in);
            String version = prop.getProperty("deploy.plugin.version");
            if (!TextUtils.isEmpty(version)) {
                pluginInfo.buildInVersion = Integer.valueOf(version);
            }
            String buildTime = prop.getProperty("deploy.plugin.buildTime");
            if (!TextUtils.isEmpty(buildTime)) {
                pluginInfo.buildInBuildTime = Long.valueOf(buildTime);
            }
        } catch (Exception e) {
            // no shipped properties: version and build time stay 0
        } finally {
            IOUtils.closeQuietly(in);
        }
    }

    public boolean isBuildIn() {
        return pluginInfo.buildInSplit > 0;
    }

    public boolean isInstalled() {
        return new File(pluginInfo.deployDir, OK_FILE).exists() && new File(pluginInfo.pluginFile).exists();
    }

    protected void prepareDataDir() {
        FileUtils.mkdirs(pluginInfo.dataDir);
        FileUtils.mkdirs(pluginInfo.deployDir);
    }

    /** The dependencies' infos are read with the deploy properties; here their library dirs are made. */
    protected void loadDependencyInfo() {
        if (pluginInfo.depends != null) {
            for (PluginInfo depend : pluginInfo.depends) {
                if (depend != null && depend.libraryDir != null) {
                    FileUtils.mkdirs(depend.libraryDir);
                }
            }
        }
    }

    protected String getSplitSuffix(int index) {
        return index == 0 ? "" : String.valueOf(index);
    }

    protected InputStream getPluginResource(String name) throws IOException {
        return hostContext.getAssets().open(BUILD_IN_DIR + "/" + pluginInfo.pluginName + "/" + name);
    }

    /** Removes what an earlier deploy left in the deploy dir besides the new plug-in file and its marker. */
    protected void resetAfterDeploy(File pluginFile) throws IOException {
        File[] files = new File(pluginInfo.deployDir).listFiles();
        if (files != null) {
            for (File f : files) {
                if (!f.equals(pluginFile) && !f.getName().equals(OK_FILE)) {
                    FileUtils.deleteRecyle(f);
                }
            }
        }
    }

    /** Installs the plug-in from the given stream: writes its file, then the marker. */
    public synchronized void install(InputStream source) throws IOException {
        FileUtils.mkdirs(pluginInfo.deployDir);
        File pluginFile = new File(pluginInfo.pluginFile);
        File okFile = new File(pluginInfo.deployDir, OK_FILE);
        okFile.delete();
        FileUtils.copyToFile(source, pluginFile);
        resetAfterDeploy(pluginFile);
        okFile.createNewFile();
    }

    public synchronized void uninstall() {
        FileUtils.deleteRecyle(new File(pluginInfo.deployDir));
        FileUtils.deleteRecyle(new File(pluginInfo.libraryDir));
        initialized = false;
    }
}
