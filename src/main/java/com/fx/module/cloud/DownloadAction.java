package com.fx.module.cloud;

import com.zaltero.mobile.pdf.lite.R;
import com.fx.app.ui.ToolbarItem.ToolbarItemBase;
import com.fx.app.ui.ToolbarItem.ToolbarItemState;
import com.fx.util.res.FmResource;

import java.util.ArrayList;
import java.util.List;

import app.module.AppController;
import app.cloud2.CloudPermissions;
import app.menu.MenuItem2;

/**
 * Toolbar entry for downloading a cloud file, or every file under a cloud folder, through the
 * task list.
 */
class DownloadAction extends ToolbarItemBase {

    final CloudModule cloudModule;

    DownloadAction(final CloudModule cloudModule) {
        super();
        this.cloudModule = cloudModule;
    }

    public int getTag() {
        return 23;
    }

    public String getText() {
        return FmResource.getString(R.string.fx_string_download);
    }

    public int getIcon() {
        return R.drawable.nui_cloud_download;
    }

    public MenuItem2 getState() {
        return null;
    }

    /**
     * Visibility check that also queues the download; a folder is listed in the background first.
     */
    public boolean isVisible(final ToolbarItemState itemState) {
        if (!CloudPermissions.checkCloudServiceAccess(itemState.data.remark, true)) {
            return false;
        }
        if (itemState.data.type != 7) {
            List files = new ArrayList();
            files.add(itemState.data);
            cloudModule.addFolders(files);
            return true;
        }
        AppController.getInstance().getToolbar().runInBackground(new Runnable() {
            @Override
            public void run() {
                final List files = new ArrayList();
                try {
                    cloudModule.collectFiles(itemState.data, files);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AppController.getInstance().getToolbar().runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        cloudModule.addFolders(files);
                    }
                });
            }
        });
        return true;
    }

    /**
     * Enabled only on home tab 2, and only for data types 6 and 7.
     */
    public boolean isEnabled(ToolbarItemState itemState) {
        if (AppController.getInstance().getHomeView().getCurrentTab() == 2) {
            return itemState.data.type == 6 || itemState.data.type == 7;
        }
        return false;
    }
}
