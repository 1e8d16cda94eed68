package com.fx.module.cloud;

import com.zaltero.mobile.pdf.lite.R;
import com.fx.app.ui.ToolbarItem.ToolbarItemBase;
import com.fx.app.ui.ToolbarItem.ToolbarItemState;
import com.fx.util.res.FmResource;

import java.io.File;

import app.module.AppController;
import app.cloud2.CloudPermissions;
import app.files.FileRecord;
import app.menu.MenuItem2;
import app.sync.CloudFile;
import app.sync.SyncFileUtils;
import app.sync.SyncFolderManager;
import app.sync.SyncQueue;

/**
 * Toolbar entry that stops syncing a cloud folder: its queued and running work is cancelled and
 * the folder is no longer pending. The folder stays a sync folder.
 */
class StopSyncAction extends ToolbarItemBase {

    final CloudModule cloudModule;

    StopSyncAction(final CloudModule cloudModule) {
        super();
        this.cloudModule = cloudModule;
    }

    public int getTag() {
        return 35;
    }

    public String getText() {
        return FmResource.getString(R.string.sync_stop);
    }

    public int getIcon() {
        return R.drawable.sync_failed;
    }

    public MenuItem2 getState() {
        return null;
    }

    /**
     * The sync folder kept for this cloud folder, matched the way saveSyncItem stores it: by
     * provider, account and folder id, or by folder name for Dropbox. Null when it is not synced.
     */
    static CloudFile findSyncFolder(CloudModule module, FileRecord record) {
        String base = module.currentAccount.document.getName() + File.separator + module.currentAccount.ownerId + File.separator;
        for (CloudFile item : SyncFolderManager.getInstance().listItems(null)) {
            if (item.path.equals(base + record.id) || item.namePath.equals(base + record.name)) {
                return item;
            }
        }
        return null;
    }

    public boolean isVisible(ToolbarItemState itemState) {
        if (!CloudPermissions.checkZalteroCloudAccess(true)) {
            return false;
        }
        final CloudFile item = findSyncFolder(cloudModule, itemState.data);
        if (item == null) {
            return false;
        }
        AppController.getInstance().getToolbar().runInBackground(new Runnable() {
            @Override
            public void run() {
                // Cancelling by the folder's rooted path also marks the folder not pending.
                SyncQueue.getInstance().cancelByPrefix(SyncFileUtils.getRootedPath(item));
            }
        });
        return true;
    }

    /**
     * Enabled on home tab 2 for folders of a provider that syncs and that are sync folders.
     */
    public boolean isEnabled(ToolbarItemState itemState) {
        if (AppController.getInstance().getHomeView().getCurrentTab() == 2 && itemState.data.type == 7
                && cloudModule.isThirdPartyCloud()) {
            return findSyncFolder(cloudModule, itemState.data) != null;
        }
        return false;
    }
}
