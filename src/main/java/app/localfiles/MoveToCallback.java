/*
 * Handles the destination chosen in the move picker. An empty path is ignored. A destination under
 * the synced folders path is copied by the localCopyToSyncFolder command, and CopyToSyncCallback
 * then deletes the sources. Any other path starts the moveFiles chain on a background thread.
 */
package app.localfiles;

import app.module.AppController;
import app.file.StoragePaths;
import app.fileselect.SyncFolderSelectDialog;

import com.fx.data.FmParams;

import java.util.List;

import app.ui.support.CommonUtil;

class MoveToCallback implements SyncFolderSelectDialog.FolderSelectCallback {

    final List items;
    final LocalFileModule module;

    MoveToCallback(LocalFileModule module, final List items) {
        this.module = module;
        this.items = items;
    }
    @Override
    public void onFolderSelected(final String destFolderPath, String action) {
        if (CommonUtil.isEmpty(destFolderPath)) {
            return;
        }

        if (destFolderPath.startsWith(StoragePaths.getSyncedFoldersPath())) {
            FmParams params = new FmParams();
            // The items go in slot 1 and the destination in slot 2, the same layout the copy
            // dialog uses.
            params.setValue(1, items);
            params.setValue(2, destFolderPath);

            AppController.getInstance().getBookmarkMgr().execute("localCopyToSyncFolder",
                    params, new CopyToSyncCallback(this));
        } else {
            AppController.getInstance().getToolbar().runInBackground(new MoveToRunnable(this, destFolderPath));
        }
    }
}
