package com.fx.module.syncfolder;

/**
 * The states and actions of files in the sync folder; their ordinals are what sync records store.
 */
public class SyncFolderConstants {

    public enum SyncStatus {
        StandBy, Running, Done, Failed
    }

    public enum SyncAction {
        Create, Upload, Download, Update, Rename, Delete
    }
}
