package com.fx.module.cloud;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.zaltero.mobile.pdf.lite.R;
import com.zaltero.sdk.common.Progressive;
import com.zaltero.sdk.pdf.PDFDoc;
import com.zaltero.uiextensions.utils.AppFileUtil;
import com.fx.app.event.ZoomListener;
import com.fx.app.old.DM_Event;
import com.fx.app.ui.ActionItem;
import com.fx.module.account.AppZalteroAccount;
import com.fx.module.ai.PageLoadClient;
import com.fx.module.cpdf.ServiceConfigManager;
import com.fx.uicontrol.theme.UIThemeImageView;
import com.fx.uicontrol.theme.UIThemeTextView;
import com.fx.uicontrol.toolbar.ToolbarItem;
import com.fx.util.res.FmResource;
import app.cloud2.CloudPermissions;
import dialog.InputDialog;
import app.module.AppController;
import app.module.AppModule;
import dialog.BaseDialog;
import app.cloud.FileDigest;
import app.fileselect.UIFileSelectDialog2;
import app.files.FileBrowserPanel;
import app.files.FileRecord;
import app.localfiles.LocalFileModule;
import app.log.AppLog;
import app.menu.IndentedMenuItem;
import app.file.FileUtils2;
import app.file.StoragePaths;
import app.ui.support.CommonUtil;
import app.sync.SyncQueue;
import toast.ToastUtil;
import toolbar.DefaultToolbar;
import ui.DisplayUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CloudModule extends AppModule.ModuleBase implements CloudService {
    // Local temporary folder for files of cloud services.
    public static final String CLOUD_TMP_DIR = StoragePaths.getFilesPath() + "/Zaltero cloud/.Tmp/";
    /**
     * This is set to -1 when a task ends with result 51.
     */
    public static int downloadTaskState = -1;
    /**
     * This is shared by all instances. Its order is the queue order, and the next task is looked
     * up by position in it.
     */
    private static ArrayList taskList = new ArrayList<>();
    private static ArrayList pendingFlags = new ArrayList<>();
    private IndentedMenuItem addPlaceItem;
    private boolean isRefreshing;
    private UIThemeImageView driveArrow;
    IndentedMenuItem addPlaceItem2;
    private CloudTask activeDownloadTask;
    IndentedMenuItem externalStorageItem;
    private LinearLayout uploadContainer;
    View dialogContent;
    private LinearLayout downloadContainer;
    FileBrowserPanel docManager;
    WebView webView;
    PageLoadClient aiModule;
    private UploadItemAdapter cloudListAdapter;
    private BaseDialog taskDialog;
    TextView pathText;
    RelativeLayout bottomBar;
    UIThemeTextView closeButton;
    View emptyView;
    ViewGroup navigationContainer;
    ViewGroup listContainer;
    boolean dirty;
    private BaseDialog serviceDialog;
    private long lastUpdateTime;
    String currentPath;
    ToolbarItem pathItem;
    DefaultToolbar localPanel;
    private boolean sharedMode;
    protected CloudState currentAccount;
    protected CloudState backupState;
    private ActionItem actionItem;
    protected CloudState accountSession2;
    UIFileSelectDialog2 bottomBarTheme;
    InputDialog syncDialog;
    InputDialog promptDialog;
    AlertDialog alertDialog;
    protected IndentedMenuItem deleteMenuItem;
    private final long createdTime;
    List accounts;
    private final List pendingItems;
    private final int pageSize;
    private ZoomListener eventListener;
    private final int typeUpload;
    private final int typeOther;
    private boolean encryptPending;
    public String cloudDocsTitle;

    /**
     * Holds the taskList lock for the whole pass. The name must be non-null. Tasks whose pending
     * flag is cleared also have the file at their title deleted.
     */
    private void cancelServiceTasks(String name) {
        synchronized (taskList) {
            for (CloudTask task : (ArrayList<CloudTask>) taskList) {
                if (name.equals(task.serviceName)) {
                    task.cancel();
                    if (!task.pending)
                        deletePartialFile(task.title);
                }
            }
        }
    }

    private void syncFoldersIfAllowed(List files) {
        // Both access checks must pass. If either fails, nothing runs and no progress dialog is
        // opened.
        if (CloudPermissions.checkZalteroCloudAccess(true) && CloudPermissions.checkPrimaryAccess(true)) {
            ArrayList folderList = new ArrayList<>();
            ArrayList fileList = new ArrayList<>();
            showProgressDialog();
            AppController.getInstance().getToolbar().runInBackground(
                    new FolderSyncRunnable(this, files, folderList, fileList));
        }
    }

    /**
     * Both the web view and the file list are detached before one is re-added. Adding a view that
     * still has a parent throws IllegalStateException.
     */
    private void showLocalView() {
        sharedMode = false;
        navigationContainer.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.VISIBLE);
        localPanel.getContentView().setVisibility(View.VISIBLE);
        if (!DisplayUtil.isPad()) {
            closeButton.setVisibility(View.VISIBLE);
        }
        pathText.setText(currentPath);
        pathItem.setSubtitle(currentPath);
        CommonUtil.removeViewFromParent(webView);
        CommonUtil.removeViewFromParent(docManager.getRootView());
        listContainer.addView(docManager.getRootView());
    }

    public static boolean isCloudDocPath(String path) {
        if (CommonUtil.isEmpty(path)) {
            return false;
        }
        if (FileDigest.isZalteroDrivePath(path)) {
            return true;
        }

        // inside the temporary folder, a cloud file lies below a service folder
        String cloudTmpDir = CLOUD_TMP_DIR;
        // The temp prefix is swapped for "/" and the rest is split, so a file must sit inside a
        // service folder. CLOUD_TMP_DIR + "svc/a.pdf" gives "/svc/a.pdf", which splits into 3
        // parts and is true. CLOUD_TMP_DIR + "svc" or + "svc/" gives 2 parts and is false, because
        // split drops trailing empty parts.
        return path.startsWith(cloudTmpDir) && path.replace(cloudTmpDir, "/").split("/").length > 2;
    }

    /**
     * An empty list only closes the progress dialog. Otherwise records are synced one by one on a
     * background thread, and the result dialog is then built on the UI thread.
     */
    final void processSyncItems(List records) {
        if (records.size() == 0) {
            dismissProgressDialog();
            return;
        }
        AppController.getInstance().getToolbar().runInBackground(new Runnable() {
            @Override
            public void run() {
                for (FileRecord record : (List<FileRecord>) records) {
                    CloudModule.this.syncRecord(record);
                }
                AppController.getInstance().getToolbar().runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        CloudModule.this.syncDialog = new InputDialog(AppController.getInstance().getActivity());
                        CloudModule.this.syncDialog.setTitle(FmResource.getString(R.string.sync_cloud_actions));
                        CloudModule.this.syncDialog.getInputView().setVisibility(View.GONE);
                        CloudModule.this.syncDialog.getPromptView().setVisibility(View.VISIBLE);
                        // The prompt names the sync folder as "<device label>/<sync folder
                        // label>", with the device label chosen by pad or phone.
                        String folder = FmResource.getString(DisplayUtil.isPad() ? R.string.nui_on_pad
                                : R.string.nui_on_phone) + File.separator
                                + FmResource.getString(R.string.sync_folders);
                        CloudModule.this.syncDialog.getPromptView()
                                .setText(String.format(FmResource.getString(R.string.sync_actions), folder));
                        CloudModule.this.syncDialog.getOkButton().setEnabled(true);
                        CloudModule.this.syncDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                CloudModule.this.syncDialog.dismiss();
                            }
                        });
                        CloudModule.this.syncDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                AppModule module = AppController.getInstance().findModule("LocalFile");
                                if (module != null) {
                                    ((LocalFileModule) module).navigateTo(StoragePaths.getSyncedFoldersPath());
                                }
                                CloudModule.this.syncDialog.dismiss();
                            }
                        });
                        // This runs after both OK and Cancel, so an active file list is always
                        // reloaded with dirty cleared first.
                        CloudModule.this.syncDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {
                                if (CloudModule.this.docManager.isActive()) {
                                    CloudModule module = CloudModule.this;
                                    module.dirty = false;
                                    module.reloadFiles();
                                }
                            }
                        });
                        CloudModule.this.syncDialog.show();
                    }
                });
                CloudModule.this.dismissProgressDialog();
                SyncQueue.getInstance().update();
            }
        });
    }

    private void showSharedView() {
        sharedMode = true;
        navigationContainer.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        localPanel.getContentView().setVisibility(View.GONE);
        if (!DisplayUtil.isPad()) {
            closeButton.setVisibility(View.GONE);
        }
        pathText.setText(FmResource.getString(R.string.dms_shared_files));
        pathItem.setSubtitle(FmResource.getString(R.string.dms_shared_files));
        CommonUtil.removeViewFromParent(webView);
        CommonUtil.removeViewFromParent(docManager.getRootView());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // The web view fills listContainer in place of the file list.
        listContainer.addView(webView, params);

        String api = ServiceConfigManager.getInstance().getThirdApiUrl(AppZalteroAccount.getInstance().getRegion(), "fcp_cloud_docs_url") + "/share?zalteroDMS=1&platform=Phantom";
        AppLog.debug("alex", "Shared WebView - loadUrl: " + api);
        webView.loadUrl(api);
        showProgressDialog();
    }

    public static boolean isCloudTmpPath(String path) {
        if (CommonUtil.isEmpty(path)) {
            return false;
        }
        // The appended "/" lets the temp folder itself match when it is given without its trailing
        // slash. Any path below it also matches.
        if ((path + "/").startsWith(CLOUD_TMP_DIR)) {
            return true;
        }
        return false;
    }

    /**
     * This returns early when neither container has rows. Otherwise activeDownloadTask is
     * dereferenced, so it must be non-null here. Operation 1 looks in the upload rows and any
     * other value looks in the download rows.
     */
    private void resetCurrentTaskView() {
        BaseDialog dialog = taskDialog;
        if (dialog != null && dialog.isShowing()) {
            if ((uploadContainer == null || uploadContainer.getChildCount() <= 0)
                    && (downloadContainer == null || downloadContainer.getChildCount() <= 0)) {
                return;
            }
            // task rows are tagged with the task id plus 20000
            View taskView;
            if (activeDownloadTask.operation == 1) {
                taskView = uploadContainer.findViewWithTag(activeDownloadTask.mode + 20000);
            } else {
                taskView = downloadContainer.findViewWithTag(activeDownloadTask.mode + 20000);
            }
            if (taskView != null) {
                // Inside a row the state icon is tagged with the bare mode. For mode 3 the row tag
                // is 20003 and the icon tag is 3.
                UIThemeImageView icon = (UIThemeImageView) taskView.findViewWithTag(activeDownloadTask.mode);
                icon.setImageResource(R.drawable.nui_cloud_task_start);
                ProgressBar pb = (ProgressBar) taskView.findViewById(R.id.networkprogressbar);
                pb.setProgress(0);
                TextView fv = (TextView) taskView.findViewById(R.id.networkfilesize);
                fv.setText("0/" + FileUtils2.formatFileSize(activeDownloadTask.fileSize));
            }
        }
    }

    /**
     * The warning bar is hidden first and shown again only when usage exceeds the limit. The
     * callback runs on the UI thread. It gets false only when the limit is 0, so an over-limit
     * account still gets true.
     */
    private void checkCloudStorage(DM_Event.EventCallback callback) {
        bottomBar.findViewById(R.id.files_warning).setVisibility(View.GONE);
        showProgressDialog();
        AppController.getInstance().getToolbar().runInBackground(new Runnable() {
            @Override
            public void run() {
                // lastUpdateTime here holds the value of getUsedStorage, not a time.
                CloudModule.this.lastUpdateTime = AppZalteroAccount.getInstance().getUsedStorage();
                AppController.getInstance().getToolbar().runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        int limit = AppZalteroAccount.getInstance().getStorageLimit();
                        // used storage in GiB
                        float usedGb = CloudModule.this.lastUpdateTime / 1.0737418E09F;
                        if (limit == 0) {
                            if (CloudModule.this.lastUpdateTime == 0L) {
                                if (AppZalteroAccount.getInstance().getCloudPlanType() == 1) {
                                    CloudModule.this.showCloudDialog(5);
                                } else {
                                    CloudModule.this.showCloudDialog(1);
                                }
                            } else {
                                CloudModule.this.showCloudDialog(6);
                            }
                            callback.onResult(null, false, 0);
                            CloudModule.this.dismissProgressDialog();
                            return;
                        }
                        if (limit == 1) {
                            if (limit < usedGb) {
                                CloudModule.this.showCloudDialog(3);
                                CloudModule.this.bottomBar.findViewById(R.id.files_warning).setVisibility(View.VISIBLE);
                                ((TextView) CloudModule.this.bottomBar.findViewById(R.id.files_warning_tv))
                                        .setText(FmResource.getString(R.string.cloud_docs_msg4));
                            }
                        } else if (limit == AppZalteroAccount.getInstance().getMaxStorageLimit() && limit < usedGb) {
                            CloudModule.this.showCloudDialog(2);
                            CloudModule.this.bottomBar.findViewById(R.id.files_warning).setVisibility(View.VISIBLE);
                            ((TextView) CloudModule.this.bottomBar.findViewById(R.id.files_warning_tv))
                                    .setText(String.format(Locale.ROOT,
                                            FmResource.getString(R.string.cloud_docs_msg7),
                                            Integer.valueOf(limit), Integer.valueOf(limit),
                                            Integer.valueOf(limit), Integer.valueOf(limit)));
                        }
                        callback.onResult(null, true, 0);
                        CloudModule.this.dismissProgressDialog();
                    }
                });
            }
        });
    }

    /**
     * When the force-encrypted setting is on, this returns true without opening the file. Any
     * exception while loading makes it return false.
     */
    public static boolean isEncrypted(String path) {
        if (CommonUtil.isEmpty(path)) {
            return false;
        }
        try {
            if (AppController.getInstance().getSettings().isForceEncrypted()) {
                return true;
            }
            PDFDoc doc = new PDFDoc(path);
            Progressive progressive = doc.startLoad(null, false, null);
            int state;
            // keep resuming while loading is still to be continued
            for (state = 1; state == 1; state = progressive.resume()) {
            }
            AppLog.debug("alex", "isEncrypted: " + path + "  state: " + state);
            return doc.isWrapper() || doc.isEncrypted();
        } catch (Exception e) {
            AppLog.debug("alex", "isEncrypted Exception: " + path + "  " + e.getMessage());
            e.printStackTrace();
            return false;
        }
    }

    /**
     * A result of 0 means success and any other value means failure. On success the finished task
     * is dequeued and the next pending one becomes active. On failure a fresh copy of the task
     * takes its place, and the queue moves on unless the result is 51. The queue is saved on every
     * path.
     */
    private void handleTaskResult(int result) {
        if (result == 0) {
            if (activeDownloadTask == null) {
                return;
            }

            String msg;
            if (activeDownloadTask.operation == 1) {
                msg = FmResource.getString(R.string.cloud_uploadtaskfinishsuccess).replace("%1$s", activeDownloadTask.extraId);
                // The title must contain a "/". The kept name starts with that slash, so
                // "/a/b.pdf" becomes "/b.pdf".
                msg = msg.replace("%2$s", activeDownloadTask.title.substring(activeDownloadTask.title.lastIndexOf("/")));
                docManager.refresh(true);
            } else {
                msg = FmResource.getString(R.string.cloud_downloadtaskfinishsuccess).replace("%1$s", activeDownloadTask.extraId);
                msg = msg.replace("%2$s", activeDownloadTask.title.substring(activeDownloadTask.title.lastIndexOf("/")));
                msg = msg.replace("%3$s", StoragePaths.getDownloadZalteroPath());

                // The downloaded file is first written to its title path and then copied out to
                // the download folder. The cached copy is deleted afterwards whether or not the
                // copy succeeded.
                File cacheFile = new File(activeDownloadTask.title);
                // From API 30 the file goes through saveToDownloads. The subfolder is the title's
                // parent with the default path removed. Older versions copy the file to the same
                // relative path under the download folder.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    FileUtils2.SaveParams saveParams = new FileUtils2.SaveParams();
                    saveParams.name = cacheFile.getName();
                    saveParams.path = activeDownloadTask.title;
                    saveParams.subFolder = FileUtils2.getParentPath(saveParams.path).replace(StoragePaths.getDefaultZalteroPath(), "");

                    Uri uri = FileUtils2.saveToDownloads(AppController.getInstance().getContext(), saveParams);
                    if (uri == null) {
                        msg = FmResource.getString(R.string.cloud_downloadtaskfinishfaild).replace("%1$s", activeDownloadTask.extraId);
                        msg = msg.replace("%2$s", activeDownloadTask.title.substring(activeDownloadTask.title.lastIndexOf("/")));
                    } else {
                        // On success the title is changed to the saved location, so any later use
                        // of the task refers to the public copy.
                        activeDownloadTask.title = AppFileUtil.getFilePathFromUri(AppController.getInstance().getContext(), uri);
                    }
                } else {
                    String localPath = activeDownloadTask.title.replace(StoragePaths.getDefaultZalteroPath(), "");
                    File downloadFile = new File(StoragePaths.getDownloadZalteroPath() + File.separator + localPath);
                    if (!FileUtils2.copyFile(cacheFile, downloadFile)) {
                        msg = FmResource.getString(R.string.cloud_downloadtaskfinishfaild).replace("%1$s", activeDownloadTask.extraId);
                        msg = msg.replace("%2$s", activeDownloadTask.title.substring(activeDownloadTask.title.lastIndexOf("/")));
                    } else {
                        activeDownloadTask.title = downloadFile.getPath();
                    }
                }

                cacheFile.delete();
            }

            AppController.getInstance().clearToast();
            ToastUtil.show(msg, 6000L);
            BaseDialog dialog = taskDialog;
            if (dialog != null && dialog.isShowing()
                    && ((uploadContainer != null && uploadContainer.getChildCount() > 0)
                            || (downloadContainer != null && downloadContainer.getChildCount() > 0))) {
                if (downloadTaskState == 0) {
                    View taskView;
                    if (activeDownloadTask.operation == 1) {
                        taskView = uploadContainer.findViewWithTag(activeDownloadTask.mode + 20000);
                    } else {
                        taskView = downloadContainer.findViewWithTag(activeDownloadTask.mode + 20000);
                    }
                    AppLog.debug("alex", String.format("Find CurTask  -  %d", Integer.valueOf(activeDownloadTask.mode)));
                    if (taskView != null) {
                        // the finished task no longer shows its state and progress
                        ((ImageView) taskView.findViewWithTag(activeDownloadTask.mode)).setVisibility(View.GONE);
                        ((ProgressBar) taskView.findViewById(R.id.networkprogressbar)).setVisibility(View.GONE);
                        ((TextView) taskView.findViewById(R.id.networkfilesize)).setVisibility(View.GONE);
                    }
                }
            }
            // Clearing pending and setting index marks the task as done. The search for the next
            // pending task starts from its position in taskList.
            CloudTask savedTask = activeDownloadTask;
            savedTask.pending = false;
            savedTask.index = 1;
            activeDownloadTask = findPendingTask(taskList.indexOf(savedTask));
            updateTaskIcon();
        } else {
            // 50: not enough storage
            if (result == 50) {
                AppController.getInstance().clearToast();
                ToastUtil.show(FmResource.getString(R.string.cloud_mem_full));
            }

            if (activeDownloadTask != null) {
                String msg;
                if (activeDownloadTask.operation == 1) {
                    msg = FmResource.getString(R.string.cloud_uploadtaskfinishfaild).replace("%1$s", activeDownloadTask.extraId);
                    msg = msg.replace("%2$s", activeDownloadTask.title.substring(activeDownloadTask.title.lastIndexOf("/")));
                } else {
                    File file = new File(activeDownloadTask.title);
                    // A failed download leaves no file behind at its title path.
                    if (file.exists())
                        file.delete();
                    msg = FmResource.getString(R.string.cloud_downloadtaskfinishfaild).replace("%1$s", activeDownloadTask.extraId);
                    msg = msg.replace("%2$s", activeDownloadTask.title.substring(activeDownloadTask.title.lastIndexOf("/")));
                }

                // Failure toasts and row updates happen only while downloadTaskState is 0.
                if (downloadTaskState == 0) {
                    AppController.getInstance().clearToast();
                    ToastUtil.show(msg, 6000L);
                }
                resetCurrentTaskView();

                // put a fresh copy of the failed task in its place so that it can be retried
                int index = taskList.indexOf(activeDownloadTask);
                if (index != -1) {
                    CloudTask cloudTask = activeDownloadTask;
                    CloudTask task = new CloudTask(cloudTask.operation, cloudTask.serviceName,
                            cloudTask.docPath, cloudTask.docUrl,
                            cloudTask.title, cloudTask.localPath, cloudTask.fileName,
                            cloudTask.modifiedTime, cloudTask.fileSize, cloudTask.accountId,
                            cloudTask.accessToken, cloudTask.extraId, cloudTask.extra, cloudTask.format,
                            cloudTask.index);
                    task.mode = activeDownloadTask.mode;

                    if (taskList.size() > index)
                        taskList.remove(index);
                    taskList.add(index, task);
                }

                activeDownloadTask = null;
                // 51 stops the queue
                if (taskList.size() > ++index && result != 51) {
                    activeDownloadTask = findPendingTask(index);
                    updateTaskIcon();
                }
                // After 51, activeDownloadTask stays null and downloadTaskState returns to -1.
                if (result == 51) {
                    downloadTaskState = -1;
                    dismissProgressDialog();
                }
            }
        }

        saveTasksToDatabase();
    }

    /**
     * Deletion runs in the background and only when the provider's local path is an existing
     * directory.
     */
    private void clearProviderCache(String name) {
        CloudProvider provider = findFile(name);
        if (provider != null) {
            String localPath = provider.getLocalPath();
            if (!CommonUtil.isEmpty(localPath)) {
                File dir = new File(localPath);
                if (dir.exists() && dir.isDirectory()) {
                    AppController.getInstance().getToolbar().runInBackground(new Runnable() {
                        @Override
                        public void run() {
                            CloudModule.this.deleteDirectory(dir);
                        }
                    });
                }
            }
        }
    }

    public static boolean hasPendingFlags() {
        return pendingFlags.size() > 0;
    }

    private void scheduleSync(List items) {
        AppController.getInstance().getToolbar().runInBackground(new SyncRunnable(this, items));
    }

    /**
     * Every state tied to the named service is reset before logout. Names are compared exactly. An
     * unknown name does nothing.
     */
    private void removeCloudService(String name) {
        CloudProvider provider = findFile(name);
        if (provider == null) {
            return;
        }

        CloudState state = currentAccount;
        if (state != null) {
            CloudProvider document = state.document;
            if (document != null && name.equals(document.getName())) {
                dismissProgressDialog();
                currentAccount.reset();
            }
        }
        if (backupState != null && "Zaltero Drive".equals(name)) {
            backupState.reset();
        }
        if (accountSession2 != null && "Zaltero Cloud Documents".equals(name)) {
            accountSession2.reset();
        }

        provider.logout();
    }

    /**
     * This compares the whole string, ignoring case. "PDF" matches but "a.pdf" does not.
     */
    private boolean isPdfFileName(String name) {
        return name.equalsIgnoreCase("ppdf") || name.equalsIgnoreCase("pdf");
    }
}
