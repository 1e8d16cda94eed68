package com.fx.module.cloud;

import app.module.AppController;
import app.file.FileUtils2;
import app.files.FileRecord;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Looks up each local file among the remote files of the current cloud folder.
 */
class  SyncRunnable implements Runnable {

    /**
     * Owning module; its pendingCount and onFilesProcessed track the batch.
     */
    final CloudModule cloudModule;
    /**
     * Local FileRecords to sync; the raw List is cast per element in run().
     */
    final List files;

    SyncRunnable(final CloudModule cloudModule, final List files) {

        this.cloudModule = cloudModule;
        this.files = files;
    }

    /**
     * Fetches the remote listing once, then matches every local file against it.
     */
    public void run() {

        FileRecord cloudRoot = cloudModule.docManager.getCurrentFolder();
        ArrayList remoteDocs = new ArrayList();

        cloudModule.currentAccount.document.pickFiles(AppController.getInstance().getActivity(),
                                                  cloudModule.currentAccount,
                                                  cloudRoot,
                                                  remoteDocs);

        // Set before the loop so the count covers the whole batch, including files that find a
        // match.
        cloudModule.pendingCount = files.size();

        for (Iterator itFile = files.iterator(); itFile.hasNext(); ) {

            FileRecord localDoc = (FileRecord) itFile.next();
            FileRecord remoteDoc = FileUtils2.findItemByPath(localDoc.folder, remoteDocs);
            if (remoteDoc != null) {

                // A path match is a conflict; it goes to CloudModule$SyncRunnable$Action on the UI thread and
                // does not count down here.
                AppController.getInstance().getToolbar().runOnMain(new CloudModule$SyncRunnable$Action(this, localDoc, remoteDoc));
            }
            else {
                cloudModule.addUploadTask(localDoc, false);
                // Whichever unmatched file brings the count to zero triggers onFilesProcessed once
                // for the batch.
                if (--cloudModule.pendingCount == 0) {
                    cloudModule.addDownloadTasks(files);
                }
            }
        }
    }
}
