/*
 * Background task that downloads the selected cloud file to a local path through the provider's
 * authorize call. On success it opens the file in the reader or shares it, depending on mode.
 */
package com.fx.module.cloud;

import com.fx.app.ui.ToolbarItem;

import app.module.AppController;
import app.share2.ShareHelper;
import app.file.FileUtils2;
import app.file.StoragePaths;

import java.io.File;

class CloudModule$OpenFileTask implements Runnable {

    final CloudModule module;

    // 0 opens the downloaded file, 1 shares it
    final int mode;

    final ToolbarItem.ToolbarItemState state;

    CloudModule$OpenFileTask(CloudModule module, int mode, ToolbarItem.ToolbarItemState state) {
        this.module = module;
        this.mode = mode;
        this.state = state;
    }

    public void run() {
        // Opening writes into the synced folders directory under the label's file name. Sharing
        // writes into the cache directory with the label appended as is, so the label "a.pdf"
        // gives syncedPath + "/a.pdf" or cacheDir + "a.pdf".
        final String path = (mode == 0) ? StoragePaths.getSyncedFoldersPath() + "/" + FileUtils2.getFileName(state.label) : StoragePaths.ensureCacheDir() + state.label;
        File file = new File(path);
        // Any old copy at that path is removed before the download.
        if (file.exists()) file.delete();

        int status = module.currentAccount.document.authorize(AppController.getInstance().getActivity(), module.currentAccount, state.data, path, 0);
        // The progress dialog is hidden whatever the outcome; a non-zero status ends the task with
        // nothing opened or shared.
        module.dismissProgressDialog();
        if (status == 0) {
            AppController.getInstance().getToolbar().runOnMain(new Runnable(){
                public void run() {
                    if (mode == 0) {
                        AppController.getInstance().getReader().openDocument(path, null);
                    } else if (mode == 1) {
                        ShareHelper.shareFile(AppController.getInstance().getContext(), path);
                    }
                }
            });
        }
    }
}
