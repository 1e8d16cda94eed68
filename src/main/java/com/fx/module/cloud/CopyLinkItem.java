/*
 * Toolbar entry (tag 31) for copying a share link. isVisible starts the work by queuing a
 * CopyLinkTask, which leads through CopyLinkCallback to a message on the module's UI handler.
 */
package com.fx.module.cloud;

import com.zaltero.mobile.pdf.lite.R;
import com.fx.app.ui.ToolbarItem;
import com.fx.app.ui.ToolbarItem.ToolbarItemState;
import com.fx.util.res.FmResource;

import app.module.AppController;
import app.menu.MenuItem2;

class CopyLinkItem implements ToolbarItem {

    final CloudModule cloudModule;

    CopyLinkItem(final CloudModule cloudModule) {

        this.cloudModule = cloudModule;
    }

    public int getTag() {

        return 31;
    }

    public String getText() {

        return FmResource.getString(R.string.nui_share_copy_share_link);
    }

    public int getIcon() {

        return R.drawable.nui_share_getlink;
    }

    public MenuItem2 getState() {

        return null;
    }

    public void refresh(ToolbarItemState itemState) {

    }

    /**
     * Every visibility query queues a new background CopyLinkTask for this item state and then
     * reports the entry as visible regardless of the outcome.
     */
    public boolean isVisible(ToolbarItemState itemState) {

        AppController.getInstance().getToolbar().runInBackground(new CopyLinkTask(this, itemState));

        return true;
    }

    /**
     * Enabled only on home tab 2 for items whose data has remote ids; type 15 is always disabled.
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
