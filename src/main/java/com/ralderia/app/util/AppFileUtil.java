package com.ralderia.app.util;

import java.io.File;

/**
 * File name and folder helpers.
 */
public class AppFileUtil {

    /**
     * The last part of a path, after the last '/'; "" for null.
     */
    public static String getFileName(String path) {
        if (path == null) {
            return "";
        }
        int index = path.lastIndexOf('/');
        return index < 0 ? path : path.substring(index + 1);
    }

    /**
     * Deletes what the folder holds, and the folder itself when deleteSelf is set.
     */
    public static boolean deleteFolder(File folder, boolean deleteSelf) {
        if (folder == null || !folder.exists()) {
            return false;
        }
        boolean ok = true;
        File[] children = folder.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    ok &= deleteFolder(child, true);
                } else {
                    ok &= child.delete();
                }
            }
        }
        if (deleteSelf) {
            ok &= folder.delete();
        }
        return ok;
    }
}
