/*
 * Runnable for one name clash during a sync. It asks the user whether to replace the existing
 * file, then on a background thread deletes the target and queues the source for upload when told
 * to replace. Each answer decrements the parent module's pendingCount, and the answer that brings
 * it to zero starts download tasks for the parent's file list.
 */
package com.fx.module.cloud;

import app.module.AppController;
import app.files.FileRecord;
import app.file.FileUtils2;

import java.util.ArrayList;
import java.util.List;

class CloudModule$SyncRunnable$Action implements Runnable {

    final SyncRunnable parent;

    final FileRecord sourceFile;

    final FileRecord targetFile;

    CloudModule$SyncRunnable$Action(SyncRunnable parent, FileRecord sourceFile, FileRecord targetFile) {
        this.parent = parent;
        this.sourceFile = sourceFile;
        this.targetFile = targetFile;
    }

    public void run() {
        FileUtils2.showReplaceDialog(FileUtils2.getFileName(sourceFile.path), new FileUtils2.ReplaceCallback(){
            public void onChoice(final boolean replace, int index) {
                AppController.getInstance().getToolbar().runInBackground(new Runnable(){
                    public void run() {
                        if (replace) {
                            // The target is removed through deleteFiles as a one-entry list before
                            // the source is queued for upload with the flag set to true.
                            List<FileRecord> list = new ArrayList();
                            list.add(targetFile);
                            CloudState state = parent.cloudModule.currentAccount;
                            state.document.deleteFiles(state, list);
                            parent.cloudModule.addUploadTask(sourceFile, true);
                        }

                        // the last answered dialog finishes the sync
                        if (--parent.cloudModule.pendingCount == 0) parent.cloudModule.addDownloadTasks(parent.files);
                    }
                });
            }
        });
    }
}
