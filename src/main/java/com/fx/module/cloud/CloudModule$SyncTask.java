/*
 * Runnable that starts a sync of the listed items. It passes allItems and both lists to
 * module.splitByLinkState and, when that calls back, works on the main thread. If selectedFiles is
 * empty it syncs visibleFiles at once; otherwise it asks the user first. Confirming removes the
 * sync entries and local copies under each selected record's label, adds selectedFiles to
 * visibleFiles and syncs them all. Cancelling syncs only visibleFiles.
 */
package com.fx.module.cloud;

import android.view.View;

import com.zaltero.mobile.pdf.lite.R;
import com.fx.app.old.DM_Event;
import com.fx.util.res.FmResource;

import app.module.AppController;
import dialog.InputDialog;
import app.files.FileRecord;
import app.file.FileUtils2;
import app.file.StoragePaths;
import app.sync.CloudFile;
import app.sync.SyncFileUtils;
import app.sync.SyncFolderManager;

import java.io.File;
import java.util.Iterator;
import java.util.List;

class CloudModule$SyncTask implements Runnable {

    final CloudModule module;

    final List allItems;

    final List visibleFiles;

    final List selectedFiles;

    CloudModule$SyncTask(final CloudModule module, List allItems, List visibleFiles, List selectedFiles) {
        this.module = module;
        this.allItems = allItems;
        this.visibleFiles = visibleFiles;
        this.selectedFiles = selectedFiles;
    }

    public void run() {
        module.splitByLinkState(allItems, visibleFiles, selectedFiles, new DM_Event.EventCallback(){
            public void onEventDispatched(DM_Event event, boolean value, int param) {
                AppController.getInstance().getToolbar().runOnMain(new Runnable(){
                    public void run() {
                        if (selectedFiles.size() > 0) {//show confirm dialog
                            // The dialog is kept on module.inputDialog so both button listeners
                            // below can dismiss it through the module.
                            module.inputDialog = new InputDialog(AppController.getInstance().getActivity());
                            module.inputDialog.setTitle(FmResource.getString(R.string.convert_confirm));
                            module.inputDialog.getInputView().setVisibility(View.GONE);
                            module.inputDialog.getPromptView().setVisibility(View.VISIBLE);
                            module.inputDialog.getPromptView().setText(FmResource.getString(R.string.sync_parent_folder));
                            module.inputDialog.getOkButton().setEnabled(true);
                            module.inputDialog.getOkButton().setText(FmResource.getString(R.string.nui_string_sync));
                            // Touches outside the dialog do not close it; each button ends by
                            // calling processSyncItems.
                            module.inputDialog.getDialog().setCanceledOnTouchOutside(false);
                            module.inputDialog.getOkButton().setOnClickListener(new View.OnClickListener(){
                                public void onClick(View v) {
                                    // Every registered sync item is checked against every selected
                                    // record, so the work grows with the product of the two
                                    // counts.
                                    List items = SyncFolderManager.getInstance().listItems(null);
                                    for (Iterator it1 = selectedFiles.iterator(); it1.hasNext();) {
                                        FileRecord record = (FileRecord) it1.next();
                                        for (Iterator it2 = items.iterator(); it2.hasNext();) {
                                            CloudFile item = (CloudFile) it2.next();
                                            // The match is a plain string prefix test, so with the
                                            // label "/Docs" the local path "/Docs/a.pdf" matches.
                                            if (!SyncFileUtils.getLocalPath(item).startsWith(record.label)) continue;
                                            // The entry is removed from the manager first, then
                                            // its file under the Zaltero root path is deleted.
                                            SyncFolderManager.getInstance().removeItem(null, item.id);
                                            String p = StoragePaths.getZalteroPath() + SyncFileUtils.getRootedPath(item);
                                            FileUtils2.deleteFile(new File(p));
                                        }
                                    }
                                    // Selected records are appended after the visible ones in the
                                    // list that is synced.
                                    visibleFiles.addAll(selectedFiles);
                                    module.inputDialog.dismiss();
                                    module.processSyncItems(visibleFiles);
                                }
                            });
                            module.inputDialog.getCancelButton().setOnClickListener(new View.OnClickListener(){
                                public void onClick(View v) {
                                    module.inputDialog.dismiss();
                                    module.processSyncItems(visibleFiles);
                                }
                            });
                            module.inputDialog.show();
                        } else module.processSyncItems(visibleFiles);
                    }
                });
            }
        });
    }
}
