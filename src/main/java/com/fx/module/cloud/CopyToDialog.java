package com.fx.module.cloud;

import android.app.Activity;

import com.zaltero.mobile.pdf.lite.R;
import com.fx.app.ui.ToolbarItem.ToolbarItemState;
import com.fx.util.res.FmResource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.module.AppController;
import app.file.FileUtils2;
import app.file.StoragePaths;
import app.files.FileRecord;
import toast.ToastUtil;

/**
 * Picks a folder of the current cloud account and copies the item there. With the move title
 * (hm_move_to) the item is moved: the source is deleted once the copy is in place.
 */
class CopyToDialog {

    final Activity activity;
    final int titleRes;
    final ToolbarItemState state;
    final CloudModule cloudModule;

    CopyToDialog(Activity activity, int titleRes, ToolbarItemState state) {
        this.activity = activity;
        this.titleRes = titleRes;
        this.state = state;
        this.cloudModule = (CloudModule) AppController.getInstance().findModule("cloud");
    }

    void showDialog() {
        cloudModule.showFolderPicker(new CloudModule.CloudCallback() {
            @Override
            public void onFileSelected(final FileRecord folder) {
                if (folder == null) {
                    return;
                }
                cloudModule.showProgressDialog();
                AppController.getInstance().getToolbar().runInBackground(new Runnable() {
                    @Override
                    public void run() {
                        final int result = transfer(folder);
                        AppController.getInstance().getToolbar().runOnMain(new Runnable() {
                            @Override
                            public void run() {
                                cloudModule.dismissProgressDialog();
                                if (result != 0) {
                                    ToastUtil.show(FmResource.getString(titleRes == R.string.hm_move_to
                                            ? R.string.nui_failed_move : R.string.nui_failed_copy)
                                            + " : " + state.data.name);
                                }
                                cloudModule.docManager.refresh(true);
                            }
                        });
                    }
                });
            }
        });
        cloudModule.titleItem.setText(FmResource.getString(titleRes));
    }

    /**
     * The item goes through the cache: downloaded, then imported into the picked folder. Returns
     * the first nonzero provider code, or 0.
     */
    int transfer(FileRecord folder) {
        CloudState account = cloudModule.currentAccount;
        String cachePath = StoragePaths.ensureCacheDir() + File.separator + state.data.folder;
        int ret = account.document.authorize(activity, account, state.data, cachePath, 0);
        if (ret == 0) {
            FileRecord target = new FileRecord();
            target.path = folder.path;
            target.preview = folder.preview;
            target.label = folder.label;
            ret = account.document.importFile(activity, account, target, cachePath, null, 0);
        }
        FileUtils2.deleteFile(cachePath);
        if (ret == 0 && titleRes == R.string.hm_move_to) {
            List list = new ArrayList();
            list.add(state.data);
            ret = account.document.deleteFiles(account, list);
        }
        return ret;
    }
}
