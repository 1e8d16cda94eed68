/*
 * Toolbar entry (tag 27) that renames a cloud file. Like the delete entry, it starts its flow from
 * isVisible and chooses between the RenameCallback check and the module's direct rename.
 */
package com.fx.module.cloud;

import com.zaltero.mobile.pdf.lite.R;
import com.fx.app.ui.ToolbarItem.ToolbarItemBase;
import com.fx.app.ui.ToolbarItem.ToolbarItemState;
import com.fx.util.res.FmResource;

import app.module.AppController;
import app.cloud2.CloudPermissions;
import app.menu.MenuItem2;
import config.FeatureFlags;

class RenameItem extends ToolbarItemBase {

    final CloudModule cloudModule;

    RenameItem(final CloudModule cloudModule) {

        super();
        this.cloudModule = cloudModule;
    }

    public int getTag() {

        return 27;
    }

    public String getText() {

        return FmResource.getString(com.zaltero.uiextensions.R.string.fx_string_rename);
    }

    public int getIcon() {

        return R.drawable.nui_ic_file_rename;
    }

    public MenuItem2 getState() {

        return null;
    }

    /**
     * Runs the rename flow as a side effect of each visibility query, unless the remark fails the
     * cloud access check, in which case the entry is hidden. A null currentAccount takes the
     * direct rename path.
     */
    public boolean isVisible(ToolbarItemState itemState) {

        if (!CloudPermissions.checkCloudServiceAccess(itemState.data.remark, true)) {
            return false;
        }

        // For the Zaltero provider on supported builds, file state is checked first and the rename
        // continues in RenameCallback; other providers rename directly.
        if (cloudModule.currentAccount != null && cloudModule.currentAccount.document.getName().equals(
                "Zaltero Cloud Documents") && FeatureFlags.isDmsEnabled()) {

            cloudModule.handleCloudDocsAction(false, true, itemState.data, new RenameCallback(this, itemState));
        } else {
            cloudModule.renameItem(itemState);
        }

        return true;
    }

    /**
     * Enabled on home tab 2 for items of type 6 or 7. Unlike DeleteItem, there is no type-15 or
     * pinned check here, so pinned items can be renamed.
     */
    public boolean isEnabled(ToolbarItemState itemState) {

        if (AppController.getInstance().getHomeView().getCurrentTab() == 2) {

            return itemState.data.type == 6 ||
                   itemState.data.type == 7;
        } else {
            return false;
        }
    }
}
