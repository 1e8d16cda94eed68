/*
 * Toolbar entry (tag 33) that deletes a cloud file. The delete flow starts from isVisible, either
 * through the DeleteCallback chain or directly with the module's delete confirmation.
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

class DeleteItem extends ToolbarItemBase {

    DeleteItem(final CloudModule cloudModule) {

        super();
        this.cloudModule = cloudModule;
    }

    public int getTag() {

        return 33;
    }

    public String getText() {

        return FmResource.getString(R.string.fx_string_delete);
    }

    public int getIcon() {

        return R.drawable.nui_ic_file_delete;
    }

    public MenuItem2 getState() {

        return null;
    }

    /**
     * Each visibility query starts the delete flow as a side effect. When the item's remark fails
     * the cloud access check, the entry is hidden and no flow starts. A null currentAccount falls
     * through to the direct confirmation.
     */
    public boolean isVisible(ToolbarItemState itemState) {

        if (!CloudPermissions.checkCloudServiceAccess(itemState.data.remark, true)) {
            return false;
        }

        // The Zaltero provider on supported builds runs a two-step state check, DeleteCallback then
        // DeleteEventCallback; other providers delete at once.
        if (cloudModule.currentAccount != null && cloudModule.currentAccount.document.getName().equals(
                "Zaltero Cloud Documents") && FeatureFlags.isDmsEnabled()) {

            cloudModule.handleCloudDocsAction(false, true, itemState.data, new DeleteCallback(this, itemState));
        } else {
            cloudModule.showDeleteConfirm(itemState);
        }

        return true;
    }

    /**
     * Enabled only on home tab 2 for items of type 6 or 7 that are not pinned; type 15 is checked
     * first and is never enabled.
     */
    public boolean isEnabled(ToolbarItemState itemState) {

        if (itemState.data.type == 15) {

            return false;
        } else {
            if (AppController.getInstance().getHomeView().getCurrentTab() == 2) {

                if (itemState.data.pinned) {

                    return false;
                }

                return itemState.data.type == 6 ||
                       itemState.data.type == 7;
            } else {
                return false;
            }
        }
    }

    /**
     * Module that owns the dialogs and account state the delete chain reaches through this item.
     */
    final CloudModule cloudModule;
}
