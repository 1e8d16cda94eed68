package com.zaltero.uiextensions.modules.snapshot;

/** Where the snapshot tool saves the page images it takes. */
public class SnapshotStorage {
    private static String sSaveDir;

    /** Sets the folder the snapshot images are saved in. */
    public static void setSaveDir(String dir) {
        sSaveDir = dir;
    }
}
