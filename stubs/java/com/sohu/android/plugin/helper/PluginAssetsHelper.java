package com.sohu.android.plugin.helper;

import android.content.res.AssetManager;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the plug-in framework's PluginAssetsHelper (written from its caller,
 * SHPluginLoader.getAsset): builds an AssetManager over the plug-in files added; null when the
 * platform refuses.
 */
public class PluginAssetsHelper {
    private final List<String> paths = new ArrayList<String>();

    public void addPath(String path) {
        paths.add(path);
    }

    public AssetManager build() {
        try {
            AssetManager assets = AssetManager.class.newInstance();
            Method addAssetPath = AssetManager.class.getMethod("addAssetPath", String.class);
            for (String path : paths) {
                if (((Integer) addAssetPath.invoke(assets, path)) == 0) {
                    return null;
                }
            }
            return assets;
        } catch (Exception e) {
            return null;
        }
    }
}
