/*
 * Toolbar entry (tag 32) for stopping a share. The unshare flow starts from isVisible and runs
 * through UnshareTask, the subscription check and the state check.
 */
package com.fx.module.cloud;

import com.zaltero.mobile.pdf.lite.R;
import com.fx.app.ui.ToolbarItem;
import com.fx.app.ui.ToolbarItem.ToolbarItemState;
import com.fx.util.res.FmResource;

import app.module.AppController;
import app.menu.MenuItem2;

class UnshareItem implements ToolbarItem {

    final CloudModule cloudModule;

    UnshareItem(final CloudModule cloudModule) {

        this.cloudModule = cloudModule;
    }

    public int getTag() {

        return 32;
    }

    public String getText() {

        return FmResource.getString(R.string.nui_share_unshared);
    }

    public int getIcon() {

        return R.drawable.nui_stop_sharing;
    }

    public MenuItem2 getState() {

        return null;
    }

    public void refresh(ToolbarItemState itemState) {

    }

    /**
     * Each visibility query queues a background UnshareTask and then reports the entry as visible.
     */
    public boolean isVisible(ToolbarItemState itemState) {

        AppController.getInstance().getToolbar().runInBackground(new UnshareTask(this, itemState));

        return true;
    }

    /**
     * Same rule as the copy-link entry: type 15 is disabled, and other items are enabled only on
     * home tab 2 when they have remote ids.
     */
    public boolean isEnabled(ToolbarItemState itemState) {

        if (itemState.data.type == 15) {

            return false;
        } else {
            if (AppController.getInstance().getHomeView().getCurrentTab() == 2) {

                return itemState.data.hasRemoteIds();
            } else {
                return false;
            }
        }
    }
}
