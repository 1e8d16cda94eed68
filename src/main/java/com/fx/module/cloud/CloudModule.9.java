package com.fx.module.cloud;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.addon.optimization.ImageSettings;
import com.zaltero.sdk.addon.optimization.MonoImageSettings;
import com.zaltero.sdk.addon.optimization.Optimizer;
import com.zaltero.sdk.addon.optimization.OptimizerSettings;
import com.zaltero.sdk.common.Progressive;
import com.zaltero.sdk.common.fxcrt.PauseCallback;
import com.zaltero.sdk.pdf.PDFDoc;
import com.zaltero.uiextensions.R;
import com.zaltero.uiextensions.controls.menu.IMenuItem;
import com.fx.app.event.ZoomListener;
import com.fx.app.old.DM_Event;
import com.fx.app.ui.FileListAdapter;
import com.fx.data.FmParams;
import com.fx.data.FmResult;
import com.fx.data.ResultCallback;
import com.fx.module.ai.PageLoadClient;
import com.fx.module.cpdf.CdrmCryptoHelper;
import com.fx.uicontrol.theme.UIThemeImageView;
import com.fx.uicontrol.toolbar.ToolbarItem;
import com.fx.util.nativ.FmNativeUtil;
import com.fx.util.res.FmResource;
import app.module.AppController;
import app.module.AppModule;
import app.ui.support.CommonUtil;
import dialog.InputDialog;
import app.files.FileRecord;
import app.fileselect.SyncFolderSelectDialog;
import app.fileselect.UIFileSelectDialog2;
import app.file.FileUtils2;
import app.file.StoragePaths;
import helper.CloudHelper;
import app.share2.KeyboardUtil;
import app.log.AppLog;
import app.menu.IndentedMenuItem;
import app.autosave.AutoSaveListener;
import app.autosave.LocalSaveAsModule;
import task.TaskHandle;
import taskinfo.TaskActions;
import toast.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.regex.Pattern;
import org.json.JSONObject;

/**
 * Results of background cloud calls are posted to uiHandler by message code: 2 for deleteFiles, 6
 * for the folder request, 7 for login and 11 for download.
 */
public class CloudModule extends AppModule.ModuleBase implements CloudModuleApi {
    private static long lastCheckTime;
    /**
     * Deleted as a whole whenever a save-as dialog finishes or is cancelled, so nothing kept here
     * may need to outlive an open cloud file.
     */
    public static final String CLOUD_TMP_DIR = StoragePaths.getFilesPath() + "/Zaltero cloud/.Tmp/";
    public static int downloadTaskState = -1;
    public static String requestId = "";
    /**
     * Shared by all instances and mirrored into the "cloudtask" table by saveTasksToDatabase.
     */
    private static ArrayList taskList = new ArrayList<>();
    public static String HAS_NEW_TASK_KEY = "havenewtask";
    private IndentedMenuItem driveRow;
    ToolbarItem bottomToolbar;
    private IndentedMenuItem externalStorageItem;
    private InputDialog createFolderDialog;
    ToolbarItem cloudToolbarItem;
    private boolean encryptPending;
    private FileRecord currentDocument;
    private UIThemeImageView driveArrow;
    private CloudTask activeDownloadTask;
    IndentedMenuItem addPlaceRow;
    IndentedMenuItem addMenuItem;
    IndentedMenuItem addPlaceMenuItem;
    PageLoadClient aiModule;
    Activity activity;
    private int lastResultCode;
    private UIFileSelectDialog2 fileSelectDialog;
    boolean dirty;
    CloudHelper cloudHelper;
    private long lastActionTime;
    private IMenuItem menuItem;
    ToolbarItem saveAsToolbarButton;
    protected CloudState currentAccount;
    private RandomAccessFile openPartialFile;
    protected CloudState backupState;
    protected CloudState accountSession2;
    SyncFolderSelectDialog folderSelectDialog;
    InputDialog progressDialog2;
    InputDialog configDialog;
    AlertDialog alertDialog;
    private String currentFilePath;
    protected IndentedMenuItem addPlaceItem;
    private final long createdTime;
    List accounts;
    List completedTasks;
    private final List childItems;
    private List selectedItems;
    private ZoomListener eventListener;
    private final int pollIntervalMs;
    private final int cacheLimit;
    private final int maxPollCount;
    List accountList;
    private ResultCallback cloudData;
    Handler uiHandler;

    /**
     * Receives the record chosen in an upload dialog.
     */
    interface CloudCallback {
        void onFileSelected(FileRecord record);
    }

    final void startDownload(FileRecord fileRecord) {
        this.currentDocument = fileRecord;
        showProgressDialog();
        AppController.getInstance().getToolbar().runInBackground(new Runnable() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = 11;
                final String filePath = buildLocalPath(currentDocument);
                msg.obj = filePath;

                File file = new File(filePath);
                // A leftover file at the target path is removed first, so the downloaded content
                // and the encryption check start from a fresh file.
                if (file.exists()) {
                    file.delete();
                }

                // The download result becomes msg.arg1. Only 0 continues to the handler; any other
                // value shows a toast and closes the progress dialog without sending a message.
                int ret = currentAccount.document.authorize(AppController.getInstance().getActivity(), currentAccount, currentDocument, filePath, 0);
                msg.arg1 = ret;
                if (ret == 0) {
                    // The downloaded file is encrypted in place before it is opened when required
                    if (needsEncryption(FileUtils2.getFileName(filePath)) && !isEncryptedFile(filePath)) {
                        AppLog.debug("jdoe", "Cloud file need to be encrypted before open: " + filePath);
                        encryptPending = true;
                        // The encrypted copy goes to a hidden dot-prefixed sibling and then
                        // replaces the original. If encryption fails, the plain download stays in
                        // place and msg.arg1 carries the nonzero encrypt result instead of 0.
                        final String filePathEnc = FileUtils2.getParentPath(filePath) + "/." + FileUtils2.getFileName(filePath);
                        int iRet = FmNativeUtil.encryptTmpFile(filePath, filePathEnc);
                        msg.arg1 = iRet;
                        AppLog.debug("jdoe", "Cloud file encrypt result: " + msg.arg1);
                        if (iRet == 0) {
                            new File(filePath).delete();
                            new File(filePathEnc).renameTo(new File(filePath));
                        }
                    } else {
                        encryptPending = false;
                    }
                    uiHandler.sendMessage(msg);
                } else {
                    String sError = FmResource.getString(com.zaltero.mobile.pdf.lite.R.string.fx_string_download_error);
                    ToastUtil.show(sError);
                    dismissProgressDialog();
                }
            }
        });
    }

    private void deletePartialFile(String path) {
        // Empty paths and directories are ignored. Failures are logged, not thrown.
        if (!CommonUtil.isEmpty(path)) {
            try {
                File file = new File(path);
                if (file.exists() && file.isFile()) {
                    file.delete();
                }
            } catch (Throwable t) {
                AppLog.error("MAMProgress:", "deletePartialFile failed: " + t);
            }
        }
    }

    final void addDownloadTasks(List downloadList) {
        AppController.getInstance().getToolbar().runOnMain(new Runnable() {
            @Override
            public void run() {
                saveTasksToDatabase();
                // Only one download is started at a time. New tasks are queued and persisted, but
                // the active one is left running.
                if (activeDownloadTask == null && taskList != null && taskList.size() > 0) {
                    AppController.getInstance().getPreferences().putBoolean2(TaskActions.getNewTaskAction(), HAS_NEW_TASK_KEY, true);
                    cloudToolbarItem.getImageView().setHotspot(true);
                    activeDownloadTask = findPendingTask(0);
                    if (activeDownloadTask != null) {
                        activeDownloadTask.pending = true;
                        activeDownloadTask.setHandler(uiHandler);
                        downloadTaskState = 0;
                        AppController.getInstance().getToolbar().addTask(activeDownloadTask);
                        AppController.getInstance().notifyTaskQueueChanged();
                        ToastUtil.show(FmResource.getString(com.zaltero.mobile.pdf.lite.R.string.cloud_adddownloadtask));
                    }
                }
            }
        });
    }

    private void appendTitleSuffix(IndentedMenuItem menuItem, String title) {
        if (menuItem != null) {
            menuItem.setSuffix(title);
            // The description is rebuilt as prefix, connector, middle, connector, suffix.
            // setTitlePrefix uses the same order, so the two stay consistent.
            menuItem.setDescription(menuItem.getPrefix() + FmResource.getString(R.string.atb_connector_char)
                    + menuItem.getMiddleText()
                    + FmResource.getString(R.string.atb_connector_char)
                    + title);
        }
    }

    public static TaskHandle createOptimizeTask(PDFDoc doc, final FmParams params, ResultCallback callback) {
        return TaskHandle.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The task's result is the boolean returned by optimizeDocument.
                return optimizeDocument(doc, params, callback);
            }
        });
    }

    private void saveTasksToDatabase() {
        // The table is cleared and rewritten from taskList, so the stored rows always mirror the
        // in-memory list, including when it is empty.
        AppController.getInstance().getDocument().deleteAll("cloudtask");
        ContentValues values = new ContentValues();
        for (int i = 0; i < taskList.size(); i++) {
            // The same ContentValues is reused. Clearing it per row keeps one task's fields from
            // leaking into the next.
            values.clear();
            values.put("isUpload", String.valueOf(((CloudTask) taskList.get(i)).operation));
            values.put("serverName", ((CloudTask) taskList.get(i)).serviceName);
            values.put("localPath", ((CloudTask) taskList.get(i)).localPath);
            values.put("serverPath", ((CloudTask) taskList.get(i)).name);
            values.put("modifyTime", ((CloudTask) taskList.get(i)).modifiedTime);
            values.put("ID", ((CloudTask) taskList.get(i)).extraId);
            values.put("size", String.valueOf(((CloudTask) taskList.get(i)).fileSize));
            values.put("ViewID", String.valueOf(((CloudTask) taskList.get(i)).mode));
            try {
                // An empty accountId is stored as "". If encryption throws, this row is inserted
                // without the column at all.
                values.put("accesstoken", CommonUtil.isEmpty(((CloudTask) taskList.get(i)).accountId) ? "" : CdrmCryptoHelper.encrypt("ZalteroTKey", ((CloudTask) taskList.get(i)).accountId));
            } catch (Exception e) {
            }
            // Column names do not match the field names. Anything reading "cloudtask" back must
            // use this same mapping.
            values.put("accesssecret", ((CloudTask) taskList.get(i)).accessToken);
            values.put("user_id", ((CloudTask) taskList.get(i)).extra);
            values.put("refreshtoken", ((CloudTask) taskList.get(i)).owner);
            values.put("eTag", ((CloudTask) taskList.get(i)).format);
            values.put("isFinish", String.valueOf(((CloudTask) taskList.get(i)).index));
            values.put("cdDocID", String.valueOf(((CloudTask) taskList.get(i)).docPath));
            values.put("cdReviewID", String.valueOf(((CloudTask) taskList.get(i)).docUrl));
            AppController.getInstance().getDocument().insert("cloudtask", values);
        }
    }

    private void deleteRecursively(File dir) {
        // listFiles returns null for a non-directory or an I/O error, and then nothing is deleted.
        // Children are removed depth-first; dir itself is kept.
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    deleteRecursively(child);
                }
                child.delete();
            }
        }
    }

    public static boolean optimizeDocument(final PDFDoc doc, FmParams params, final ResultCallback callback) {
        // A null document returns false without calling the callback. A PDFException also returns
        // false without any final callback.
        if (doc == null) {
            return false;
        } else {
            try {
                OptimizerSettings settings = new OptimizerSettings();
                ImageSettings colorSet = new ImageSettings();
                colorSet.setQuality(1);
                colorSet.setCompressionMode(10005);
                settings.setColorGrayImageSettings(colorSet);
                MonoImageSettings monoImageSet = new MonoImageSettings();
                monoImageSet.setQuality(2);
                monoImageSet.setCompressionMode(10004);
                settings.setMonoImageSettings(monoImageSet);
                settings.setOptimizerOptions(13);

                final FmResult progressResult = new FmResult();
                progressResult.mResult = 0.0F;
                Progressive p = Optimizer.optimize(doc, settings,
                        new PauseCallback() {
                            @Override
                            public boolean needToPauseNow() {
                                // This callback never pauses, since it always returns false. Each
                                // call adds 0.1, so progress reaches 1 after 10 calls and 25 after
                                // 250. Values of 100 or more are no longer reported from here.
                                progressResult.mResult = ((Float) progressResult.mResult).floatValue() + 0.1F;
                                int progress = ((Float) progressResult.mResult).intValue();
                                if (progress < 100) {
                                    callback.onResult(true, progress, 0, null);
                                }
                                return false;
                            }
                        });
                // 1: to be continued, 2: finished
                int status = 1;
                while (status == 1) {
                    status = p.resume();
                    // A value at index 0 of the params marks the task as cancelled
                    Object isCancel = params.getValue(0);
                    if (isCancel != null) {
                        callback.onResult(false, 100, -1, null);
                        return false;
                    } else {
                        // Progress from the optimizer is reported after every resume step,
                        // interleaved with the counter-based values from the pause callback.
                        callback.onResult(true, p.getRateOfProgress(), 0, null);
                    }
                }

                // The final callback encodes the outcome: 1 for finished, and -2 for any other
                // status that ends the loop.
                if (status == 2) {
                    callback.onResult(true, 100, 1, null);
                } else {
                    callback.onResult(false, 100, -2, null);
                }
                return status == 2;
            } catch (PDFException e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    private void setTitlePrefix(IndentedMenuItem menuItem, String prefix) {
        if (menuItem != null) {
            menuItem.setPrefix(prefix);
            menuItem.setDescription(prefix + FmResource.getString(R.string.atb_connector_char)
                    + menuItem.getMiddleText()
                    + FmResource.getString(R.string.atb_connector_char)
                    + menuItem.getSuffix());
        }
    }

    private void copyItems(List items) {
        this.selectedItems = items;
        showProgressDialog();
        Message msg = new Message();
        msg.what = 2;
        // The deleteFiles result goes into arg1 for the handler.
        msg.arg1 = currentAccount.document.deleteFiles(currentAccount, items);
        uiHandler.sendMessage(msg);
    }

    private void showSaveAsDialog(String path, final ResultCallback callback) {
        progressDialog2 = new InputDialog(AppController.getInstance().getActivity());
        progressDialog2.setTitle(FmResource.getString(com.zaltero.mobile.pdf.lite.R.string.nui_warning));
        // The edit field is hidden (View.GONE) and the message view is shown (View.VISIBLE); the
        // message displays the path.
        progressDialog2.getInputView().setVisibility(8);
        progressDialog2.getPromptView().setVisibility(0);
        progressDialog2.getPromptView().setText(path);
        progressDialog2.getOkButton().setEnabled(true);
        progressDialog2.getOkButton().setText(FmResource.getString(com.zaltero.mobile.pdf.lite.R.string.nui_save_as));
        progressDialog2.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View toolbar) {
                progressDialog2.dismiss();
                cloudData = null;
                FileUtils2.deleteFileOrDir(CLOUD_TMP_DIR);
                encryptPending = false;
                // A nonzero lastCheckTime holds a native reader handle that has to be released
                // when the cloud file is closed.
                if (lastCheckTime != 0) {
                    FmNativeUtil.releaseCloudReader(lastCheckTime);
                }
                // Every exit path reports true with no data and resets the cloud temp state,
                // whether the user cancels, saves or the save is cancelled.
                callback.onResult(true, null, null, null);
            }
        });
        progressDialog2.getOkButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View toolbar) {
                progressDialog2.dismiss();
                LocalSaveAsModule module = (LocalSaveAsModule) AppController.getInstance().findModule("LocalSaveAs");
                // The save type depends on whether the currently open document is encrypted: 3
                // when it is, 2 otherwise.
                int type = AppController.getInstance().getReader().getDocManager().isEncrypted() ? 3 : 2;
                if (module == null) {
                    callback.onResult(true, null, null, null);
                } else {
                    String fileName = FileUtils2.getFileName(currentFilePath);
                    // The target is made unique inside the Create folder, so an existing file
                    // there is not overwritten. Params index 0 holds the target and index 1 holds
                    // the source.
                    String filePath = FileUtils2.getUniquePath(StoragePaths.getDownloadZalteroPath() + "/Create/" + fileName);
                    FmParams params = new FmParams();
                    params.setValue(0, filePath);
                    params.setValue(1, currentFilePath);
                    AutoSaveListener listener = new AutoSaveListener() {
                        @Override
                        public void onSaveFinished(boolean success, String path) {
                            if (encryptPending) {
                                // The saved copy is decrypted so it can be opened outside the app
                                String fileName = CLOUD_TMP_DIR + ".TU/tmp.pdf";
                                File tmpFile = new File(fileName);
                                if (tmpFile.exists()) {
                                    tmpFile.delete();
                                }
                                tmpFile.getParentFile().mkdirs();
                                if (FmNativeUtil.decryptTmpFile(path, fileName) == 0) {
                                    FileUtils2.copyFile(fileName, path);
                                }
                                FileUtils2.deleteFile(tmpFile);
                            }
                            cloudData = null;
                            FileUtils2.deleteFileOrDir(CLOUD_TMP_DIR);
                            encryptPending = false;
                            if (lastCheckTime != 0) {
                                FmNativeUtil.releaseCloudReader(lastCheckTime);
                            }
                            callback.onResult(true, null, null, null);
                            // The partial file is closed only after the callback. A failed close
                            // is ignored.
                            if (openPartialFile != null) {
                                try {
                                    openPartialFile.close();
                                    openPartialFile = null;
                                } catch (IOException e) {

                                }
                            }
                        }

                        @Override
                        public void onSaveCancelled() {
                            cloudData = null;
                            FileUtils2.deleteFileOrDir(CLOUD_TMP_DIR);
                            encryptPending = false;
                            if (lastCheckTime != 0) {
                                FmNativeUtil.releaseCloudReader(lastCheckTime);
                            }
                            callback.onResult(true, null, null, null);
                            if (openPartialFile != null) {
                                try {
                                    openPartialFile.close();
                                    openPartialFile = null;
                                } catch (IOException e) {

                                }
                            }
                        }
                    };

                    module.startSaveWithCallback(params, type, null, listener);
                }
            }
        });
        progressDialog2.show();
    }

    private void openCloudFile2(String url) {
        FileRecord fileRecord = new FileRecord();
        fileRecord.path = toRelativePath(url);
        if (currentAccount.document.getName().equals("OneDrive")
                || currentAccount.document.getName().equals("OneDrive Business")
                || currentAccount.document.getName().equals("Zaltero Cloud Documents")) {
            fileRecord.preview = getParentName(url);
        } else if (currentAccount.document.getName().equals("Google Drive")
                || currentAccount.document.getName().equals("Box")) {
            fileRecord.preview = getParentName(url);
            fileRecord.summary = "/" + getGrandparentName(url) + "/";
        }
        currentDocument = fileRecord;
        // Starts as 1 so that an exception from authorize leaves a failure code rather than 0.
        lastResultCode = 1;
        try {
            lastResultCode = currentAccount.document.authorize(AppController.getInstance().getActivity(), currentAccount, fileRecord, url, 0);
            if (lastResultCode == 0) {
                // Unlike startDownload, this path encrypts any file that is not already encrypted,
                // with no needsEncryption check. On encryption failure, lastResultCode takes the
                // nonzero encrypt result.
                if (!isEncryptedFile(url)) {
                    encryptPending = true;
                    final String filePathEnc = FileUtils2.getParentPath(url) + "/." + FileUtils2.getFileName(url);
                    int iRet = FmNativeUtil.encryptTmpFile(url, filePathEnc);
                    if (iRet == 0) {
                        new File(url).delete();
                        new File(filePathEnc).renameTo(new File(url));
                        return;
                    }
                    lastResultCode = iRet;
                    return;
                }
                encryptPending = false;
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void connectAccount(final String path) {
        lastResultCode = 1;
        final String serviceName = extractServiceName(path);
        String accountId = extractAccountId(path);
        CloudState state = findAccount(serviceName, accountId);
        if (state == null) {
            showProgressDialog();
            CloudProvider provider = findProvider(serviceName);
            // A new request id is generated for every login attempt and kept in a static field, so
            // the latest attempt replaces the previous one.
            requestId = UUID.randomUUID().toString();
            if (provider != null) {
                // This service is not logged in from here. A warning is shown and lastResultCode
                // becomes 2.
                if (serviceName.equals("Zaltero Cloud Documents")) {
                    showWarningDialog(8);
                    lastResultCode = 2;
                    return;
                }
                provider.login(AppController.getInstance().getActivity(), requestId, new CloudProvider.ErrorListener() {
                    @Override
                    public void onError(int errorCode, String accountId, String token) {
                        Message msg = new Message();
                        msg.what = 7;
                        // An empty accountId counts as a failure even when errorCode is 0.
                        if (CommonUtil.isEmpty(accountId) || errorCode != 0) {
                            msg.arg1 = 1;
                            uiHandler.sendMessage(msg);
                            return;
                        }
                        msg.arg1 = 0;
                        List list = new ArrayList();
                        list.add(accountId);
                        list.add(token);
                        list.add(path);
                        // The handler for what 7 reads this list by position: accountId, token,
                        // then path.
                        msg.obj = list;
                        uiHandler.sendMessage(msg);
                    }
                });
            }
            return;
        }
        if (currentAccount.document == null) {
            currentAccount = state;
        } else if (!currentAccount.document.getName().equals(serviceName)
                || !currentAccount.ownerId.equals(accountId)) {
            currentAccount = state;
            currentAccount.document.pickFiles(AppController.getInstance().getActivity(), currentAccount, null, null);
        }
        openCloudFile2(path);
    }

    private void showCreateFolderDialog(final FileRecord record) {
        createFolderDialog = new InputDialog(activity == null ? AppController.getInstance().getActivity() : activity);
        createFolderDialog.setTitle(com.zaltero.mobile.pdf.lite.R.string.cloud_createfolder_tv);
        createFolderDialog.getPromptView().setVisibility(View.GONE);
        final EditText nameInput = createFolderDialog.getInputView();
        KeyboardUtil.showKeyboard(nameInput);
        createFolderDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
            }
        });
        createFolderDialog.getOkButton().setEnabled(false);
        createFolderDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View toolbar) {
                String name = nameInput.getText().toString();
                if (CommonUtil.isEmpty(name)) {
                    return;
                }
                showProgressDialog();
                createFolderDialog.dismiss();
                final String unique = makeUniqueName(name);
                // When the name is already taken, the dialog reopens with the suggested unique
                // name and a rename title, so the user confirms it before any folder request is
                // sent.
                if (!unique.equals(name)) {
                    nameInput.setText(unique);
                    createFolderDialog.setTitle(R.string.fx_string_rename);
                    dismissProgressDialog();
                    createFolderDialog.show();
                } else {
                    AppController.getInstance().getToolbar().runInBackground(new Runnable() {
                        @Override
                        public void run() {
                            Message msg = new Message();
                            msg.what = 6;
                            // A copy of the record is passed, so the caller's record is not
                            // changed by the request.
                            FileRecord copy = new FileRecord(record);
                            msg.arg1 = currentAccount.document.fetchQuota(currentAccount, copy, unique);
                            uiHandler.sendMessage(msg);
                        }
                    });
                }
            }
        });
        createFolderDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View toolbar) {
                createFolderDialog.dismiss();
            }
        });
        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                String strOrg = nameInput.getText().toString();
                String str = stripInvalidChars(strOrg);
                str = str.replaceAll("\\\\", "");
                if (!strOrg.equals(str)) {
                    // setText fires this listener again. The second pass finds nothing to strip,
                    // so it does not loop. The cursor is moved to the end because setText resets
                    // it.
                    nameInput.setText(str);
                    nameInput.setSelection(nameInput.length());
                }
                // OK stays disabled while the name is empty or whitespace-only. It also starts
                // disabled when the dialog opens.
                if (str.trim().length() == 0) {
                    createFolderDialog.getOkButton().setEnabled(false);
                } else {
                    createFolderDialog.getOkButton().setEnabled(true);
                }
            }

            private String stripInvalidChars(String str) {
                // For example, "a/b:c?" becomes "abc".
                Pattern p = Pattern.compile("[/\\\\:*?<>%'|\"\n\t]");
                return p.matcher(str).replaceAll("");
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }

        });
        createFolderDialog.show();
        KeyboardUtil.showKeyboard(nameInput);
    }

    /**
     * Lookup order: the Zaltero Drive state with a non-empty fileId, regardless of accountId; then
     * the Cloud Documents session when its owner matches; then the first match in accountList.
     * Returns null when nothing matches.
     */
    private CloudState findAccount(String serviceName, String accountId) {
        if (serviceName.equals("Zaltero Drive")) {
            if (backupState != null && !CommonUtil.isEmpty(backupState.fileId)) {
                return backupState;
            }
        }
        if (serviceName.equals("Zaltero Cloud Documents")) {
            if (accountSession2 != null && !CommonUtil.isEmpty(accountSession2.fileId)) {
                if (accountId.equals(accountSession2.ownerId)) {
                    return accountSession2;
                }
            }
        }
        for (int i = 0; i < accountList.size(); ++i) {
            CloudState tmp = (CloudState) accountList.get(i);
            if (tmp.ownerId.equals(accountId) && tmp.document.getName().equals(serviceName)) {
                return tmp;
            }
        }
        return null;
    }

    private void shareItem(final FileListAdapter.Entry item) {
        showUploadDialog(new CloudCallback() {
            @Override
            public void onFileSelected(FileRecord record) {
                // The chosen record only gates the upload; the uploaded data is the shared item's
                // own data.
                if (record != null) {
                    List list = new ArrayList();
                    list.add(item.data);
                    if (list.size() > 0) {
                        uploadRecords(list);
                    }
                }
            }
        });
    }

    private void getCurrentItem(final DM_Event.EventCallback callback) {
        FileRecord fileRecord = new FileRecord();
        fileRecord.path = "/";
        fileRecord.label = "/";
        fileRecord.name = "/";
        fileRecord.type = 7;
        String key = getCachedKey();
        if (!CommonUtil.isEmpty(key)) {
            JSONObject jsonObject;
            // If parsing stops partway, fields already read keep their cached values and the rest
            // stay at the root defaults.
            try {
                jsonObject = new JSONObject(key);
                fileRecord.preview = jsonObject.getString("ID");
                fileRecord.folder = jsonObject.getString("name");
                fileRecord.path = jsonObject.getString("path");
                fileRecord.label = jsonObject.getString("encodePath");
                fileRecord.name = jsonObject.getString("parentPath");
                fileRecord.summary = jsonObject.getString("parentEncodePath");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Fall back to the root folder when the cached folder is no longer reachable
            int status = currentAccount.document.checkStatus(currentAccount, fileRecord);
            // Status 55 resets to the root. Status 0 resets only a non-root folder that is no
            // longer logged in. Any other status keeps the cached folder.
            if (status == 55) {
                fileRecord.path = "/";
                fileRecord.label = "/";
                fileRecord.name = "/";
            } else if (status == 0) {
                if (!fileRecord.path.equals("/")) {
                    if (!currentAccount.document.isLoggedIn(currentAccount, fileRecord)) {
                        fileRecord.path = "/";
                        fileRecord.label = "/";
                        fileRecord.name = "/";
                    }
                }
            }
        }
        DM_Event event = new DM_Event();
        event.mDatas.setValue(1, fileRecord);
        // The callback always fires, with the record at index 1 of the event data.
        callback.onEventDispatched(event, true, 0);
    }

    private void uploadLocalFile(final String path) {
        // Uploads always target the session account, replacing whatever account was current.
        currentAccount = accountSession2;
        refreshAccountList();
        showUploadDialogNoList(new CloudCallback() {
            @Override
            public void onFileSelected(FileRecord record) {
                File file = new File(path);
                FileRecord item = new FileRecord();
                item.folder = file.getName();
                item.path = path;
                item.modifiedTime = file.lastModified();
                // createdTime is filled with the file length in bytes, not a timestamp.
                item.createdTime = file.length();
                List list = new ArrayList();
                list.add(item);
                uploadRecords(list);
            }
        });
    }

}
