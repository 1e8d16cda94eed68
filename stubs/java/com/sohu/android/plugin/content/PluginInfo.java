package com.sohu.android.plugin.content;

/**
 * Stand-in for the plug-in framework's PluginInfo (written from its callers, SHPluginLoader,
 * SHPatchLoader and BasePluginLoader): what is known of one plug-in, its paths and the values of its
 * deploy properties.
 */
public class PluginInfo {
    public String pluginName;
    public String pluginFile;
    public String deployDir;
    public String dataDir;
    public String libraryDir;
    public PluginInfo[] depends;
    public String pluginUUID;
    public int hostVersion;
    public int minSTeamerVersion;
    public boolean isLibrary;
    public long buildTime;
    public boolean isPatch;
    public int patchVersion;
    public int buildInVersion;
    public long buildInBuildTime;
    public int buildInSplit;
    public String buildUid;
    public String hostUuid;
}
