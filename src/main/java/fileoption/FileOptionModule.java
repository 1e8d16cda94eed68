/*
 * Registers file-list toolbar actions for rename, delete, info, zip and copy with the home view
 * when the module loads. Each action is an anonymous toolbar item: its isVisible callback carries
 * out the operation, and its isEnabled callback decides from the current home tab, the item count
 * of tab 1 and the selected record's type whether the action applies. Paths under the
 * synced-folders root are handed to the bookmark manager as named commands, while other paths go
 * to local file helpers. Copy runs in the background behind a progress dialog that is shown and
 * hidden through the toolbar's main-thread runner. The copy dialog is kept in a field so
 * document-open events and theme changes can refresh its theme; the listener is added in
 * onAppReady and removed in unloadModule.
 */
package fileoption;

import analytics.Analytics;
import app.cloud2.CloudPermissions;
import dialog.InputDialog;
import dialog.ProgressDialogs;
import app.file.FileUtils2;
import app.file.StoragePaths;
import app.fileselect.SyncFolderSelectDialog;
import app.files.FileRecord;
import app.files.FileRenameHelper;
import app.menu.MenuItem2;
import app.module.AppController;
import app.module.AppModule;
import app.share2.KeyboardUtil;
import toast.ToastUtil;
import app.ui.support.CommonUtil;

import android.app.ProgressDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Toast;

import com.zaltero.mobile.pdf.lite.R;
import com.zaltero.sdk.pdf.PDFDoc;
import com.zaltero.uiextensions.utils.AppUtil;
import com.fx.app.event.DocEventListener2;
import com.fx.app.ui.ToolbarCallback;
import com.fx.app.ui.ToolbarItem;
import com.fx.data.FmParams;
import com.fx.data.ResultCallback;
import com.fx.module.account.AppZalteroAccount;
import com.fx.module.cloud.CloudModule;
import com.fx.util.res.FmResource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * File operations (rename, delete, show info, zip, copy) offered as toolbar items for the file list.
 */
public class FileOptionModule extends AppModule.ModuleBase {

    /**
     * Toolbar item handles created in loadModule; each getTag returns a different number.
     */
    private ToolbarItem renameAction;
    private ToolbarItem moveAction;
    private ToolbarItem deleteAction;
    private ToolbarItem infoAction;
    private ToolbarItem zipAction;
    private ToolbarItem copyAction;

    /**
     * Created in loadModule with a plain WebChromeClient.
     */
    WebView webView;
    /**
     * Most recent copy picker, so theme refreshes can reach it; null until showCopyDialog first
     * runs, then replaced rather than cleared on each later call.
     */
    SyncFolderSelectDialog copyDialog;
    /**
     * Shared by showProgress and hideProgress and only touched inside runnables posted through
     * runOnMain, so the isShowing check and the creation happen on the same thread.
     */
    ProgressDialog progressDialog;

    /**
     * Refreshes the copy picker's theme whenever a document opens; the null check covers documents
     * opened before any copy was started.
     */
    private DocEventListener2 docOpenListener = new DocEventListener2.DocEventAdapter() {
        @Override
        public void onDocOpened(PDFDoc document, int error_code) {
            if (copyDialog != null) {
                copyDialog.updateTheme();
            }
        }
    };

    /**
     * Opens a full-screen folder picker that copies the selected entry, using state.label as the
     * source path and state.data as its record. Once a non-empty target is chosen, the
     * non-cancelable progress dialog is shown and the copy runs through the toolbar's background
     * runner. hideProgress is therefore reached on both the success and the failure path of each
     * branch, because nothing else closes that dialog.
     */
    private void showCopyDialog(final ToolbarItem.ToolbarItemState state) {

        (copyDialog = new SyncFolderSelectDialog(AppController.getInstance().getActivity(), FmResource.getString(R.string.hm_copy_to), true, false, new SyncFolderSelectDialog.FolderSelectCallback() {
            @Override
            public void onFolderSelected(final String targetPath, String fromPath) {

                // An empty target returns before showProgress, so there is no dialog to hide.
                if (CommonUtil.isEmpty(targetPath))
                    return;

                showProgress();

                AppController.getInstance().getToolbar().runInBackground(new Runnable() {
                    @Override
                    public void run() {
                        // Targets inside the synced-folders root go through the
                        // localCopyToSyncFolder command, which receives a one-element record list
                        // in slot 1 and the target path in slot 2; any other target is copied
                        // directly on disk.
                        if (targetPath.startsWith(StoragePaths.getSyncedFoldersPath())) {
                            List<FileRecord> recordList = new ArrayList<FileRecord>();
                            recordList.add(state.data);

                            FmParams params = new FmParams();
                            params.setValue(1, recordList);
                            params.setValue(2, targetPath);

                            AppController.getInstance().getBookmarkMgr().execute("localCopyToSyncFolder", params, new ResultCallback<FmParams, Void, Void>() {
                                @Override
                                public void onResult(boolean ok, FmParams data1, Void data2, Void data3) {
                                    // Progress is hidden inside the callback, not after execute,
                                    // so the dialog stays up until the command reports back,
                                    // whether it succeeded or not.
                                    if (!ok) {
                                        AppController.getInstance().getResources();
                                        ToastUtil.show(R.string.nui_failed_copy);
                                    }
                                    hideProgress();
                                }
                            });
                        } else {
                            // Copies the file or directory at state.label into the target; a false
                            // return shows the failure toast, and progress is hidden either way.
                            if (!FileUtils2.copyFileOrDir(state.label, targetPath)) {
                                AppController.getInstance().getResources();
                                ToastUtil.show(R.string.nui_failed_copy);
                            }
                            hideProgress();
                        }
                    }
                });
            }
        })).setFullScreenWithStatusBar();
        copyDialog.setCanceledOnTouchOutside(false);
        copyDialog.showDialog();
    }

    /**
     * Prompts for a folder name and creates that folder directly under path; a path that does not
     * exist returns before any dialog appears. Being static, it reads no module state and gets its
     * activity from AppController.
     */
    public static void showNewFolderDialog(final String path) {

        File pathFile = new File(path);
        if (!pathFile.exists())
            return;

        final InputDialog dialog = new InputDialog(AppController.getInstance().getActivity());
        dialog.getPromptView().setVisibility(View.GONE);
        final EditText edt = dialog.getInputView();
        // Enter only hides the keyboard and is consumed, so it never confirms the dialog or
        // reaches the field.
        edt.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (KeyEvent.KEYCODE_ENTER == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
                    KeyboardUtil.hideKeyboard(v);
                    return true;
                }
                return false;
            }
        });
        final View okBtn = dialog.getOkButton();
        // OK starts disabled because the field starts empty; the text watcher enables it once a
        // non-blank name is present.
        okBtn.setEnabled(false);
        final View cancelBtn = dialog.getCancelButton();

        edt.setHint(R.string.fm_folder_name);
        dialog.setTitle(R.string.fm_new_folder);

        edt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Characters from the sanitize set are stripped as they are typed or pasted.
                // Setting the filtered text re-enters this callback, but the second pass finds
                // nothing to strip and stops there; the cursor is then moved to the end. For
                // example, typing a:b leaves ab.
                String content = edt.getText().toString();
                String filteredString = sanitize(content);
                if (!content.equals(filteredString)) {
                    edt.setText(filteredString);
                    edt.setSelection(edt.length());
                }
                // Whitespace-only input such as three spaces counts as empty and keeps OK
                // disabled.
                if (filteredString.trim().length() == 0) {
                    okBtn.setEnabled(false);
                } else {
                    okBtn.setEnabled(true);
                }
            }

            private String sanitize(CharSequence sequence) {
                // Removes slash, colon, asterisk, question mark, angle brackets, pipe, double
                // quote, newline and tab. The backslash in the pattern only escapes the colon, so
                // a backslash typed by the user is kept. The pattern is compiled again on each
                // call.
                return Pattern.compile("[/\\:*?<>|\"\n\t]").matcher(sequence).replaceAll("");
            }
            @Override
            public void afterTextChanged(Editable s) {}
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that CommonUtil reports as a fast double click are ignored, so one quick
                // double tap makes at most one creation attempt.
                if (CommonUtil.isFastDoubleClick()) return;

                // The name is trimmed before use, so entering "  docs " under /data creates
                // /data/docs. An existing entry with that name, file or folder, gets the exists
                // toast, a failed create gets its own toast, and the dialog closes in every case.
                String folderName = edt.getText().toString().trim();
                File newFile = new File(path + File.separator + folderName);
                if (newFile.exists()) {
                    AppController.getInstance().getResources();
                    ToastUtil.show(R.string.fm_floder_exist);
                } else if (!FileUtils2.createDirectory(newFile)) {
                    AppController.getInstance().getResources();
                    ToastUtil.show(R.string.cloud_createfailed);
                }

                dialog.dismiss();
            }
        });
        dialog.show();
        KeyboardUtil.showKeyboard(edt);
    }

    /**
     * Asks for a new name for state.label and renames the entry within its parent directory,
     * keeping the old extension for non-folders. The field is prefilled with the current base name
     * and selects all on focus, so typing replaces it.
     */
    private void showRenameDialog(final ToolbarItem.ToolbarItemState state) {

        final InputDialog dialog = new InputDialog(AppController.getInstance().getActivity());
        dialog.getPromptView().setVisibility(View.GONE);
        final EditText edt = dialog.getInputView();
        edt.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (KeyEvent.KEYCODE_ENTER == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Enter dismisses the soft keyboard and is consumed, so it never submits the
                    // dialog.
                    AppUtil.dismissInputSoft(v);
                    return true;
                }
                return false;
            }
        });
        // Kept final so the text watcher can compare the typed name against it; it is set before
        // the watcher is added, so prefilling does not trigger the watcher.
        final String filename = FileUtils2.getBaseName(state.label);
        edt.setText(filename);
        edt.setSelectAllOnFocus(true);
        dialog.setTitle(com.zaltero.uiextensions.R.string.fx_string_rename);

        final View okBtn = dialog.getOkButton();
        // OK stays disabled until the text differs from the original name.
        okBtn.setEnabled(false);
        final View cancelBtn = dialog.getCancelButton();

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        edt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same stripping as the new-folder dialog. OK is enabled only for a non-blank name
                // that differs from filename, so editing report to repor and back to report
                // disables it again.
                String content = edt.getText().toString();
                String filteredString = sanitize(content);
                if (!content.equals(filteredString)) {
                    edt.setText(filteredString);
                    edt.setSelection(filteredString.length());
                }
                if (filteredString.trim().length() == 0 || filteredString.equals(filename)) {
                    okBtn.setEnabled(false);
                } else {
                    okBtn.setEnabled(true);
                }
            }

            private String sanitize(CharSequence s) {
                Pattern pattern = Pattern.compile("[/\\:*?<>|\"\n\t]");
                Matcher matcher = pattern.matcher(s);
                return matcher.replaceAll("");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtil.isFastDoubleClick()) return;

                String path;
                // state.index selects the branch. Index 1 builds parent/newName; any other value
                // appends the old extension. In both branches an existing target stops here with a
                // toast and leaves the dialog open, so the name can be changed.
                if (state.index == 1) {    //folder
                    path = FileUtils2.getParentPath(state.label) + File.separator + edt.getText().toString().trim();
                    if (new File(path).exists()) {
                        AppController.getInstance().getResources();
                        ToastUtil.show(FmResource.getString(R.string.fm_floder_exist));
                        return;
                    }
                } else {
                    // With parent /docs and extension pdf, the input " final " gives
                    // /docs/final.pdf.
                    path = FileUtils2.getParentPath(state.label) + File.separator + edt.getText().toString().trim() + "." + FileUtils2.getExtension(state.label);
                    if (new File(path).exists()) {
                        AppController.getInstance().getResources();
                        ToastUtil.show(FmResource.getString(R.string.fm_file_exist));
                        return;
                    }
                }
                // A failed rename only shows a toast; unlike the exists case, the dialog still
                // closes afterwards.
                if (!FileRenameHelper.renameFile(state.label, path)) {
                    AppController.getInstance().getResources();
                    ToastUtil.show(R.string.nui_failed_rename);
                }
                dialog.dismiss();
            }
        });

        dialog.show();
        // Disables OK again after show, keeping it off until the watcher sees a changed name.
        dialog.getOkButton().setEnabled(false);
        AppUtil.showSoftInput(edt);
    }

    /**
     * Posts the dismiss to the main-thread runner; before any dialog exists it does nothing. The
     * dismissed dialog stays referenced, and because it is no longer showing, the next
     * showProgress replaces it.
     */
    void hideProgress() {
        AppController.getInstance().getToolbar().runOnMain(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Creates and shows a non-cancelable, non-indeterminate progress dialog on the main thread
     * unless one is already showing, so repeated calls before hideProgress still leave a single
     * dialog.
     */
    void showProgress() {
        AppController.getInstance().getToolbar().runOnMain(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null && progressDialog.isShowing())
                    return;

                progressDialog = ProgressDialogs.create(AppController.getInstance().getActivity());
                progressDialog.setCancelable(false);
                progressDialog.setIndeterminate(false);
                progressDialog.setMessage(AppController.getInstance().getContext().getString(R.string.fm_processing));
                progressDialog.show();
            }

        });
    }

    @Override
    public String getName() {
        return "FileOption";
    }

    /**
     * The document listener is registered here rather than in loadModule; unloadModule removes it.
     */
    @Override
    public void onAppReady() {
        AppController.getInstance().getEventMgr().addDocEventListener(docOpenListener);
    }

    /**
     * Builds the toolbar items, adds rename, delete, info, zip and copy to the home view in that
     * order, creates the web view and returns true.
     */
    @Override
    public boolean loadModule() {
        moveAction = new ToolbarItem.ToolbarItemBase() {

            @Override
            public int getTag() {
                return 5;
            }

            @Override
            public int getIcon() {
                return R.drawable.nui_ic_file_move;
            }

            @Override
            public String getText() {
                return FmResource.getString(R.string.fx_string_move);
            }

            @Override
            public boolean isVisible(ToolbarItem.ToolbarItemState state) {
                // Without primary access the item is hidden; otherwise it reports visible.
                if (!CloudPermissions.checkPrimaryAccess(true)) return false;

                Toast.makeText(AppController.getInstance().getContext(), "Test: Move Done.", Toast.LENGTH_LONG);
                return true;
            }

            @Override
            public boolean isEnabled(ToolbarItem.ToolbarItemState state) {

                // Enabled on tab 1 when that tab's item count is 0 or 1, and on tab 2 when the
                // record type is 1 or 3; on any other tab it is disabled.
                ToolbarCallback toolbarCallback = AppController.getInstance().getHomeView().getTabAt(1);

                if (AppController.getInstance().getHomeView().getCurrentTab() == 1) {
                    if (toolbarCallback.getItemCount() == 1 || toolbarCallback.getItemCount() == 0) {
                        return true;
                    }
                }
                if (AppController.getInstance().getHomeView().getCurrentTab() == 2) {
                    if (state.data.type == 1 || state.data.type == 3) {
                        return true;
                    }
                }
                return false;
            }

            @Override
            public MenuItem2 getState() {
                return null;
            }
        };

        renameAction = new ToolbarItem.ToolbarItemBase() {
            @Override
            public int getTag() {
                return 4;
            }

            @Override
            public int getIcon() {
                return R.drawable.nui_ic_file_rename;
            }

            @Override
            public String getText() {
                return FmResource.getString(com.zaltero.uiextensions.R.string.fx_string_rename);
            }

            // Despite its name, this callback carries out the rename once primary access passes,
            // then logs analytics and returns true. Entries under the synced-folders root are sent
            // as a SyncFolderRename command with a copied record whose label is the root-relative
            // path; for example, root /s and path /s/a/b.pdf give the label a/b.pdf. Other entries
            // open the rename dialog.
            @Override
            public boolean isVisible(final ToolbarItem.ToolbarItemState state) {

                if (!CloudPermissions.checkPrimaryAccess(true)) return false;

                if (state.label.startsWith(StoragePaths.getSyncedFoldersPath())) {

                    FileRecord record = new FileRecord(state.data);
                    record.label = state.data.path.replace(StoragePaths.getSyncedFoldersPath() + File.separator, "");
                    FmParams params = new FmParams();
                    params.setValue(1, record);
                    AppController.getInstance().getBookmarkMgr().execute("SyncFolderRename", params, null);
                } else {
                    showRenameDialog(state);
                }

                Analytics.logEvent("DocMgr_DocOp_Rename");
                return true;
            }

            @Override
            public boolean isEnabled(ToolbarItem.ToolbarItemState state) {

                ToolbarCallback toolbarCallback = AppController.getInstance().getHomeView().getTabAt(1);

                if (AppController.getInstance().getHomeView().getCurrentTab() == 1) {
                    // With an item count of 0 the entry must also not be a cloud file; with a
                    // count of exactly 1 the cloud check is skipped.
                    if (toolbarCallback.getItemCount() == 1 || (toolbarCallback.getItemCount() == 0 && !CloudModule.isCloudFile(state.label))) {
                        return true;
                    }
                }
                if (AppController.getInstance().getHomeView().getCurrentTab() == 2) {
                    if (state.data.type == 1 || state.data.type == 3) {
                        return true;
                    }
                }
                return false;
            }

            @Override
            public MenuItem2 getState() {
                return null;
            }
        };


        deleteAction = new ToolbarItem.ToolbarItemBase() {

            @Override
            public int getTag() {
                return 12;
            }

            @Override
            public int getIcon() {
                return R.drawable.nui_ic_file_delete;
            }

            @Override
            public String getText() {
                return FmResource.getString(R.string.fx_string_delete);
            }

            // Shows a confirmation dialog and returns true at once. Deletion happens only when OK
            // is pressed, and the analytics event is logged when the dialog is shown, not when a
            // delete completes.
            @Override
            public boolean isVisible(final ToolbarItem.ToolbarItemState state) {

                if (!CloudPermissions.checkPrimaryAccess(true)) return false;

                final InputDialog dialog = new InputDialog(AppController.getInstance().getActivity());                      //show dialog
                dialog.setTitle(com.zaltero.uiextensions.R.string.menu_more_confirm);
                dialog.setConfirmMode();

                dialog.getInputView().setVisibility(View.GONE);
                dialog.getPromptView().setVisibility(View.VISIBLE);
                dialog.getPromptView().setText(FmResource.getString(R.string.cloud_delete_tips));

                dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog is dismissed first, so it closes even when the delete fails.
                        dialog.dismiss();

                        // Synced-folder entries go to the SyncFolderDelete command with a
                        // root-relative label and are passed to logUserAction; local entries are
                        // removed with deleteFile, and a failure shows a toast.
                        if (state.label.startsWith(StoragePaths.getSyncedFoldersPath())) {

                            FileRecord record = new FileRecord(state.data);
                            record.label = state.data.path.replace(StoragePaths.getSyncedFoldersPath() + File.separator, "");
                            FmParams params = new FmParams();
                            params.setValue(1, record);
                            AppController.getInstance().getBookmarkMgr().execute("SyncFolderDelete", params, null);

                            AppController.getInstance().getEventMgr().logUserAction(state.label);

                        } else {
                            if (!FileUtils2.deleteFile(state.label)) {                        //delete file
                                AppController.getInstance().getResources();
                                ToastUtil.show(R.string.nui_failed_delete);
                            }
                        }
                    }
                });

                dialog.show();

                Analytics.logEvent("DocMgr_DocOp_DeleteFile");
                return true;
            }

            @Override
            public boolean isEnabled(ToolbarItem.ToolbarItemState state) {

                // Type 15 records are never deletable; this check runs before any tab logic.
                if (state.data.type == 15) return false;
                ToolbarCallback toolbarCallback = AppController.getInstance().getHomeView().getTabAt(1);

                if (AppController.getInstance().getHomeView().getCurrentTab() == 1) {
                    if (toolbarCallback.getItemCount() == 1 || (toolbarCallback.getItemCount() == 0 && !CloudModule.isCloudFile(state.label))) {
                        return true;
                    }
                }
                if (AppController.getInstance().getHomeView().getCurrentTab() == 2) {
                    if (state.data.type == 1 || state.data.type == 3) {
                        return true;
                    }
                }

                return false;
            }

            @Override
            public MenuItem2 getState() {
                return null;
            }
        };

        infoAction = new ToolbarItem.ToolbarItemBase() {
            @Override
            public int getTag() {
                return 15;
            }

            @Override
            public int getIcon() {
                return R.drawable.nui_ic_file_info;
            }

            @Override
            public String getText() {
                return FmResource.getString(R.string.fx_string_show_info);
            }

            // Asks the navigator for document info and returns true; unlike the other actions,
            // there is no primary-access check.
            @Override
            public boolean isVisible(final ToolbarItem.ToolbarItemState state) {

                AppController.getInstance().getHomeView().getNavigator().requestDocInfo();

                return true;
            }

            @Override
            public boolean isEnabled(ToolbarItem.ToolbarItemState state) {

                // Same rules as delete: type 15 is excluded first, then the tab-1 count and cloud
                // checks and the tab-2 type 1 or 3 check apply.
                if (state.data.type == 15) return false;
                ToolbarCallback toolbarCallback = AppController.getInstance().getHomeView().getTabAt(1);

                if (AppController.getInstance().getHomeView().getCurrentTab() == 1) {
                    if (toolbarCallback.getItemCount() == 1 || (toolbarCallback.getItemCount() == 0 && !CloudModule.isCloudFile(state.label))) {
                        return true;
                    }
                }
                if (AppController.getInstance().getHomeView().getCurrentTab() == 2) {
                    if (state.data.type == 1 || state.data.type == 3) {
                        return true;
                    }
                }
                return false;
            }

            @Override
            public MenuItem2 getState() {
                return null;
            }
        };


        zipAction = new ToolbarItem.ToolbarItemBase() {

            @Override
            public int getTag() {
                return 10;
            }

            @Override
            public int getIcon() {
                return R.drawable.nui_ic_file_zip;
            }

            @Override
            public String getText() {
                return FmResource.getString(R.string.nui_string_zip);
            }

            // Zips the single entry at state.label into a .zip beside it, named after its base
            // name and passed through getUniquePath; with parent /docs and base report the
            // candidate path is /docs/report.zip. The work runs on the calling thread, not on the
            // background runner that copy uses. The success toast formats the parent directory
            // into its message.
            @Override
            public boolean isVisible(ToolbarItem.ToolbarItemState state) {

                if (!CloudPermissions.checkPrimaryAccess(true)) return false;

                File[] fileList = new File[1];
                fileList[0] = new File(state.label);

                if (FileUtils2.zipFiles(fileList, FileUtils2.getUniquePath(FileUtils2.getParentPath(state.label) + File.separator + FileUtils2.getBaseName(state.label) + ".zip"))) {
                    AppController.getInstance().getResources();
                    ToastUtil.show(String.format(FmResource.getString(R.string.nui_zip_result_toast), FileUtils2.getParentPath(state.label)));
                } else {
                    AppController.getInstance().getResources();
                    ToastUtil.show(R.string.nui_failed_zip);
                }

                return true;
            }

            @Override
            public boolean isEnabled(ToolbarItem.ToolbarItemState state) {

                // Returns false for a label whose extension is zip in any letter case, such as
                // A.ZIP, and true for everything else; the tab-1 item count is read but does not
                // change the result.
                if (FileUtils2.getExtension(state.label).equalsIgnoreCase("zip")) {

                } else {
                    if (AppController.getInstance().getHomeView().getCurrentTab() == 1) {
                        AppController.getInstance().getHomeView().getTabAt(1).getItemCount();
                    }
                    return true;
                }
                return false;
            }

            @Override
            public MenuItem2 getState() {
                return null;
            }
        };


        copyAction = new ToolbarItem.ToolbarItemBase() {

            @Override
            public int getTag() {
                return 2;
            }

            @Override
            public int getIcon() {
                return R.drawable.nui_ic_file_copy;
            }

            @Override
            public String getText() {
                return FmResource.getString(R.string.fx_string_copy);
            }

            // Opens the copy picker after the access check and logs analytics; the copy itself
            // happens later, in the picker's callback.
            @Override
            public boolean isVisible(final ToolbarItem.ToolbarItemState state) {

                if (!CloudPermissions.checkPrimaryAccess(true)) return false;

                showCopyDialog(state);

                Analytics.logEvent("DocMgr_DocOp_Copy");
                return true;
            }

            @Override
            public boolean isEnabled(ToolbarItem.ToolbarItemState state) {
                // Cloud files are excluded before any tab check.
                if (CloudModule.isCloudFile(state.label))
                    return false;

                ToolbarCallback toolbarCallback = AppController.getInstance().getHomeView().getTabAt(1);

                if (AppController.getInstance().getHomeView().getCurrentTab() == 1) {
                    if (toolbarCallback.getItemCount() == 0 || toolbarCallback.getItemCount() == 1) {
                        return true;
                    }
                }
                // Unlike rename, delete and info, type 3 is not accepted on tab 2.
                if (AppController.getInstance().getHomeView().getCurrentTab() == 2) {
                    if (state.data.type == 1) {                  //only support file copy
                        return true;
                    }
                }
                return false;
            }

            @Override
            public MenuItem2 getState() {
                return null;
            }
        };


        AppController ac = AppController.getInstance();

        ac.getHomeView().addTab(renameAction);
        ac.getHomeView().addTab(deleteAction);
        ac.getHomeView().addTab(infoAction);
        ac.getHomeView().addTab(zipAction);
        ac.getHomeView().addTab(copyAction);


        // Created last, after the tabs have been added.
        webView = AppZalteroAccount.createMamBasicWebView();
        webView.setWebChromeClient(new WebChromeClient());
        return true;
    }

    /**
     * Removes the document listener that onAppReady added and returns true.
     */
    @Override
    public boolean unloadModule() {
        AppController.getInstance().getEventMgr().removeDocEventListener(docOpenListener);
        return true;
    }

    /**
     * Forwards theme changes to the copy picker if one has been created; the same refresh also
     * runs when a document opens.
     */
    @Override
    public void updateTheme() {
        if (copyDialog != null) {
            copyDialog.updateTheme();
        }
    }

}
