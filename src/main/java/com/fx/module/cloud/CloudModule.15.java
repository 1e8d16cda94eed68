package com.fx.module.cloud;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltero.mobile.pdf.lite.R;
import com.zaltero.uiextensions.controls.menu.IMenuItem;
import com.fx.app.event.ZoomListener;
import com.fx.app.old.DM_Event;
import com.fx.module.account.AppZalteroAccount;
import com.fx.uicontrol.theme.UIThemeImageView;
import com.fx.uicontrol.theme.UIThemeRelativeLayout;
import com.fx.uicontrol.theme.UIThemeTextView;
import com.fx.uicontrol.toolbar.ToolbarItem;
import com.fx.uicontrol.toolbar.UIBaseBar;
import com.fx.util.nativ.FmNativeUtil;
import com.fx.util.res.FmResource;
import com.microsoft.rightsmanagement.ui.utils.Logger;
import app.module.AppController;
import app.module.AppModule;
import config.FeatureFlags;
import app.convert2.ConvertCreateView;
import dialog.BaseDialog;
import app.files.FileBrowserPanel;
import app.files.FileRecord;
import app.fileselect.SyncFolderSelectDialog;
import app.fileselect.UIFileSelectDialog2;
import app.file.FileUtils2;
import app.file.StoragePaths;
import dialog.InputDialog;
import app.log.AppLog;
import app.menu.IndentedMenuItem;
import theme.ThemeUtil2;
import ui.DisplayUtil;
import app.ui.support.CommonUtil;
import widget.ProgressDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.LinkedBlockingQueue;

public class CloudModule extends AppModule.ModuleBase implements CloudService {
    public static final String                                  CLOUD_TMP_DIR = StoragePaths.getFilesPath() + "/Zaltero cloud/.Tmp/";

    List                                                        accounts;
    protected CloudState                                        currentAccount;
    protected CloudState                                        backupState;
    protected CloudState                                        accountSession2;
    List                                                        cachedFiles;
    List                                                        downloadItems;
    List                                                        completedTasks2;
    private final int                                           pageSize2;
    FileBrowserPanel                                            docManager;
    ConvertCreateView                                           dataStore;

    InputDialog                                                 cloudService;
    private SyncFolderSelectDialog                              accountSession;

    protected IndentedMenuItem                                  zalteroDocsSubRowB;
    private IndentedMenuItem                                    addPlaceItem;
    IndentedMenuItem                                            addPlaceRow;
    protected IndentedMenuItem                                  deleteMenuItem;

    private UIThemeImageView                                            expandIcon;
    private BaseDialog                                                  compactReduceDialog;

    Handler                                                     uiHandler;
    private final int                                           requestCode;
    UIFileSelectDialog2                                         bottomBarTheme;

    private FileRecord                                          currentDocument;
    private boolean                                             saveBackPending;
    private boolean                                             encryptPending;

    private boolean                                             isRefreshing;
    private boolean                                             loaded;
    private IMenuItem                                           menuItem;
    private ZoomListener                                        eventListener;
    private BaseDialog                                          taskDialog;
    UIBaseBar                                                   toolBar;
    UIBaseBar                                                   bottomBar2;
    ToolbarItem                                                 sortDownButton;
    ToolbarItem                                                 actionBar;
    private ArrayList                                           completedTasks;
    ProgressDialog progressDialog;
    TaskQueue taskQueue;
    boolean                                                     dirty;
    private static ArrayList<CloudTask>                         taskList    = new ArrayList<CloudTask>();
    private static ArrayList<ProgressBar>                       pendingFlags  = new ArrayList<ProgressBar>();

    WebView                                                     webView;

    private View                                                taskListView;
    private List                                                selectedItems;

    private final long                                          createdTime;

    @Override
    public void updateTheme() {
        if (taskDialog != null && taskDialog.isShowing()) {
            if (taskListView.findViewById(R.id.upload_rl).getVisibility() == View.VISIBLE){
                taskListView.findViewById(R.id.tasklist_upload_btn_line)
                        .setBackgroundColor(ThemeUtil2.getAttrColor(R.attr.theme_color_primary));
                taskListView.findViewById(R.id.tasklist_download_btn_line)
                        .setBackgroundColor(ThemeUtil2.getAttrColor(R.attr.theme_color_background_b2_grey));
            } else{
                taskListView.findViewById(R.id.tasklist_upload_btn_line)
                        .setBackgroundColor(ThemeUtil2.getAttrColor(R.attr.theme_color_background_b2_grey));
                taskListView.findViewById(R.id.tasklist_download_btn_line)
                        .setBackgroundColor(ThemeUtil2.getAttrColor(R.attr.theme_color_primary));
            }
            for (ProgressBar progress : pendingFlags) {
                setProgressColors(progress, ThemeUtil2.getAttrColor(R.attr.theme_color_background_b2_grey),
                        ThemeUtil2.getAttrColor(R.attr.theme_color_primary));
            }
        }
        docManager.updateEmptyImage();
        updateEmptyView();
        docManager.refresh(false);
        if (accountSession != null) {
            accountSession.updateTheme();
        }
        if (bottomBarTheme != null) {
            bottomBarTheme.updateTheme();
        }
        if (progressDialog != null && progressDialog.isShowing5()) {
            progressDialog.dismiss();
        }
        if (webView != null) {
            webView.reload();
        }
        if (isRefreshing) {
            removeTopActionView();
            boolean changed = !currentDocument.isNotIdOf(AppZalteroAccount.getInstance().getAvatarUrl());
            reloadCloudPage(changed, currentAccount.document.getRemotePath(currentAccount, currentDocument));
        }
    }

    @Override
    public int getStatus(int mode, long progress, long tempProgress, long rate, long size) {
        if (CloudModule.pendingFlags.size() > 0) {
            int i = 0;
            for (; i < CloudModule.pendingFlags.size(); i++) {
                if (mode == CloudModule.taskList.get(i).mode) {
                    break;
                }
            }
            // no matching task: use the first one
            if (i >= CloudModule.pendingFlags.size()) {
                i = 0;
            }
            final int capturedIndex = i;
            final ProgressBar progressBar = CloudModule.pendingFlags.get(capturedIndex);
            final long fileSize = CloudModule.taskList.get(capturedIndex).action;
            long totalProgress = size + tempProgress;
            final long progressValue = totalProgress > fileSize ? fileSize : totalProgress;
            AppController.getInstance().getToolbar().getHandler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    progressBar.setMax((int) fileSize);
                    progressBar.setProgress((int) progressValue);
                    ((TextView) completedTasks.get(capturedIndex)).setText(
                            FileUtils2.formatFileSize(progressValue) + "/" + FileUtils2.formatFileSize(fileSize));

                }
            }, 200);
        }
        return 0;
    }

    public String buildCachePath(FileRecord fileItem, String cacheFile) {
        String path = CLOUD_TMP_DIR + currentAccount.document.getName() + "/" + currentAccount.ownerId + fileItem.name + cacheFile;
        if (currentAccount.document.getName().equals("OneDrive") || currentAccount.document.getName().equals("OneDrive Business")) {
            return CLOUD_TMP_DIR + currentAccount.document.getName() + "/" + currentAccount.ownerId + "/"
                    + fileItem.preview + "/" + cacheFile;
        } else if (currentAccount.document.getName().equals("Google Drive") || currentAccount.document.getName().equals("Box")) {
            return CLOUD_TMP_DIR + currentAccount.document.getName() + "/" + currentAccount.ownerId + fileItem.label + "/" + cacheFile;
        }
        return path;
    }

    public interface CloudTransferCallback {
        void onResult2(int result, List failedDownloads);
    }

    void uploadFile(final String localPath) {
        AppController.getInstance().getToolbar().runInBackground(new Runnable() {

            @Override
            public void run() {
                Message message = new Message();
                message.what = 12;
                if (currentAccount.document.getName().equals("OneDrive")
                        || currentAccount.document.getName().equals("OneDrive Business")) {
                    FileRecord currentFolder = docManager.getCurrentFolder();
                    FileRecord fileItem = new FileRecord();
                    fileItem.path = currentFolder.path;
                    fileItem.preview = currentFolder.preview;
                    fileItem.label = currentFolder.label;
                    message.arg1 = currentAccount.document.importFile(AppController.getInstance().getActivity(),
                            currentAccount, fileItem, localPath, null, 0);
                    message.obj = fileItem;
                    uiHandler.sendMessage(message);
                } else {

                    FileRecord currentFolder = docManager.getCurrentFolder();
                    String fileName = FileUtils2.getFileName(localPath);
                    boolean isUpload = false;
                    Iterator iterator = cachedFiles.iterator();
                    while (iterator.hasNext()) {
                        FileRecord d1 = (FileRecord) iterator.next();
                        if (d1.folder.equals(fileName)) {
                            List list = new ArrayList<>();
                            list.add(d1);
                            d1.type = 6;
                            message.arg1 = currentAccount.document.deleteFiles(currentAccount, list);
                            if (message.arg1 != 0) {
                                uiHandler.sendMessage(message);
                                return;
                            }
                            isUpload = true;
                            break;
                        }
                    }
                    FileRecord fileItem = new FileRecord();
                    fileItem.path = currentFolder.path;
                    fileItem.preview = currentFolder.preview;
                    fileItem.label = currentFolder.label;
                    message.arg1 = currentAccount.document.importFile(AppController.getInstance().getActivity(),
                            currentAccount, fileItem, localPath, null, 0);
                    if (message.arg1 == 0) {
                        if (currentAccount.document.getName().equals("Zaltero Cloud Documents")) {
                            currentFolder.fileSize = new File(localPath).length();
                            if (isUpload == true) {
                                logCloudEvent("Replace", fileItem);
                            } else {
                                logCloudEvent("Upload", fileItem);
                            }
                        }
                    }
                    if (message.arg1 != 0) {
                        message.obj = fileItem;
                        uiHandler.sendMessage(message);
                        return;
                    }
                    message.obj = fileItem;
                    uiHandler.sendMessage(message);

                }
            }
        });
    }

    void saveFile(final String localPath) {
        saveBackPending = false;
        if (FeatureFlags.restrictedMode && currentAccount.document.getName().equals("Zaltero Drive")) {
            return;
        }
        if (!loaded) {
            showProgressDialog();
        }

        taskQueue.enqueue(new Runnable() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 10;
                String agreement = FileUtils2.getFileName(localPath);
                Logger.d("cloud_dbg", "_saveBack: " + localPath + "  oldName: " + agreement);
                String backupPath = AppController.getInstance().getPreferences().getString2("rms_cloud_save_back", "path", "");
                if (CommonUtil.isEmpty(backupPath)) {
                    if (!encryptPending) {

                        message.arg1 = currentAccount.document.download(currentAccount, currentDocument, localPath, null);
                    } else {
                        String decryptedPath = CloudModule.CLOUD_TMP_DIR + ".TU/" + agreement;
                        new File(decryptedPath).getParentFile().mkdirs();
                        message.arg1 = FmNativeUtil.decryptTmpFile(localPath, decryptedPath);
                        File decryptedFi = new File(decryptedPath);
                        AppLog.debug("cloud_dbg", "DecryptTmpFile size: " + decryptedFi.length());
                        if (decryptedFi.length() == 0) {
                            message.arg1 = 1;
                        }
                        if (message.arg1 == 0) {
                            message.arg1 = currentAccount.document.download(currentAccount, currentDocument, decryptedPath, null);
                        }
                    }
                    uiHandler.sendMessage(message);
                } else {
                    AppController.getInstance().getPreferences().putString2("rms_cloud_save_back", "path", "");
                    message.arg1 = currentAccount.document.download(currentAccount, currentDocument, backupPath, null);
                    uiHandler.sendMessage(message);
                    FileUtils2.deleteFileOrDir(backupPath);
                }

            }
        });
    }

    class CloudListAdapter extends RecyclerView.Adapter {
        List<ProtectionEntry>   items;
        CloudNameListener       listener;

        public CloudListAdapter(List<ProtectionEntry> items, CloudNameListener listener) {
            this.items = items;
            this.listener = listener;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        int getIconRes(String cloudName) {
            if (cloudName.equals("Box")) {
                return R.drawable.nui_cloud_box;
            } else if (cloudName.equals("Dropbox")) {
                return R.drawable.nui_cloud_dropbox;
            } else if (cloudName.equals("Google Drive")) {
                return R.drawable.nui_cloud_google;
            } else if (cloudName.equals("OneDrive") || cloudName.equals("OneDrive Business")) {
                return R.drawable.nui_cloud_onedrive;
            }
            return 0;
        }

        public void bindItem(CloudListViewHolder holder, int position) {
            final String account_name = items.get(position).getName();
            holder.nameText.setText(account_name);

            int iconRes = getIconRes(account_name);
            if (iconRes > 0) {
                holder.iconView.setImageResource(iconRes);
            }
            if (DisplayUtil.isPad()) {
                holder.nextView.setVisibility(View.GONE);
                ViewGroup.MarginLayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, FmResource.getDimensionPixelSize(R.dimen.ui_list_item_height_50));
                int m = FmResource.getDimensionPixelSize(R.dimen.ui_list_margin_16);
                lp.setMargins(m, m, 0, 0);
                holder.backgroundView.setLayoutParams(lp);

                holder.backgroundView.setThemeBackgroundColorAttr(R.attr.theme_color_background_b2_grey);
                holder.backgroundView.setThemeBackgroundType(1);
                holder.backgroundView.setThemeBackgroundRadius(DisplayUtil.dp2px(6.0F));
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    listener.onNameSelected(account_name);
                }
            });
        }

        @Override
        public CloudListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View contentView = View.inflate(AppController.getInstance().getCompatContext(), R.layout.nui_cloud_list_item, null);
            CloudListViewHolder holder = new CloudListViewHolder(contentView);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            CloudListViewHolder dataHolder = (CloudListViewHolder) holder;
            bindItem(dataHolder, position);
        }
    }

    class CloudListViewHolder extends RecyclerView.ViewHolder {
        UIThemeTextView        nameText;
        ImageView               iconView;
        UIThemeImageView        nextView;
        UIThemeRelativeLayout   backgroundView;

        public CloudListViewHolder(View itemView) {
            super(itemView);
            nameText = (UIThemeTextView) itemView.findViewById(R.id.nui_cloud_list_name);
            iconView = (ImageView) itemView.findViewById(R.id.nui_cloud_list_icon);
            nextView = (UIThemeImageView) itemView.findViewById(R.id.nui_cloud_list_next);

            backgroundView = (UIThemeRelativeLayout) itemView.findViewById(R.id.nui_cloud_list_backgroud);

        }
    }

    interface CloudNameListener {
        void onNameSelected(String a);
    }

    class UploadItemAdapter extends RecyclerView.Adapter {
        @Override
        public int getItemCount() {
            return downloadItems.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            UploadItemViewHolder itemHolder = (UploadItemViewHolder) holder;
            itemHolder.container.removeAllViews();
            View item = ((IndentedMenuItem) downloadItems.get(position)).getView();
            if (item == null) {
                return;
            }
            ViewParent parent = item.getParent();
            if (parent instanceof ViewGroup) {
                ViewGroup parentContainer = (ViewGroup) parent;
                parentContainer.removeView(item);
            }

            itemHolder.container.addView(item, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View rootView = View.inflate(AppController.getInstance().getCompatContext(), R.layout.nui_cloud_upload_items, null);
            UploadItemViewHolder holder = new UploadItemViewHolder(rootView);
            holder.container = (ViewGroup) rootView.findViewById(R.id.nui_cloud_upload_item_content);
            return holder;
        }
    }

    class UploadItemViewHolder extends RecyclerView.ViewHolder {
        public ViewGroup container;

        public UploadItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    interface FolderSelectListener {
        void onFileSelected(FileRecord fileItem);
    }

    class TaskQueue {
        private final LinkedBlockingQueue                           queue               = new LinkedBlockingQueue<>();
        private volatile boolean                                   running             = false;

        // 添加任务
        public void enqueue(Runnable runnable) {
            queue.offer(runnable);
        }

        // 启动处理线程
        public void start2() {
            running = true;
            new Thread(() -> {
                while (running) {
                    try {
                        Runnable task = (Runnable) queue.take(); // 阻塞直到有任务
                        task.run();
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                }
            }).start();
        }

        // 停止处理线程
        public void stop() {
            running = false;
        }
    }

    class DMS_SharedJsInterface {
        @JavascriptInterface
        public String DispatchFun(final String module, final String fun, final String var, final String resultId) {
            if (CommonUtil.isEmpty(fun)) {
                return "";
            }
            AppLog.debug("cloud_dbg", " === sync DispatchFun  module = " + module + " fun = " + fun + " var = " + var + " resultID = " + resultId);
            AppController.getInstance().getToolbar().runOnMain(new Runnable() {

                @Override
                public void run() {
                    runJsBridgeAction(module, fun, var, new DM_Event.EventCallback() {
                        @Override
                        public void onEventDispatched(final DM_Event result, boolean param1, final int errorCode) {
                            AppController.getInstance().getToolbar().runOnMain(new Runnable() {
                                @Override
                                public void run() {
                                    final String resultScript = String.format(Locale.ROOT, "%s(%s)", resultId, result.mNM);
                                    AppLog.debug("cloud_dbg", " === sync DispatchFun  result : " + resultScript);
                                    webView.evaluateJavascript(resultScript, new ValueCallback() {
                                        @Override
                                        public void onReceiveValue(Object o) {
                                            ignoreResult((String) o);
                                        }

                                        public void ignoreResult(String value) {
                                        }
                                    });
                                }
                            });

                        }
                    });

                }
            });
            return "";
        }
    }
}
