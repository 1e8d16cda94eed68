/*
 * Runs "save as" and page extraction for the open document. Command handlers and menu actions open
 * a SaveAsDialog, and its result picks one of three destinations. A local path is written directly
 * or through a staging file. An external path is written to a cached PDF and then copied through
 * the system document picker. A cloud path is staged in the cache, then uploaded after a
 * duplicate-name check. Each destination runs saveByMode on a background thread through a chain of
 * task and callback objects. Every chain ends by posting a message with what 12 to messageHandler,
 * which reports the outcome, cleans up and resets flags. Per-save state lives in instance fields,
 * so starting another save overwrites it.
 */
package app.autosave;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.zaltero.mobile.pdf.lite.R;
import com.zaltero.sdk.TaskResult;
import com.zaltero.sdk.common.DateTime;
import com.zaltero.sdk.common.Progressive;
import com.zaltero.sdk.common.Range;
import com.zaltero.sdk.common.fxcrt.FileWriterCallback;
import com.zaltero.sdk.pdf.Metadata;
import com.zaltero.sdk.pdf.PDFDoc;
import com.zaltero.uiextensions.controls.menu.IMenuItem;
import com.zaltero.uiextensions.controls.menu.MenuViewManager;
import com.zaltero.uiextensions.controls.menu.action.IMenuPresenter;
import com.zaltero.uiextensions.modules.more.MoreMenuModule;
import com.zaltero.uiextensions.modules.more.MoreMenuView;
import com.zaltero.uiextensions.modules.thumbnail.ThumbnailModule;
import com.zaltero.uiextensions.utils.AppFileUtil;
import com.zaltero.uiextensions.utils.AppUtil;
import com.zaltero.uiextensions.utils.Event;
import com.fx.app.event.ActivityListener;
import com.fx.app.event.AppEventListener;
import com.fx.app.old.DM_Event;
import com.fx.app.read.AppRdkViewCtrl;
import com.fx.app.read.ReadManager;
import com.fx.data.FileBlockWriter;
import com.fx.data.FmParams;
import com.fx.data.ResultCallback;
import com.fx.module.cloud.CloudModule;
import com.fx.module.esign.ESignModule;
import com.fx.security.aip.MipModule;
import com.fx.security.rms.RmsModule;
import com.fx.util.res.FmResource;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.module.AppController;
import app.module.AppModule;
import app.fileselect.SaveAsDialog;
import app.cloud2.CloudPermissions;
import app.file.FileUtils2;
import app.file.StoragePaths;
import app.files.FileRecord;
import app.dispatch.ActionHandler;
import app.pdf.PdfDocumentUtil;
import app.ui.support.CommonUtil;
import toast.ToastUtil;
import analytics.Analytics;
import dialog.InputDialog;
import dialog.ProgressDialogs;
import dialog.DismissListener;

public class LocalSaveAsModule extends AppModule.ModuleBase {

    /**
     * Status of the last saveDocumentTo run: 0 for success, 1 for failure. saveDocumentTo sets it
     * to 0 at the start, so any saveType other than 0 to 3 ends with success.
     */
    int result;
    /**
     * Set from the fromSource argument. 1 means page extraction, 2 means a plain save as, and any
     * other value goes to the e-sign branch of saveByMode. The value 3 also stops showProgress
     * from showing a dialog.
     */
    int operation;
    /**
     * A single dialog that is created again on each call. showProgress returns early while it is
     * still showing, so nested calls do not stack dialogs.
     */
    private ProgressDialog progressDialog;
    /**
     * Set only by the cmd_extract_page handler. It is notified only while extractPages is also
     * non-null, and the dispatch code clears extractPages after each notification.
     */
    private DM_Event.EventCallback mCallback;
    /**
     * The cache file out.pdf used by the external-storage flow. onActivityResult reads it back to
     * copy it to the Uri the user picked.
     */
    private File out_file;
    /**
     * An optional source path taken from parameter index 1. When it is non-empty and saveType is
     * 0, this file is copied to the target instead of saving the open document.
     */
    private String source_file;
    /**
     * The save mode from dialog result index 3, read only when operation is 2. It selects plain
     * save, flatten, crop or optimize in saveDocumentTo.
     */
    private int saveType;
    /**
     * Taken from dialog result index 5. getCopyFlag turns it into the copy argument for the
     * optimizer.
     */
    private int flagMode;
    /**
     * Taken from dialog result index 4. getPermissionFlag turns it into the permission argument
     * for the optimizer.
     */
    private int pageMode;
    /**
     * Taken from dialog result index 6 for extraction only. When true, extractPagesToFile flattens
     * the new document before saving and fails if flattening fails.
     */
    private boolean sigCheckParam;
    /**
     * Taken from dialog result index 7 for extraction only. It decides whether an extraction sets
     * message arg2 to 1, which makes finishWithResult act on the saved file.
     */
    boolean encryptCheckParam;

    /**
     * The listener passed to startSaveWithCallback, or null when startSave is used. When it is
     * set, it receives the result and finishWithResult is skipped.
     */
    AutoSaveListener callback;

    /**
     * Explicit page indices from cmd_extract_page. When it is null, extractPagesToFile uses the
     * pages selected in the thumbnail module instead.
     */
    private int[] extractPages;

    /**
     * Set to true only by uploadToCloud. It makes finishWithResult open a cloud record instead of
     * updating a local path, and resetFlags clears it.
     */
    private boolean isCloud;
    /**
     * Tag names taken from the dialog for local saves outside the synced-folders tree. When the
     * list is non-empty, messageHandler runs SaveTagsDone before it reports success.
     */
    private List<String> fileNames = new ArrayList<>();


    @Override
    public String getName() {
        return "LocalSaveAs";
    }

    @Override
    public boolean loadModule() {
        return true;
    }

    @Override
    public boolean unloadModule() {
        // Removes the two listeners that onAppReady added, so the menu is no longer installed and
        // picker results are no longer handled after unloading.
        AppController.getInstance().getEventMgr().removeScreenListener(appEventListener);
        AppController.getInstance().getEventMgr().removeActivityResultListener(activityListener);
        return true;
    }

    @Override
    public void onAppReady() {
        // The listeners are registered first. Menu actions are installed later, when
        // onPdfListenersRegistered fires, because they need the reader's menu manager.
        AppController.getInstance().getEventMgr().addScreenListener(appEventListener);
        AppController.getInstance().getEventMgr().addActivityResultListener(activityListener);
        // The cmd_save_as command always returns 0 right away. The real outcome is reported
        // through the dialog flow, not through the ResultCallback argument.
        AppController.getInstance().getBookmarkMgr().register("cmd_save_as", new ActionHandler() {

            @Override
            public int handle(final FmParams fmParams, final ResultCallback callback) {
                String fileName = FileUtils2.getFileName(AppController.getInstance().getReader().getViewCtrl().getFilePath());
                // For an open file /x/report.pdf, the default target is <root>/Create/report.pdf.
                // getUniquePath changes it if that name is already taken.
                String path = FileUtils2.getUniquePath(StoragePaths.getZalteroPath() + "/Create/" + fileName);
                final FmParams saveFileParams = new FmParams();
                saveFileParams.setValue(0, path);
                // With e-sign enabled, a pre-sign check runs first, and the save starts as
                // operation 3 only when it reports a signature. If there is none, nothing is saved
                // and nothing is reported.
                if (AppController.getInstance().getReader().getUiManager().isESignEnabled()) {
                    com.zaltero.uiextensions.modules.signature.SignatureCheck.showPreSign(AppController.getInstance().getReader().getUiManager(), new TaskResult() {
                        @Override
                        public void onResult(boolean hasSignature, Object p1, Object p2, Object p3) {
                            if (hasSignature) {
                                startSave(saveFileParams, 3);
                            }
                        }
                    });
                } else {
                    startSave(saveFileParams, 2);
                }
                return 0;
            }
        });
        AppController.getInstance().getBookmarkMgr().register("cmd_extract_page", new ActionHandler() {
            @Override
            public int handle(final FmParams fmParams, final ResultCallback callback) {
                // Parameter 1 holds the page indices and parameter 2 holds the event callback.
                // Both stay in fields until messageHandler or a cancelled dialog clears
                // extractPages.
                extractPages = (int[]) fmParams.getValue(1);
                mCallback = (DM_Event.EventCallback) fmParams.getValue(2);
                String path = AppController.getInstance().getReader().getViewCtrl().getFilePath();
                // The extraction default adds a suffix to the base name, so report.pdf becomes
                // report_extract.pdf in the Create folder.
                String fileName = FileUtils2.getBaseName(path) + "_extract." + FileUtils2.getExtension(path);
                path = FileUtils2.getUniquePath(StoragePaths.getZalteroPath() + "/Create/" + fileName);
                final FmParams saveFileParams = new FmParams();
                saveFileParams.setValue(0, path);
                startSave(saveFileParams, 1);
                return 0;
            }
        });

        // Silent extraction shows no dialog or progress. It writes straight to the path in
        // parameter 2 on the calling thread and reports true only when extractPagesSilently
        // returns 0.
        AppController.getInstance().getBookmarkMgr().register("cmd_extract_page_silent", new ActionHandler() {
            @Override
            public int handle(FmParams fmParams, ResultCallback callback) {
                final int[] extract_pages = (int[]) fmParams.getValue(1);
                final int ret = extractPagesSilently(extract_pages, (String) fmParams.getValue(2));
                callback.onResult(ret == 0, null, null, null);
                return 0;
            }
        });

    }


    /**
     * A convenience form with no dismiss listener and no AutoSaveListener, so a successful save
     * ends in finishWithResult.
     */
    public void startSave(final FmParams saveFileParams, int fromSource) {
        startSaveWithCallback(saveFileParams, fromSource, null, null);
    }

    /**
     * Resets the per-save flags and stores the listener and operation, then opens SaveAsDialog
     * with the default path. The third argument puts the dialog in extraction mode when operation
     * is 1. All further work happens in the dialog's result callback.
     */
    public void startSaveWithCallback(final FmParams saveFileParams, int fromSource, final DismissListener dismissListener, final AutoSaveListener cb) {
        callback = cb;
        operation = fromSource;
        encryptCheckParam = false;
        sigCheckParam = false;
        isCloud = false;
        String filePath = (String) saveFileParams.getValue(0);
        source_file = (String) saveFileParams.getValue(1);
        SaveAsDialog saveAsDialog = new SaveAsDialog(AppController.getInstance().getActivity(), filePath, operation == 1,
                new ResultCallback() {
                    @Override
                    public void onResult(boolean success, Object arg1, Object arg2, Object arg3) {
                        // On confirmation, result index 0 holds the storage kind (0 for local, 2
                        // for external, anything else for cloud) and index 1 holds the chosen
                        // path. Index 2 holds the tag list, indices 3 to 5 hold save options, and
                        // indices 6 and 7 hold extraction options.
                        if (success) {
                            FmParams result = (FmParams) arg1;
                            // An active ink tool is deselected before any write starts, so the
                            // document is saved with no ink tool active.
                            if (AppController.getInstance().getReader().getUiManager().getCurrentToolHandler() != null
                                    && CommonUtil.isEqual("Ink Tool", AppController.getInstance().getReader().getUiManager().getCurrentToolHandler().getType())) {
                                AppController.getInstance().getReader().getUiManager().setCurrentToolHandler(null);
                            }
                            // Options are read only for the matching operation. For operation 3,
                            // saveType, pageMode and flagMode keep their earlier values, while the
                            // extraction flags stay false from the reset above.
                            if (operation == 2) {
                                saveType = (Integer) result.getValue(3);
                                pageMode = (Integer) result.getValue(4);
                                flagMode = (Integer) result.getValue(5);
                            } else if (operation == 1) {
                                sigCheckParam = (Boolean) result.getValue(6);
                                encryptCheckParam = (Boolean) result.getValue(7);
                            }
                            int storePath = (Integer) result.getValue(0);
                            fileNames.clear();
                            if (storePath == 0) {//export to local path
                                // If primary storage access is refused, the method returns with no
                                // save and no listener call.
                                if (!CloudPermissions.checkPrimaryAccess(true)) return;
                                String path = (String) result.getValue(1);
                                // The chosen path is made unique again, because a file with that
                                // name may have appeared while the dialog was open.
                                path = FileUtils2.getUniquePath(path);
                                if (!path.startsWith(StoragePaths.getSyncedFoldersPath())) {
                                    List<String> list = (List<String>) result.getValue(2);
                                    fileNames.addAll(list);
                                }
                                exportToLocalFile(path);
                            } else if (storePath == 2) {//export to external path.
                                String path = FileUtils2.getFileName((String) result.getValue(1));
                                exportToTempPdf(path);
                            } else {//Cloud Path
                                // The cloud branch checks access for the current provider first.
                                // It then fetches the existing cloud file list through
                                // SaveCloud_fileList, so uploadToCloud can detect a name clash.
                                CloudModule cloudModule = (CloudModule) AppController.getInstance().findModule("cloud");
                                if (!CloudPermissions.checkCloudServiceAccess(cloudModule.getCurrentProviderName(), true))
                                    return;
                                final String cloudPath = (String) result.getValue(1);
                                AppController.getInstance().getBookmarkMgr().execute("SaveCloud_fileList", null, new ResultCallback() {
                                    @Override
                                    public void onResult(boolean success, Object arg1, Object arg2, Object arg3) {
                                        FmParams result = (FmParams) arg1;
                                        List cloudFiles = (List) result.getValue(0);
                                        uploadToCloud(cloudPath, cloudFiles);
                                    }
                                });
                            }
                        } else {
                            // When the dialog is cancelled, the listener gets a failure. An
                            // extraction caller gets a false event with code 1, and extractPages
                            // is cleared so a later extraction falls back to the thumbnail
                            // selection.
                            if (callback != null) {
                                callback.onSaveFinished(false, null);
                            }
                            if (mCallback != null && extractPages != null) {
                                mCallback.onEventDispatched(null, false, 1);
                                extractPages = null;
                            }
                        }
                    }
                }
        );
        saveAsDialog.setDismissListener(new DismissListener() {
            @Override
            public void onDismiss() {
                // Forwarded only when present, because startSave passes a null dismiss listener.
                if(dismissListener != null)
                    dismissListener.onDismiss();
            }
        });
        // Extraction and plain save as show the format area. The e-sign save (operation 3) keeps
        // only the save-as title.
        if (operation == 1) {
            saveAsDialog.setTitle(FmResource.getString(com.zaltero.uiextensions.R.string.fx_string_extract));
            saveAsDialog.setFormatAreaVisible(true);
        } else {
            saveAsDialog.setTitle(FmResource.getString(com.zaltero.uiextensions.R.string.fx_string_saveas));
            if (operation == 2) {
                saveAsDialog.setFormatAreaVisible(true);
            }
        }
        saveAsDialog.show();
    }

    void showProgress() {
        // No dialog is shown for operation 3, so the e-sign flow shows its own UI without a
        // blocking progress dialog on top.
        if (operation != 3) {
            if (null != progressDialog && progressDialog.isShowing())
                return;

            progressDialog = ProgressDialogs.create(AppController.getInstance().getActivity());
            // The dialog is not cancelable, because the background save cannot be stopped part
            // way. messageHandler or a failure callback is what closes it.
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(false);
            progressDialog.setMessage(AppController.getInstance().getContext().getString(R.string.fm_processing));
            progressDialog.show();
        }
    }

    void dismissProgress() {
        // The field is not cleared, so a later showProgress checks isShowing on a dismissed dialog
        // and then creates a new one.
        if(progressDialog != null)
            progressDialog.dismiss();
    }

    /**
     * Only onPdfListenersRegistered does anything. It installs the menu actions once the reader's
     * menus exist.
     */
    AppEventListener appEventListener = new AppEventListener.AppEventAdapter() {
        @Override
        public void onScreenCreated() {
        }

        @Override
        public void onPdfListenersRegistered() {
            installMenuActions();
        }
    };

    private void installMenuActions() {
        // Menu action callback 1 starts an extraction with the same default "_extract" name as
        // cmd_extract_page. It sets neither extractPages nor mCallback.
        AppController.getInstance().getReader().getUiManager().getMenuViewManager().setActionCallback(1, new MenuViewManager.OnItemClickListener() {
            @Override
            public boolean onClick(View view) {
                String path = AppController.getInstance().getReader().getViewCtrl().getFilePath();
                String fileName = FileUtils2.getBaseName(path) + "_extract." + FileUtils2.getExtension(path);
                path = FileUtils2.getUniquePath(StoragePaths.getZalteroPath() + "/Create/" + fileName);
                final FmParams saveFileParams = new FmParams();
                saveFileParams.setValue(0, path);
                startSave(saveFileParams, 1);
                return true;
            }
        });


        // The save-as entry is looked up as presenter 3, group 1001, item 1. Each step is
        // null-checked, so a menu layout without that item is left unchanged.
        IMenuPresenter morePresenter = AppController.getInstance().getReader().getUiManager().getMenuViewManager().getMenuPresenter(3);
        if (morePresenter != null) {
            IMenuItem saveAs = morePresenter.getMenuView().getGroup(1001).getItem(1);
            if (saveAs != null) {
                saveAs.setOnMenuItemClickListener(new IMenuItem.OnMenuItemClickListener() {
                    @Override
                    public void onClick(IMenuItem menuItem) {
                        // Logs the analytics event and hides the More menu first, then follows the
                        // same e-sign or plain save-as path as cmd_save_as.
                        Analytics.logEvent("Reading_More_SaveAs");
                        MoreMenuModule moreMenu = (MoreMenuModule) AppController.getInstance().getReader().getUiManager().getModuleByName("More Menu Module");
                        if (moreMenu != null) {
                            MoreMenuView moreView = moreMenu.getView();
                            if (moreView != null) {
                                moreView.hide();
                            }
                        }

                        String fileName = FileUtils2.getFileName(AppController.getInstance().getReader().getViewCtrl().getFilePath());
                        String path = FileUtils2.getUniquePath(StoragePaths.getZalteroPath() + "/Create/" + fileName);
                        final FmParams saveFileParams = new FmParams();
                        saveFileParams.setValue(0, path);
                        if (AppController.getInstance().getReader().getUiManager().isESignEnabled()) {
                            com.zaltero.uiextensions.modules.signature.SignatureCheck.showPreSign(
                                    AppController.getInstance().getReader().getUiManager(), new TaskResult() {
                                        @Override
                                        public void onResult(boolean hasSignature, Object p1, Object p2, Object p3) {
                                            if (hasSignature) {
                                                startSave(saveFileParams, 3);
                                            }
                                        }
                                    }
                            );
                        } else {
                            startSave(saveFileParams, 2);
                        }
                    }
                });
            }
        }


    }


    /**
     * Runs on a background thread from the task classes. Operation 1 extracts synchronously and
     * reports whether extractPagesToFile returned 0. Operation 2 delegates to saveDocumentTo. Any
     * other operation hands the path to the e-sign tool handler and waits for its listener.
     */
    final void saveByMode(int fromSource, String path, final Event.Callback callback) {
        if (fromSource == 1) {
            callback.result(null, extractPagesToFile(path, sigCheckParam) == 0);
        } else if (fromSource == 2) {
            saveDocumentTo(path, callback);
        } else {
            ESignModule esModule = (ESignModule) AppController.getInstance().findModule("ZalteroESign");
            esModule.getToolHandler().applyESign(path, new AutoSaveListener() {
                @Override
                public void onSaveFinished(boolean success, String savePath) {
                    // targetPath is recorded in both listener methods, so messageHandler and
                    // finishWithResult see the e-signed output path.
                    LocalSaveAsModule.this.targetPath = path;
                    callback.result(null, success);
                }

                @Override
                public void onSaveCancelled() {
                    LocalSaveAsModule.this.targetPath = path;
                    callback.result(null, false);
                }
            });
        }
    }

    // arg1 == 0 means success; arg2 == 1 means the saved file should be opened afterwards
    Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Every save path in this class posts what 12, so other message codes are ignored.
            if (msg.what != 12)
                return;

            // msg.obj carries where the result ended up. It is a local path, a path resolved from
            // a content Uri, or value 1 of an upload result. finishWithResult interprets it.
            final Object data = msg.obj;
            final boolean signatureChecked = msg.arg2 == 1;
            // A non-zero arg1 means failure. The dialog is closed, a failure toast is shown, and
            // the listener gets false. An extraction caller gets a false event with code 88.
            if (msg.arg1 != 0) {
                dismissProgress();
                AppController.getInstance().getResources();
                ToastUtil.show(FmResource.getString(R.string.nui_saved_failed));
                if (callback != null)
                    callback.onSaveFinished(false, null);
                if (mCallback != null && extractPages != null) {
                    mCallback.onEventDispatched(null, false, 88);
                    extractPages = null;
                }
            } else {
                // When tags were chosen, SaveTagsDone runs with the saved path and tag list.
                // Closing the dialog, the success toast and the listener call all wait for its
                // callback, and its own success flag is not checked.
                if (fileNames.size() > 0) {
                    final FmParams tagParams = new FmParams();
                    tagParams.setValue(0, targetPath);
                    tagParams.setValue(1, fileNames);
                    AppController.getInstance().getBookmarkMgr().execute("SaveTagsDone", tagParams, new ResultCallback() {
                        @Override
                        public void onResult(boolean success, Object arg1, Object arg2, Object arg3) {
                            dismissProgress();
                            AppController.getInstance().getResources();
                            ToastUtil.show(FmResource.getString(R.string.nui_saved_successful));
                            if (callback != null) {
                                callback.onSaveFinished(true, targetPath);
                            } else {
                                // With no listener, finishWithResult may open or register the
                                // saved file, depending on the arg2 flag taken from the message.
                                finishWithResult(data, signatureChecked);
                            }
                        }
                    });
                } else {
                    dismissProgress();
                    AppController.getInstance().getResources();
                    ToastUtil.show(FmResource.getString(R.string.nui_saved_successful));
                    if (callback != null) {
                        callback.onSaveFinished(true, targetPath);
                    } else {
                        finishWithResult(data, signatureChecked);
                    }
                }
                // Removes the cache staging files used by the cloud and external flows, after the
                // success has been reported.
                clearTempFiles();

                if (mCallback != null && extractPages != null) {
                    // The extraction caller receives a DM_Event whose value 1 is the result
                    // location from msg.obj. extractPages is then cleared for the next run.
                    DM_Event event = new DM_Event();
                    event.mDatas.setValue(1, msg.obj);
                    mCallback.onEventDispatched(event, true, 0);
                    extractPages = null;
                }
            }
            // Runs after both branches, so the extraction and cloud flags never carry over into
            // the next save.
            resetFlags();
        }
    };
    /**
     * Written by saveDocumentTo, extractPagesToFile and the e-sign listener. It is read by
     * messageHandler and used by finishWithResult as the fallback path.
     */
    private String targetPath;

    private void clearTempFiles() {
        // Deletes the whole extractTmp staging directory and the out.pdf file under the cache
        // path.
        String path = StoragePaths.getCachePath() + "/extractTmp/";
        FileUtils2.deleteFileOrDir(path);
        path = StoragePaths.getCachePath() + "/out.pdf";
        FileUtils2.deleteFileOrDir(path);
    }


    //without storage permission, or for the sync folder, we choose sandbox storage;
    private void exportToLocalFile(String path) {
        // The message is created here but filled in later by TempExportCallback, on whichever
        // thread runs the save.
        final Message message = new Message();
        message.what = 12;

        String target;
        // Without storage permission, or for a synced folder, the file is written under the app
        // root with the same name first. For example, /sync/A/x.pdf is written to <root>/x.pdf and
        // later copied into /sync/A.
        if (!CommonUtil.hasStoragePermission() || path.startsWith(StoragePaths.getSyncedFoldersPath())) {
            target = StoragePaths.getZalteroPath() + File.separator + FileUtils2.getFileName(path);
        } else {
            target = path;
        }
        File tmpFile = new File(target);
        // Parent directories are created first. An existing file is deleted to free the name, and
        // otherwise an empty placeholder is created. A failure to create it is only logged.
        tmpFile.getParentFile().mkdirs();
        if (tmpFile.exists()) {
            tmpFile.delete();
        } else {
            try {
                tmpFile.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The progress dialog is shown on the calling thread before the background task starts.
        showProgress();

        AppController.getInstance().getToolbar().runInBackground(new TempExportTask(this, target, message, path, tmpFile));
    }

    /**
     * Holds one local export's state. tempPath is where saveByMode writes, and originalPath is the
     * path the user chose. The two are equal unless the sandbox rule above applied.
     */
    class TempExportTask implements Runnable {
        final /*package*/ LocalSaveAsModule owner;
        final /*package*/ String tempPath;
        final /*package*/ Message message;
        final /*package*/ String originalPath;
        final /*package*/ File tempFile;

        TempExportTask(LocalSaveAsModule owner, String tempPath, Message message, String originalPath, File tempFile) {
            this.owner = owner;
            this.tempPath = tempPath;
            this.message = message;
            this.originalPath = originalPath;
            this.tempFile = tempFile;
        }

        @Override
        public void run() {
            // Uses the owner's current operation, so the save kind follows whatever
            // startSaveWithCallback last set.
            owner.saveByMode(owner.operation, tempPath, new TempExportCallback(this));
        }
    }

    class TempExportCallback implements Event.Callback {
        final /*package*/ TempExportTask task;

        TempExportCallback(TempExportTask task) {
            this.task = task;
        }

        @Override
        public void result(Event event, boolean success) {
            // arg1 starts as the save outcome. The storage branches below may overwrite it, for
            // example when the copy to Downloads fails.
            task.message.arg1 = success ? 0 : 1;
            // arg2 is 1 for any non-extraction save outside synced folders. Otherwise it is 1 only
            // for an extraction with encryptCheckParam set. For example, a save as to
            // /sdcard/Docs/a.pdf gives 1, and a plain extraction gives 0.
            if(task.owner.operation != 1 && !task.originalPath.startsWith(StoragePaths.getSyncedFoldersPath())) {
                task.message.arg2 = 1;
            }else {
                task.message.arg2 = (task.owner.operation == 1 && task.owner.encryptCheckParam) ? 1 : 0;
            }
            if (success) {
                // Without storage permission, the written file is copied to Downloads under a
                // Create subfolder and the sandbox copy is deleted. The save counts as successful
                // only if a Uri came back, and obj becomes that Uri's file path.
                if (!CommonUtil.hasStoragePermission()) {
                    FileUtils2.SaveParams params = new FileUtils2.SaveParams();
                    params.name = task.tempFile.getName();
                    params.path = task.tempFile.getPath();
                    params.subFolder = "/Create/";
                    final Uri param = FileUtils2.saveToDownloads(AppController.getInstance().getContext(), params);
                    task.tempFile.delete();
                    task.message.arg1 = param == null ? 1 : 0;
                    if (param != null) {
                        task.message.obj = AppFileUtil.getFilePathFromUri(AppController.getInstance().getContext(), param);
                    }
                    task.owner.messageHandler.sendMessage(task.message);
                    StoragePaths.notifyStorageChanged();
                } else if (task.originalPath.startsWith(StoragePaths.getSyncedFoldersPath())) {
                    FileRecord fileRecord = new FileRecord();
                    fileRecord.type = 1;
                    fileRecord.folder = task.tempFile.getName();
                    fileRecord.path = task.tempFile.getPath();
                    List list = new ArrayList();
                    list.add(fileRecord);
                    FmParams params = new FmParams();
                    params.setValue(1, list);
                    params.setValue(2, FileUtils2.getParentPath(task.originalPath));
                    AppController.getInstance().getBookmarkMgr().execute("localCopyToSyncFolder", params, new SyncCopyCallback(this));
                } else {
                    // The file already sits at the chosen path, so that path is the result
                    // location.
                    task.message.obj = task.originalPath;
                    task.owner.messageHandler.sendMessage(task.message);
                }
            } else {
                // On failure the dialog is closed here as well, and the message is posted with
                // arg1 1.
                task.owner.dismissProgress();
                task.owner.messageHandler.sendMessage(task.message);
            }

        }
    }

    /**
     * Finishes the synced-folder route. The copy's success becomes arg1, the chosen path becomes
     * obj, and listeners are told that storage changed.
     */
    class SyncCopyCallback implements ResultCallback {
        final /*package*/ TempExportCallback exportCallback;

        SyncCopyCallback(TempExportCallback exportCallback) {
            this.exportCallback = exportCallback;
        }

        @Override
        public void onResult(boolean success, Object arg1, Object arg2, Object arg3) {
            exportCallback.task.message.arg1 = success ? 0 : 1;
            exportCallback.task.message.obj = exportCallback.task.originalPath;
            exportCallback.task.owner.messageHandler.sendMessage(exportCallback.task.message);
            StoragePaths.notifyStorageChanged();
        }
    }

    /**
     * An exact, case-sensitive comparison against each record's folder field. An empty list means
     * no clash.
     */
    final boolean containsFileName(final String fileName, List<FileRecord> fileRecords) {
        for (FileRecord record : fileRecords) {
            if (record.folder.equals(fileName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Holds one cloud save's state. stagedPath is the cache file to write and upload, and fileName
     * is checked against cloudFiles before uploading.
     */
    class CloudSaveTask implements Runnable {
        final /*package*/ LocalSaveAsModule owner;
        final /*package*/ List cloudFiles;
        final /*package*/ String stagedPath;
        final /*package*/ Message message;
        final /*package*/ String fileName;

        CloudSaveTask(LocalSaveAsModule owner, String stagedPath, Message message, String fileName, List cloudFiles) {
            this.owner = owner;
            this.stagedPath = stagedPath;
            this.message = message;
            this.fileName = fileName;
            this.cloudFiles = cloudFiles;
        }

        @Override
        public void run() {
            owner.saveByMode(owner.operation, stagedPath, new CloudSaveCallback(this));
        }
    }

    class CloudSaveCallback implements Event.Callback {
        final /*package*/ CloudSaveTask task;

        CloudSaveCallback(CloudSaveTask task) {
            this.task = task;
        }

        @Override
        public void result(Event event, boolean success) {
            // A failed write is posted straight away. A successful one moves to the main thread,
            // because the next step may show dialogs.
            if (!success) {
                task.message.arg1 = 1;
                task.owner.messageHandler.sendMessage(task.message);
            } else {
                AppController.getInstance().getToolbar().runOnMain(new CloudExistsCheck(this));
            }
        }
    }

    class CloudExistsCheck implements Runnable {
        final /*package*/ CloudSaveCallback callback;

        CloudExistsCheck(CloudSaveCallback callback) {
            this.callback = callback;
        }

        @Override
        public void run() {
            // If the name is not already in the cloud list, the staged file is uploaded straight
            // away. Otherwise a replace prompt is shown, where OK overwrites and Cancel opens the
            // rename dialog.
            if (!callback.task.owner.containsFileName(callback.task.fileName, callback.task.cloudFiles)) {
                callback.task.owner.showProgress();
                FmParams fmParams = new FmParams();
                fmParams.setValue(0, callback.task.stagedPath);
                // SaveCloudUpload takes the staged local path as value 0.
                AppController.getInstance().getBookmarkMgr().execute("SaveCloudUpload", fmParams, new UploadCallback(this));
            } else {
                final InputDialog inputDialog = new InputDialog(AppController.getInstance().getActivity());
                inputDialog.setTitle(FmResource.getString(R.string.nui_warning));
                inputDialog.getPromptView().setText(FmResource.getString(R.string.nui_replace_file));
                inputDialog.getPromptView().setVisibility(View.VISIBLE);
                inputDialog.getInputView().setVisibility(View.GONE);
                inputDialog.getOkButton().setEnabled(true);
                inputDialog.getOkButton().setOnClickListener(new ReplaceConfirmClick(this, inputDialog));
                inputDialog.getCancelButton().setOnClickListener(new RenameDialogClick(this, inputDialog));
                inputDialog.show();
            }
        }
    }

    class UploadCallback implements ResultCallback {
        final /*package*/ CloudExistsCheck check;

        UploadCallback(CloudExistsCheck check) {
            this.check = check;
        }

        @Override
        public void onResult(boolean success, Object arg1, Object arg2, Object arg3) {
            // On success, result value 1 becomes the message object. finishWithResult opens it
            // when it is a FileRecord and arg2 is 1.
            final FmParams result = (FmParams) arg1;
            check.callback.task.message.arg1 = success ? 0 : 1;
            if (success) {
                check.callback.task.message.obj = result.getValue(1);
            }
            check.callback.task.owner.messageHandler.sendMessage(check.callback.task.message);
        }
    }

    class ReplaceConfirmClick implements View.OnClickListener {
        final /*package*/ CloudExistsCheck check;
        final /*package*/ InputDialog inputDialog;

        ReplaceConfirmClick(CloudExistsCheck check, InputDialog inputDialog) {
            this.check = check;
            this.inputDialog = inputDialog;
        }

        @Override
        public void onClick(View v) {
            // The progress dialog is shown and the same staged file is uploaded over the existing
            // name. The prompt is dismissed after the upload has been started.
            check.callback.task.owner.showProgress();
            FmParams fmParams = new FmParams();
            fmParams.setValue(0, check.callback.task.stagedPath);
            AppController.getInstance().getBookmarkMgr().execute("SaveCloudUpload", fmParams, new ReplaceUploadCallback(this));
            inputDialog.dismiss();
        }
    }

    class ReplaceUploadCallback implements ResultCallback {
        final /*package*/ ReplaceConfirmClick confirm;

        ReplaceUploadCallback(ReplaceConfirmClick confirm) {
            this.confirm = confirm;
        }

        /**
         * Same reporting as UploadCallback, for the upload that replaces the existing file.
         */
        @Override
        public void onResult(boolean success, Object arg1, Object arg2, Object arg3) {
            final FmParams result = (FmParams) arg1;
            confirm.check.callback.task.message.arg1 = success ? 0 : 1;
            if (success) {
                confirm.check.callback.task.message.obj = result.getValue(1);
            }
            confirm.check.callback.task.owner.messageHandler.sendMessage(confirm.check.callback.task.message);
        }
    }

    class RenameDialogClick implements View.OnClickListener {
        final /*package*/ CloudExistsCheck check;
        final /*package*/ InputDialog inputDialog;

        RenameDialogClick(CloudExistsCheck check, InputDialog inputDialog) {
            this.check = check;
            this.inputDialog = inputDialog;
        }

        @Override
        public void onClick(View v) {
            // The replace prompt is closed first, then a rename dialog is opened, prefilled with
            // the staged file's base name and fully selected.
            inputDialog.dismiss();
            InputDialog renameInputDialog = new InputDialog(AppController.getInstance().getActivity());

            renameInputDialog.setTitle(R.string.nui_saved_rename_ttile);
            renameInputDialog.getPromptView().setVisibility(View.GONE);
            EditText editText = renameInputDialog.getInputView();
            editText.setOnKeyListener(new EnterKeyDismiss(this));

            String fileName = FileUtils2.getBaseName(check.callback.task.stagedPath);
            editText.setText(fileName);
            editText.setSelectAllOnFocus(true);
            View confirm = renameInputDialog.getOkButton();
            // OK starts disabled and is disabled again after show, so it stays off until
            // FileNameWatcher sees a changed, non-blank name.
            confirm.setEnabled(false);
            renameInputDialog.getCancelButton().setOnClickListener(new CancelClick(this, renameInputDialog));
            editText.addTextChangedListener(new FileNameWatcher(this, editText, fileName, confirm));
            confirm.setOnClickListener(new RenameConfirmClick(this, editText, renameInputDialog));
            renameInputDialog.show();
            renameInputDialog.getOkButton().setEnabled(false);
        }
    }

    class RenameConfirmClick implements View.OnClickListener {

        final /*package*/ RenameDialogClick renameClick;
        final /*package*/ EditText editText;
        final /*package*/ InputDialog renameInputDialog;

        RenameConfirmClick(RenameDialogClick renameClick, EditText editText, InputDialog renameInputDialog) {
            this.renameClick = renameClick;
            this.editText = editText;
            this.renameInputDialog = renameInputDialog;
        }

        @Override
        public void onClick(View v) {
            // Rapid repeated taps are ignored, so one tap cannot start two uploads.
            if (CommonUtil.isFastDoubleClick()) {
                return;
            }
            // The new path stays in the staging directory with the trimmed input and the original
            // extension. For example, extractTmp/report.pdf with input "report v2" becomes
            // extractTmp/report v2.pdf.
            String targetPath = FileUtils2.getParentPath(renameClick.check.callback.task.stagedPath);
            targetPath = targetPath + "/" + editText.getText().toString().trim() + "." + FileUtils2.getExtension(renameClick.check.callback.task.stagedPath);
            File targetFile = new File(targetPath);
            // Only the local staging directory is checked. If the name exists there, a toast is
            // shown and the dialog stays open for another try.
            if (targetFile.exists()) {
                AppController.getInstance().getResources();
                ToastUtil.show(FmResource.getString(R.string.fm_file_exist));
                return;
            }
            renameInputDialog.dismiss();
            renameClick.check.callback.task.owner.showProgress();
            FmParams fmParams = new FmParams();
            // The staged file is renamed before the upload, so SaveCloudUpload sends it under the
            // new name.
            new File(renameClick.check.callback.task.stagedPath).renameTo(targetFile);
            fmParams.setValue(0, targetPath);
            AppController.getInstance().getBookmarkMgr().execute("SaveCloudUpload", fmParams, new RenameUploadCallback(this));
        }
    }

    class RenameUploadCallback implements ResultCallback {
        final /*package*/ RenameConfirmClick confirm;

        RenameUploadCallback(RenameConfirmClick confirm) {
            this.confirm = confirm;
        }

        @Override
        public void onResult(boolean success, Object arg1, Object arg2, Object arg3) {
            // Same reporting as UploadCallback, for the upload of the renamed file.
            final FmParams result = (FmParams) arg1;
            confirm.renameClick.check.callback.task.message.arg1 = success ? 0 : 1;
            if (success) {
                confirm.renameClick.check.callback.task.message.obj = result.getValue(1);
            }
            confirm.renameClick.check.callback.task.owner.messageHandler.sendMessage(confirm.renameClick.check.callback.task.message);
        }
    }

    class FileNameWatcher implements TextWatcher {

        final /*package*/ RenameDialogClick renameClick;
        final /*package*/ EditText editText;
        final /*package*/ String fileName;
        final /*package*/ View confirm;

        FileNameWatcher(RenameDialogClick renameClick, EditText editText, String fileName, View confirm) {
            this.renameClick = renameClick;
            this.editText = editText;
            this.fileName = fileName;
            this.confirm = confirm;
        }

        private String stripInvalidChars(CharSequence input) {
            // Removes / : * ? < > | " newline and tab. The backslash in the pattern only escapes
            // the colon, so a backslash typed in a name is kept.
            Pattern pt = Pattern.compile("[/\\:*?<>|\"\n\t]");
            Matcher mt = pt.matcher(input);
            return mt.replaceAll("");
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Reads the whole field rather than the changed span. setText calls this method again,
            // but the second pass finds nothing to strip, so the recursion stops after one extra
            // call.
            String input = editText.getText().toString();
            String afterStriped = stripInvalidChars(input);
            if (!input.equals(afterStriped)) {
                editText.setText(afterStriped);
                editText.setSelection(afterStriped.length());
            }

            // OK is disabled for a blank name or one equal to the prefilled base name. For
            // example, "report" left unchanged keeps it off, while "report2" turns it on.
            if (afterStriped.trim().length() == 0 || afterStriped.equals(fileName)) {
                confirm.setEnabled(false);
            } else {
                confirm.setEnabled(true);
            }
        }

    }

    class EnterKeyDismiss implements View.OnKeyListener {
        final /*package*/ RenameDialogClick renameClick;

        EnterKeyDismiss(RenameDialogClick renameClick) {
            this.renameClick = renameClick;
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Enter key presses only hide the soft keyboard and are consumed, so they never insert
            // a line break or confirm the dialog.
            if (KeyEvent.KEYCODE_ENTER == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
                AppUtil.dismissInputSoft(v);
                return true;
            }
            return false;
        }
    }

    class CancelClick implements View.OnClickListener {
        final /*package*/ RenameDialogClick renameClick;
        final /*package*/ InputDialog renameInputDialog;

        CancelClick(RenameDialogClick renameClick, InputDialog renameInputDialog) {
            this.renameClick = renameClick;
            this.renameInputDialog = renameInputDialog;
        }

        @Override
        public void onClick(View v) {
            // Closes the rename dialog only. No upload is started, and the staged file stays in
            // the cache.
            renameInputDialog.dismiss();
        }
    }

    /**
     * Holds the state for the external-storage flow. tempPath is the cache out.pdf, and
     * originalPath is the file name suggested to the picker.
     */
    class CreateDocumentTask implements Runnable {
        final /*package*/ LocalSaveAsModule owner;
        final /*package*/ String tempPath;
        final /*package*/ Message message;
        final /*package*/ String originalPath;

        CreateDocumentTask(LocalSaveAsModule owner, String tempPath, Message message, String originalPath) {
            this.owner = owner;
            this.tempPath = tempPath;
            this.message = message;
            this.originalPath = originalPath;
        }

        @Override
        public void run() {
            owner.saveByMode(owner.operation, tempPath, new CreateDocumentCallback(this));
        }
    }

    class CreateDocumentCallback implements Event.Callback {
        final /*package*/ CreateDocumentTask task;

        CreateDocumentCallback(CreateDocumentTask task) {
            this.task = task;
        }

        @Override
        public void result(Event event, boolean success) {
            // On success the message is not posted yet. The progress dialog stays open until
            // onActivityResult posts a new message after the copy.
            task.message.arg1 = success ? 0 : 1;
            if (success) {
                // Opens the system create-document picker for a PDF, with the chosen file name as
                // the suggested title, using request code 503.
                Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("application/pdf");
                intent.putExtra(Intent.EXTRA_TITLE, task.originalPath);
                AppController.getInstance().getActivity().startActivityIfNeeded(intent, 503);
            } else {
                task.owner.messageHandler.sendMessage(task.message);
            }
        }
    }


    /**
     * Reuses the single cache out.pdf file. If it cannot be created, a failure is posted at once
     * with no progress dialog and no background task.
     */
    private void exportToTempPdf(String path) {
        final Message message = new Message();
        message.what = 12;

        String target;
        target = StoragePaths.getCachePath() + "/out.pdf";
        out_file = new File(target);
        try {
            if (!out_file.exists()) {
                out_file.createNewFile();
            }
        } catch (IOException e) {
            message.arg1 = 1;
            messageHandler.sendMessage(message);
            return;
        }
        showProgress();
        AppController.getInstance().getToolbar().runInBackground(new CreateDocumentTask(this, target, message, path));
    }

    private class ActivityListenerImpl implements ActivityListener {
        @Override
        public void onActivityResult(Activity act, int requestCode, int resultCode, Intent data) {
            // A cancelled picker is reported as a failed save, so the progress dialog is
            // closed.
            if (requestCode == 503 && resultCode == Activity.RESULT_OK) {
                // Copies the cached out.pdf to the Uri the user picked. The copy result becomes
                // arg1, and the Uri resolved to a file path becomes obj for finishWithResult.
                FileUtils2.copyFileToUri(out_file.getPath(), data.getData(), new ResultCallback() {
                    @Override
                    public void onResult(boolean success, Object arg1, Object arg2, Object arg3) {
                        Uri uri = (Uri) arg1;
                        Message msg = new Message();
                        msg.what = 12;
                        msg.arg1 = success?0:1;
                        msg.obj = AppFileUtil.getFilePathFromUri(AppController.getInstance().getContext(),uri);
                        messageHandler.sendMessage(msg);
                    }
                });
            } else if (requestCode == 503) {
                Message msg = new Message();
                msg.what = 12;
                msg.arg1 = 1;
                messageHandler.sendMessage(msg);
            }
        }

        @Override
        public boolean onKeyDown(Activity act, int keyCode, KeyEvent event) {
            return false;
        }

        @Override
        public void onConfigChanged(Activity act,
                                    Configuration newConfig) {
        }

        @Override
        public void onActivityAttach(Activity act) {
        }
    }

    /**
     * Registered in onAppReady and removed in unloadModule. It handles only request code 503.
     */
    private ActivityListener activityListener = new ActivityListenerImpl();

    private void uploadToCloud(String path, List cloudFiles) {
        // The staging name is the last segment of the cloud path. For example, /Docs/a.pdf is
        // staged as <cache>/extractTmp/a.pdf.
        String fileName = FileUtils2.getFileName(path);

        String dir = StoragePaths.getCachePath() + "/extractTmp/";
        File fileDir = new File(dir);
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        final Message message = new Message();
        message.what = 12;
        // isCloud is set before the work starts, so finishWithResult later treats msg.obj as a
        // cloud record. arg2 is 1 only for an extraction with encryptCheckParam set.
        isCloud = true;
        message.arg2 = (operation == 1 && encryptCheckParam) ? 1 : 0;

        showProgress();
        String target = dir + fileName;
        AppController.getInstance().getToolbar().runInBackground(new CloudSaveTask(this, target, message, fileName, cloudFiles));
    }

    /**
     * Maps pageMode 1 to 4 onto 2 to 5 and any other value onto 1. For example, pageMode 3 gives
     * 4. The result is passed to the optimizer in saveDocumentTo.
     */
    private int getPermissionFlag() {
        switch (pageMode) {
            case 1:
                return 2;
            case 2:
                return 3;
            case 3:
                return 4;
            case 4:
                return 5;
            default:
                return 1;
        }
    }

    /**
     * flagMode 1 gives 1 and any other value gives 2. The result is the optimizer's copy argument.
     */
    private int getCopyFlag() {
        if (flagMode == 1) {
            return 1;
        } else {
            return 2;
        }
    }

    private int saveDocumentTo(String path, final Event.Callback callback) {
        // targetPath is recorded first, so messageHandler reports this path even when an exception
        // or the encryption branch ends the method.
        targetPath = path;
        result = 0;
        MipModule mipModule = (MipModule)AppController.getInstance().findModule("MipModule");
        try {
            AppRdkViewCtrl view_ctrl = AppController.getInstance().getReader().getViewCtrl();
            if (saveType == 0) {
                if(!CommonUtil.isEmpty(source_file))
                    FileUtils2.copyFile(source_file,targetPath);
                else {
                    //for signature.
                    int flag = view_ctrl.getDoc().getSignatureCount() > 0 ? 1 : 0;
                    // The save flag is 1 when the document holds signatures and 0 otherwise.
                    result = view_ctrl.getDoc().saveAs(path, flag) ? 0 : 1;
                }
            } else if (saveType == 1) {
                // Dynamic XFA is flattened straight into the target file. Other documents are
                // flattened in memory first and then saved, and a failed flatten skips the save.
                if (view_ctrl.isDynamicXFA()) {
                    result = com.zaltero.uiextensions.modules.doc.DocFlattener.flattenXfaTo(view_ctrl.getXFADoc(), path) ? 0 : 1;
                } else if (!com.zaltero.uiextensions.modules.doc.DocFlattener.flattenPages(view_ctrl.getDoc(), true, 0))
                    result = 1;
                else {
                    result = view_ctrl.getDoc().saveAs(path, 0) ? 0 : 1;
                }
            } else if (saveType == 2) {
                if (com.zaltero.uiextensions.modules.doc.DocCropper.cropPages(view_ctrl, null, null)) {
                    // After cropping, two encryption types save through the UI's save writer when
                    // an open record exists. The writer's file is registered with the RMS module
                    // and copied to the target. Without an RMS module the result is failure.
                    if ((AppController.getInstance().getReader().getEncryptionType() == 5) || (AppController.getInstance().getReader().getEncryptionType() == 4096)) {
                        ArrayList<ReadManager.OpenRecord> copyRecords = AppController.getInstance().getReader().getOpenRecords(view_ctrl.getFilePath());
                        if (copyRecords != null && copyRecords.size() > 0) {
                            ReadManager.OpenRecord record = copyRecords.get(copyRecords.size() - 1);
                            if (record != null) {
                                FileWriterCallback writer = AppController.getInstance().getReader().getUiManager().getSaveWriter();
                                if (writer != null) {
                                    Progressive progressive = view_ctrl.getDoc().startSaveAs(writer, 0, null);
                                    int process = Progressive.e_ToBeContinued;
                                    // A progressive save is driven by calling resume until it
                                    // stops returning e_ToBeContinued.
                                    while (process == Progressive.e_ToBeContinued) {
                                        process = progressive.resume();
                                    }
                                    String writerPath = ((FileBlockWriter) record.writer).getPath();
                                    RmsModule rmsModule = (RmsModule) (AppController.getInstance().findModule("RmsModule"));
                                    if (rmsModule != null) {

                                        rmsModule.setDocumentPath(view_ctrl.getFilePath(), writerPath);
                                        FileUtils2.copyFile(writerPath, path);
                                        result = 0;
                                    } else {
                                        result = 1;
                                    }
                                } else {
                                    result = view_ctrl.getDoc().saveAs(path, 0) ? 0 : 1;
                                }
                            }
                        } else {
                            result = view_ctrl.getDoc().saveAs(path, 0) ? 0 : 1;
                        }
                    } else {
                        result = view_ctrl.getDoc().saveAs(path, 0) ? 0 : 1;
                    }
                } else {
                    result = 1;
                }
            } else if (saveType == 3) {
                // The optimizer takes the mapped permission and copy flags. Only a successful
                // optimize is saved, with flag 16.
                if ((com.zaltero.uiextensions.modules.doc.DocOptimizer.optimize(view_ctrl.getDoc(), getPermissionFlag(), getCopyFlag(), null))) {
                    result = view_ctrl.getDoc().saveAs(path, 16) ? 0 : 1;
                } else {
                    result = 1;
                }
            }
            // After a successful save, a document the MIP module can encrypt is reloaded from the
            // target and encrypted into a temp path. The temp file then replaces the target, by
            // rename or by copy. The early return skips the shared tail, so the callback runs
            // once, from the encryption result.
            if(result == 0 && mipModule!=null && mipModule.canEncryptDoc(view_ctrl.getDoc())){
                final String tmpPath = StoragePaths.nextTempPath();
                final String newPath = tmpPath;
                PDFDoc tmpDoc = new PDFDoc(path);
                int ret = tmpDoc.load(null);
                // A reload failure falls through to the shared tail with result 1, which deletes
                // the target and reports failure.
                if(ret != 0) {
                    result = 1;
                }else{
                    mipModule.encryptDocument(tmpDoc, newPath, false , new TaskResult() {
                        @Override
                        public void onResult(boolean success, Object p1, Object p2, Object p3) {
                            FileUtils2.deleteFile(path);
                            if(success) {
                                File oldFile = new File(path);
                                File newFile = new File(newPath);
                                if (!newFile.renameTo(oldFile)) {
                                    FileUtils2.copyFile(newFile, oldFile);
                                }
                                AppController.getInstance().getEventMgr().logPageEvent(path);
                            }
                            callback.result(null, success);
                        }
                    });
                    return result;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Any exception during saving counts as failure, and the target is removed below.
            result = 1;
        }
        // Success logs a page event for the path. Failure deletes whatever partial output was
        // written.
        if (result == 0) {
            AppController.getInstance().getEventMgr().logPageEvent(path);
        } else {
            FileUtils2.deleteFileOrDir(path);
        }
        if (callback != null) {
            callback.result(null, (result == 0));
        }

        return result;
    }

    private int extractPagesToFile(String path, boolean isCallSigCb) {
        this.targetPath = path;
        PDFDoc myDoc;
        // The thumbnail selection is always fetched but only used when extractPages is null.
        List<Integer> extractThumbs = ((ThumbnailModule)AppController.getInstance().getReader().getUiManager().getModuleByName("Thumbnail Module")).getThumbnailSupport().P0();
        AppRdkViewCtrl pdfViewCtrl = AppController.getInstance().getReader().getViewCtrl();
        myDoc = pdfViewCtrl.getDoc();

        try {
            List<Boolean> pageList = new ArrayList<>();
            for (int index = 0; index < AppController.getInstance().getReader().getViewCtrl().getPageCount(); index++) {
                pageList.add(false);
            }

            // Each index must lie in [0, pageCount). Otherwise set throws, the catch block returns
            // 1, and nothing is written.
            if (extractPages != null) {
                for (int i = 0, len = extractPages.length; i < len; i++) {
                    pageList.set(extractPages[i], true);
                }
            } else {
                for (int i = 0, len = extractThumbs.size(); i < len; i++) {
                    pageList.set(extractThumbs.get(i), true);
                }
            }

            // collect runs of selected pages as (start, length) pairs
            List<Integer> intervals = new ArrayList<>();
            // Consecutive selected pages are merged into runs. For example, with 5 pages and
            // selection {0,1,3}, the flags are T T F T F, intervals becomes [0,2,3,1], and the
            // segments are 0-1 and 3-3.
            int start_index = -1, len = 0;
            for (int index = 0; index < pageList.size(); index++) {
                boolean isExist = pageList.get(index);
                if (isExist) {
                    if (start_index == -1) {
                        start_index = index;
                    }
                    len++;
                } else {
                    if (start_index != -1) {
                        intervals.add(start_index);
                        intervals.add(len);
                        start_index = -1;
                    }
                    len = 0;
                }
            }

            // A run that reaches the last page has no false entry after it, so it is added here.
            if (start_index != -1) {
                intervals.add(start_index);
                intervals.add(len);
            }

            Range range = new Range();
            for (int i = 0; i < intervals.size(); i += 2) {
                // Segment ends are inclusive, so start + length - 1. The run (3,1) becomes 3-3.
                range.addSegment(intervals.get(i), intervals.get(i) + intervals.get(i + 1) - 1, 0);
            }

            PDFDoc output = new PDFDoc();
            // The selected ranges are imported into a new, empty document at position 0, and
            // resume is called until the import completes.
            Progressive pg = output.startImportPages(0, myDoc, 2, null, range, null);

            int state = Progressive.e_ToBeContinued;
            while (state == Progressive.e_ToBeContinued) {
                state = pg.resume();
            }

            // Flattening happens only when sigCheckParam is set. A failed flatten frees the new
            // document and returns 1 without saving.
            if (!isCallSigCb || com.zaltero.uiextensions.modules.doc.DocFlattener.flattenPages(output, true, 0)) {
                // Creation and modification times are both set to the same current UTC time before
                // the progressive save.
                Metadata metadata = new Metadata(output);
                DateTime dateTime = DateTime.getUTCTime();
                metadata.setCreationDateTime(dateTime);
                metadata.setModifiedDateTime(dateTime);
                Progressive pr = output.startSaveAs(targetPath, 1, null);
                int ret = Progressive.e_ToBeContinued;
                while (ret == Progressive.e_ToBeContinued) {
                    ret = pr.resume();
                }

                // Frees the native document once the save loop has finished.
                output.delete();

            } else {
                output.delete();
                return 1;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return 1;
        }
        // Reached only on success, so only extractions that were written get a page event.
        AppController.getInstance().getEventMgr().logPageEvent(targetPath);
        return 0;
    }

    /**
     * The same run-and-range extraction as extractPagesToFile, with a few differences. It uses
     * only the given indices, never flattens, leaves targetPath unchanged and logs no page event.
     * It returns 0 or 1.
     */
    private int extractPagesSilently(int[] extract_pages, String save_path) {
        PDFDoc myDoc;
        ((ThumbnailModule)AppController.getInstance().getReader().getUiManager().getModuleByName("Thumbnail Module")).getThumbnailSupport().P0();
        AppRdkViewCtrl pdfViewCtrl = AppController.getInstance().getReader().getViewCtrl();
        myDoc = pdfViewCtrl.getDoc();

        try {
            List<Boolean> pageList = new ArrayList<>();
            for (int index = 0; index < AppController.getInstance().getReader().getViewCtrl().getPageCount(); index++) {
                pageList.add(false);
            }


            for (int i = 0, len = extract_pages.length; i < len; i++) {
                pageList.set(extract_pages[i], true);
            }


            // collect runs of selected pages as (start, length) pairs
            List<Integer> intervals = new ArrayList<>();
            int start_index = -1, len = 0;
            for (int index = 0; index < pageList.size(); index++) {
                boolean isExist = pageList.get(index);
                if (isExist) {
                    if (start_index == -1) {
                        start_index = index;
                    }
                    len++;
                } else {
                    if (start_index != -1) {
                        intervals.add(start_index);
                        intervals.add(len);
                        start_index = -1;
                    }
                    len = 0;
                }
            }

            if (start_index != -1) {
                intervals.add(start_index);
                intervals.add(len);
            }

            Range range = new Range();
            for (int i = 0; i < intervals.size(); i += 2) {
                range.addSegment(intervals.get(i), intervals.get(i) + intervals.get(i + 1) - 1, 0);
            }

            PDFDoc output = new PDFDoc();
            Progressive pg = output.startImportPages(0, myDoc, 2, null, range, null);

            int state = Progressive.e_ToBeContinued;
            while (state == Progressive.e_ToBeContinued) {
                state = pg.resume();
            }

            Metadata metadata = new Metadata(output);
            DateTime dateTime = DateTime.getUTCTime();
            metadata.setCreationDateTime(dateTime);
            metadata.setModifiedDateTime(dateTime);
            Progressive pr = output.startSaveAs(save_path, 1, null);
            int ret = Progressive.e_ToBeContinued;
            while (ret == Progressive.e_ToBeContinued) {
                ret = pr.resume();
            }

            output.delete();

        } catch (Exception e) {
            e.printStackTrace();
            return 1;
        }
        return 0;
    }

    private void finishWithResult(Object result, boolean arg2) {
        // For cloud saves, the cloud file is opened only when arg2 is set and the result is a
        // FileRecord.
        if (isCloud) {
            if (arg2 && result instanceof FileRecord) {
                CloudModule cloudModule = (CloudModule) AppController.getInstance().findModule("cloud");
                if (cloudModule != null) {
                    cloudModule.openCloudFile((FileRecord) result);
                }
            }
        } else {
            // For local saves with arg2 set, the reported path is used when it is a non-empty
            // string and targetPath otherwise, and it is passed to PdfDocumentUtil.updatePath.
            if (arg2) {
                String fileLocalPath;
                if (result instanceof String && !CommonUtil.isEmpty((String) result)) {
                    fileLocalPath = (String) result;
                } else {
                    fileLocalPath = targetPath;
                }
                PdfDocumentUtil.updatePath(fileLocalPath, null);
            }
        }
    }

    /**
     * Clears only the extraction and cloud flags. operation, saveType and the other options keep
     * their values until the next startSaveWithCallback.
     */
    private void resetFlags() {
        sigCheckParam = false;
        encryptCheckParam = false;
        isCloud = false;
    }
}
