/*
 * Toolbar entry with tag 26 for merging PDFs from the cloud list. isEnabled allows it only for a
 * record whose label ends in ".pdf" in any case, while the home view is on tab 2, when the
 * record's type is 6 and it is not pinned. isVisible returns false when primary access is denied.
 * Otherwise it logs the analytics event and returns true, and once the subscription check reports
 * true it starts a ConvertCreateView task on the main thread.
 */
package com.fx.module.cloud;

import com.zaltero.mobile.pdf.lite.R;
import com.fx.app.ui.ToolbarItem;
import com.fx.module.account.AppZalteroAccount;
import com.fx.util.res.FmResource;

import analytics.Analytics;
import callback.BooleanCallback;
import app.convert2.ConvertCreateView;
import app.module.AppController;
import app.files.FileRecord;
import app.menu.MenuItem2;
import app.cloud2.CloudPermissions;

import java.util.ArrayList;
import java.util.List;

class CloudModule$MergeItem
        implements ToolbarItem {

    final CloudModule module;

    CloudModule$MergeItem(CloudModule module) {
        this.module = module;
    }

    @Override
    public int getTag() {
        return 26;
    }

    @Override
    public int getIcon() {
        return R.drawable.nui_merge_pdf;
    }

    @Override
    public String getText() {
        return FmResource.getString(R.string.add_pop_item_merge);
    }

    @Override
    public boolean isVisible(ToolbarItem.ToolbarItemState state) {
        if (!CloudPermissions.checkPrimaryAccess(true)) return false;
        AppZalteroAccount.getInstance().checkSubscribe(new BooleanCallback(){
            public void onResult(boolean value) {
                if (!value) return;
                AppController.getInstance().getToolbar().runOnMain(new Runnable(){
                    public void run() {
                        List<FileRecord> list = new ArrayList();
                        // Before the record is handed to the convert view, its remark is set to
                        // the provider name and its displayName to the account's owner id.
                        state.data.remark = module.currentAccount.document.getName();
                        state.data.displayName = module.currentAccount.ownerId;
                        list.add(state.data);
                        // A new view is created each time and stored on the module, replacing any
                        // earlier one.
                        module.convertView = new ConvertCreateView(200);
                        module.convertView.startFileTaskWithMode(list, true);
                    }
                });
            }
        });
        // The event is logged as soon as access passes, before the subscription result arrives.
        Analytics.logEvent("DocMgr_Add_MergePDFs");
        return true;
    }

    @Override
    public boolean isEnabled(ToolbarItem.ToolbarItemState state) {
        if (!state.label.toLowerCase().endsWith(".pdf")) return false;
        if (AppController.getInstance().getHomeView().getCurrentTab() != 2) return false;
        if (state.data.type != 6) return false;
        if (state.data.pinned) return false;
        return true;
    }

    @Override
    public MenuItem2 getState() {
        return null;
    }

    @Override
    public void refresh(ToolbarItem.ToolbarItemState state) {

    }
}
