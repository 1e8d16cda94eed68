package com.fx.module.cloud;

import android.view.View;

import com.zaltero.mobile.pdf.lite.R;
import com.fx.app.ui.ToolbarItem.ToolbarItemBase;
import com.fx.app.ui.ToolbarItem.ToolbarItemState;
import com.fx.util.res.FmResource;

import java.io.File;

import app.module.AppController;
import app.cloud2.CloudPermissions;
import app.file.FileUtils2;
import app.file.StoragePaths;
import app.menu.MenuItem2;
import app.sync.CloudFile;
import app.sync.SyncFileUtils;
import app.sync.SyncFolderManager;
import app.sync.SyncQueue;
import dialog.InputDialog;

/**
 * Toolbar entry that takes a cloud folder out of sync. After a warning, its sync work is
 * cancelled, the local copy under the synced folders is deleted and the folder is dropped from the
 * sync tree; the cloud folder itself is kept.
 */
class RemoveSyncAction extends ToolbarItemBase {

    final CloudModule cloudModule;

    RemoveSyncAction(final CloudModule cloudModule) {
        super();
        this.cloudModule = cloudModule;
    }

    public int getTag() {
        return 36;
    }

    public String getText() {
        return FmResource.getString(R.string.sync_removed);
    }

    public int getIcon() {
        return R.drawable.nui_ic_file_delete;
    }

    public MenuItem2 getState() {
        return null;
    }

    public boolean isVisible(ToolbarItemState itemState) {
        if (!CloudPermissions.checkZalteroCloudAccess(true)) {
            return false;
        }
        final CloudFile item = StopSyncAction.findSyncFolder(cloudModule, itemState.data);
        if (item == null) {
            return false;
        }
        final InputDialog dialog = new InputDialog(AppController.getInstance().getActivity());
        dialog.setTitle(FmResource.getString(R.string.nui_warning));
        dialog.getInputView().setVisibility(View.GONE);
        dialog.getPromptView().setVisibility(View.VISIBLE);
        dialog.getPromptView().setText(FmResource.getString(R.string.sync_delete_local));
        dialog.getOkButton().setEnabled(true);
        dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                String rooted = SyncFileUtils.getRootedPath(item);
                SyncQueue.getInstance().cancelByPrefix(rooted);
                FileUtils2.deleteFile(new File(StoragePaths.getSyncedFoldersPath() + rooted));
                SyncFolderManager.getInstance().removeItem(null, item.id);
                AppController.getInstance().getEventMgr().logPageEvent(StoragePaths.getSyncedFoldersPath());
            }
        });
        dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
        return true;
    }

    /**
     * Enabled on home tab 2 for folders of a provider that syncs and that are sync folders.
     */
    public boolean isEnabled(ToolbarItemState itemState) {
        if (AppController.getInstance().getHomeView().getCurrentTab() == 2 && itemState.data.type == 7
                && cloudModule.isThirdPartyCloud()) {
            return StopSyncAction.findSyncFolder(cloudModule, itemState.data) != null;
        }
        return false;
    }
}
