/*
 * Toolbar entry with tag 28 that reduces a PDF's file size. Its isEnabled rules match the merge
 * entry: a ".pdf" label in any case, home tab 2, record type 6, and not pinned. isVisible returns
 * false only when primary access is denied. Otherwise it returns true at once while a background
 * thread runs the subscription check. A true result shows a confirm dialog on the main thread, and
 * its OK button starts module.runTaskWithProgress with mode 0.
 */
package com.fx.module.cloud;

import android.view.View;

import com.zaltero.mobile.pdf.lite.R;
import com.fx.app.ui.ToolbarItem;
import com.fx.module.account.AppZalteroAccount;
import com.fx.util.res.FmResource;

import callback.BooleanCallback;
import app.module.AppController;
import dialog.InputDialog;
import app.menu.MenuItem2;
import app.cloud2.CloudPermissions;

class CloudModule$ReduceItem
        implements ToolbarItem {

    final CloudModule module;

    CloudModule$ReduceItem(CloudModule module) {
        this.module = module;
    }

    @Override
    public int getTag() {
        return 28;
    }

    @Override
    public int getIcon() {
        return R.drawable.nui_home_reduce_file;
    }

    @Override
    public String getText() {
        return FmResource.getString(R.string.nui_reduce_file);
    }

    @Override
    public boolean isVisible(ToolbarItem.ToolbarItemState state) {
        if (!CloudPermissions.checkPrimaryAccess(true)) return false;
        // Here the subscription check starts from a background thread, while the merge entry calls
        // it directly; in both cases the UI work is posted back to the main thread.
        AppController.getInstance().getToolbar().runInBackground(new Runnable(){
            public void run() {
                AppZalteroAccount.getInstance().checkSubscribe(new BooleanCallback(){
                    public void onResult(boolean value) {
                        if (!value) return;
                        AppController.getInstance().getToolbar().runOnMain(new Runnable(){
                            public void run() {
                                final InputDialog dialog = new InputDialog(AppController.getInstance().getActivity());
                                dialog.setTitle(FmResource.getString(R.string.convert_confirm));
                                // The dialog serves as a plain confirmation: the prompt is shown
                                // and the input field hidden, and refreshLayout runs after these
                                // visibility changes and before show.
                                dialog.getPromptView().setVisibility(View.VISIBLE);
                                dialog.getPromptView().setText(FmResource.getString(R.string.rv_optimize_save_prompt));
                                dialog.getInputView().setVisibility(View.GONE);
                                dialog.refreshLayout();
                                dialog.show();
                                // The OK listener is set after show; a false subscription result
                                // shows no dialog at all.
                                dialog.getOkButton().setOnClickListener(new View.OnClickListener(){
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                        // The dialog is closed before the task starts, and 0 is
                                        // the mode passed for this entry.
                                        module.runTaskWithProgress(state, 0);
                                    }
                                });
                            }
                        });
                    }
                });
            }
        });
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
