package com.fx.module.cloud;

import com.zaltero.mobile.pdf.lite.R;
import com.fx.app.ui.ToolbarItem.ToolbarItemBase;
import com.fx.app.ui.ToolbarItem.ToolbarItemState;
import com.fx.util.res.FmResource;

import analytics.Analytics;
import app.module.AppController;
import app.cloud2.CloudPermissions;
import app.menu.MenuItem2;

/**
 * Toolbar entry for moving a cloud file to another folder of the same account.
 */
class MoveAction extends ToolbarItemBase {

    final CloudModule cloudModule;

    MoveAction(final CloudModule cloudModule) {
        super();
        this.cloudModule = cloudModule;
    }

    public int getTag() {
        return 24;
    }

    public String getText() {
        return FmResource.getString(R.string.fx_string_move);
    }

    public int getIcon() {
        return R.drawable.nui_ic_file_move;
    }

    public MenuItem2 getState() {
        return null;
    }

    /**
     * Visibility check that also opens the folder picker; it returns true whenever access is
     * granted.
     */
    public boolean isVisible(ToolbarItemState itemState) {
        if (!CloudPermissions.checkCloudServiceAccess(itemState.data.remark, true)) {
            return false;
        }
        new CopyToDialog(AppController.getInstance().getActivity(), R.string.hm_move_to, itemState).showDialog();
        Analytics.logEvent("DocMgr_DocOp_Move");
        return true;
    }

    /**
     * Enabled only on home tab 2, for unlocked and unpinned files.
     */
    public boolean isEnabled(ToolbarItemState itemState) {
        if (AppController.getInstance().getHomeView().getCurrentTab() == 2) {
            return itemState.data.type == 6 && !itemState.data.hasJsonId && !itemState.data.pinned;
        }
        return false;
    }
}
