package com.fx.module.cloud;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltero.mobile.pdf.lite.R;
import com.zaltero.uiextensions.controls.menu.IMenuItem;
import com.fx.app.event.ZoomListener;
import com.fx.app.ui.FileSelectionCallback;
import com.fx.data.ResultCallback;
import com.fx.module.account.AppZalteroAccount;
import com.fx.uicontrol.filelist.FmLinearLayoutManager;
import com.fx.uicontrol.filelist.imp.FmRecyclerFileAdapter;
import com.fx.uicontrol.theme.UIThemeImageView;
import com.fx.uicontrol.toolbar.IUIBaseBar;
import com.fx.uicontrol.toolbar.ToolbarItem;
import com.fx.uicontrol.toolbar.UIBaseBar;
import com.fx.util.res.FmResource;
import app.module.AppController;
import app.module.AppModule;
import dialog.BaseDialog;
import ui.DisplayUtil;
import config.FeatureFlags;

import app.file.FileUtils2;
import app.files.FileRecord;
import app.fileselect.SyncFolderSelectDialog;
import app.fileselect.UIFileSelectDialog2;
import dialog.InputDialog;
import app.localfiles.LocalFileModule;
import app.log.AppLog;
import app.menu.IndentedMenuItem;
import app.menu.ItemClickListener;
import app.menu.MenuItem2;
import app.cloud2.CloudPermissions;
import app.share2.FileOpenHelper;
import theme.ThemeUtil2;
import toast.ToastUtil;
import app.ui.support.CommonUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import org.json.JSONObject;

/**
 * Builds the cloud place list (accounts, local folder, cloud document rows) and the
 * upload/download task list shown in the task dialog.
 */
public class CloudModule extends AppModule.ModuleBase implements CloudService {
    /**
     * Shared by all instances. It is -1 until a task is touched, 0 after a task starts, and 1
     * after a pause or a delete. While it is 1, start/stop taps are ignored.
     */
    public static int downloadTaskState = -1;
    /**
     * Static, so the task list outlives a single module instance. pendingFlags and completedTasks
     * must stay at the same indices as this list.
     */
    private static ArrayList taskList = new ArrayList();
    private static ArrayList pendingFlags = new ArrayList();
    private IndentedMenuItem addPlaceItem;
    private UIThemeImageView cloudIcon;
    private IndentedMenuItem driveRow;
    private UIThemeImageView driveArrow;
    IndentedMenuItem addPlaceItem2;
    private BaseDialog folderDialog;
    private CloudTask activeDownloadTask;
    ToolbarItem bottomSyncButton;
    private ViewGroup folderContainer;
    ToolbarItem taskCount;
    private ViewGroup bottomContainer;
    IndentedMenuItem focusField;
    private View uploadDialogView;
    IndentedMenuItem externalStorageItem;
    private UIBaseBar dialogToolbar;
    private LinearLayout uploadContainer;
    private ToolbarItem cancelButton;
    private LinearLayout downloadContainer;
    private ToolbarItem titleItem;
    private TextView emptyText;
    WebView webView;
    private ToolbarItem confirmItem;
    private RelativeLayout tasksPanel;
    private UploadItemAdapter cloudListAdapter;
    private RecyclerView uploadList;
    private BaseDialog taskDialog;
    Activity activity;
    RelativeLayout bottomBar;
    private boolean folderPickMode;
    private CloudCallback folderCallback;
    private SyncFolderSelectDialog accountSession;
    boolean dirty;
    private BaseDialog dialog2;
    private IMenuItem menuItem;
    protected CloudState currentAccount;
    protected CloudState accountSession2;
    UIFileSelectDialog2 bottomBarTheme;
    InputDialog progressDialog2;
    InputDialog cloudService;
    AlertDialog alertDialog;
    TaskQueue taskQueue;
    protected IndentedMenuItem addMenuItem;
    protected IndentedMenuItem zalteroDocsSubRowB;
    protected IndentedMenuItem deleteMenuItem;
    private IndentedMenuItem cloudDocsItem;
    private final long createdTime;
    List accounts;
    List completedTasks2;
    private final List childItems;
    private final int pageSize2;
    private ZoomListener eventListener;
    List accountList;
    List downloadItems;
    public String cloudDocsTitle;
    private String cloudDocsSubtitle;
    Handler uiHandler;
    private ArrayList completedTasks;
    private ArrayList deleteViews;

    /**
     * Rebuilds the root place list in this order: account rows, then the local or external-storage
     * entry in folder-pick mode, then the cloud document rows, with the add-place row always last.
     * uploadList must already exist, so initUploadDialog has to run first.
     */
    private void buildItemList() {
        cloudListAdapter = new UploadItemAdapter();
        uploadList.setAdapter(cloudListAdapter);
        // Cleared before rebuilding so repeated calls don't duplicate rows.
        this.downloadItems.clear();

        IndentedMenuItem accountItem;
        // The for-update clause appends each account row only after the body has set it up,
        // keeping accountList order.
        for (Iterator iterator = this.accountList.iterator(); iterator.hasNext(); this.downloadItems.add(accountItem)) {
            CloudState account = (CloudState) iterator.next();
            ImageView iconView = new ImageView(AppController.getInstance().getContext());
            int iconRes = this.getProviderIconRes(account.document.getName());
            // A non-positive id means no provider icon is known, so the row gets no drawable.
            if (iconRes > 0) {
                iconView.setImageResource(iconRes);
            }

            accountItem = new IndentedMenuItem(AppController.getInstance().getContext(), 0, account.ownerId, iconView.getDrawable(), new AccountItemListener(this, account));
            accountItem.getIconView().setThemeIconColorAttr(0);
            this.appendTitleSuffix(accountItem, account.document.getName());
            UIThemeImageView accountArrow = new UIThemeImageView(AppController.getInstance().getContext());
            accountArrow.setImageResource(R.drawable.nui_ic_nextlevel);
            accountArrow.setThemeIconColorAttr(R.attr.theme_color_icon_i3_default);
            accountItem.setThirdView(accountArrow);
        }

        String phoneTitle;
        ImageView entryIcon;
        if (this.folderPickMode) {
            phoneTitle = FmResource.getString(R.string.nui_on_phone);
            String localTitle = DisplayUtil.isPad() ? FmResource.getString(R.string.nui_on_pad) : phoneTitle;
            entryIcon = new ImageView(AppController.getInstance().getContext());
            entryIcon.setImageResource(R.drawable.nui_ic_phone);
            this.focusField = new IndentedMenuItem(AppController.getInstance().getContext(), 1, localTitle, entryIcon.getDrawable(), new ItemClickListener() {
                @Override
                public void onItemClick(MenuItem2 item) {
                    // The folder picker opens only after checkPrimaryAccess returns true.
                    if (!CloudPermissions.checkPrimaryAccess(true)) {
                        return;
                    }

                    accountSession = new SyncFolderSelectDialog(activity, FmResource.getString(com.zaltero.uiextensions.R.string.fx_select_folder), true, true, new SyncFolderSelectDialog.FolderSelectCallback() {
                        @Override
                        public void onFolderSelected(String path, String name) {
                            // An empty path or a missing callback reports nothing and leaves the
                            // place dialog open.
                            if (!CommonUtil.isEmpty(path) && folderCallback != null) {
                                FileRecord fileItem = new FileRecord();
                                fileItem.path = path;
                                fileItem.label = name;
                                // Local folders are reported with type 3. External storage is
                                // reported with type -1 and no path.
                                fileItem.type = 3;
                                folderCallback.onFileSelected(fileItem);
                                folderDialog.dismiss();
                            }

                        }
                    });
                    accountSession.show();
                }
            });
            this.focusField.getIconView().setThemeIconColorAttr(R.attr.theme_color_primary);
            UIThemeImageView phoneArrow = new UIThemeImageView(AppController.getInstance().getContext());
            phoneArrow.setImageResource(R.drawable.nui_ic_nextlevel);
            phoneArrow.setThemeIconColorAttr(R.attr.theme_color_icon_i3_default);
            this.focusField.setThirdView(phoneArrow);
            // When external storage exists, only its row is added and the phone row is built but
            // left out. With internal storage only, the phone row goes to the top of the list.
            if (!CommonUtil.isInternalStorageOnly()) {
                entryIcon = new ImageView(AppController.getInstance().getContext());
                entryIcon.setImageResource(R.drawable.nui_browser_morefiles);
                this.externalStorageItem = new IndentedMenuItem(AppController.getInstance().getContext(), 150, FmResource.getString(R.string.fx_external_storage), entryIcon.getDrawable(), new ItemClickListener() {
                    @Override
                    public void onItemClick(MenuItem2 item) {
                        if (folderCallback != null) {
                            FileRecord fileItem = new FileRecord();
                            fileItem.type = -1;
                            folderCallback.onFileSelected(fileItem);
                            folderDialog.dismiss();
                        }
                    }
                });
                this.externalStorageItem.getIconView().setThemeIconColorAttr(R.attr.theme_color_primary);
                this.downloadItems.add(this.externalStorageItem);
            } else {
                this.downloadItems.add(0, this.focusField);
            }
        }

        UIThemeImageView docsIcon = new UIThemeImageView(AppController.getInstance().getContext());
        docsIcon.setImageResource(R.drawable.nui_cloud_documents);
        this.cloudDocsItem = new IndentedMenuItem(AppController.getInstance().getContext(), 2, this.cloudDocsTitle, docsIcon.getDrawable(), new ItemClickListener() {
            @Override
            public void onItemClick(MenuItem2 item) {
                // When cloud documents are supported, this row only toggles its sub-row and never
                // opens an account.
                if (FeatureFlags.isCloudDocsEnabled()) {
                    // Expand or collapse the "My Files" row below the cloud documents row
                    if (downloadItems.contains(addPlaceItem)) {
                        cloudIcon.setImageResource(R.drawable.nui_down);
                        cloudIcon.setContentDescription(FmResource.getString(R.string.atb_collapse));
                        downloadItems.remove(addPlaceItem);
                    } else {
                        cloudIcon.setImageResource(R.drawable.nui_up);
                        cloudIcon.setContentDescription(FmResource.getString(R.string.atb_expand));
                        // The sub-row is always inserted right after the cloud documents row,
                        // wherever that row currently sits.
                        downloadItems.add(downloadItems.indexOf(cloudDocsItem) + 1, addPlaceItem);
                    }

                    cloudListAdapter.notifyDataSetChanged();
                    return;
                }

                // Without an access token, the login dialog comes first and the account opens only
                // on success. With a token, it opens at once.
                if (CommonUtil.isEmpty(AppZalteroAccount.getInstance().getAccessTokenBlocking())) {
                    AppZalteroAccount.getInstance().showLoginDialog(AppController.getInstance().getActivity(), new ResultCallback<Void, Void, Void>() {
                        @Override
                        public void onResult(boolean success, Void result1, Void result2, Void result3) {
                            if (success) {
                                currentAccount = accountSession2;
                                openCurrentAccount();
                            }

                        }
                    });
                } else {
                    currentAccount = accountSession2;
                    openCurrentAccount();
                }

            }
        });
        UIThemeImageView myFilesIcon = new UIThemeImageView(AppController.getInstance().getContext());
        myFilesIcon.setImageResource(R.drawable.nui_dms_my_files);
        this.addPlaceItem = new IndentedMenuItem(AppController.getInstance().getContext(), 3, FmResource.getString(R.string.dms_my_files), myFilesIcon.getDrawable(), new ItemClickListener() {
            @Override
            public void onItemClick(MenuItem2 item) {
                if (CommonUtil.isEmpty(AppZalteroAccount.getInstance().getAccessTokenBlocking())) {
                    AppZalteroAccount.getInstance().showLoginDialog(AppController.getInstance().getActivity(), new ResultCallback<Void, Void, Void>() {
                        @Override
                        public void onResult(boolean success, Void result1, Void result2, Void result3) {
                            if (success) {
                                currentAccount = accountSession2;
                                openCurrentAccount();
                            }

                        }
                    });
                } else {
                    currentAccount = accountSession2;
                    openCurrentAccount();
                }

            }
        });
        this.cloudDocsItem.getIconView().setThemeIconColorAttr(R.attr.theme_color_primary);
        this.appendTitleSuffix(this.cloudDocsItem, this.cloudDocsSubtitle);
        this.addPlaceItem.getIconView().setThemeIconColorAttr(R.attr.theme_color_primary);
        this.appendTitleSuffix(this.addPlaceItem, FmResource.getString(R.string.dms_my_files_subtitle));
        this.addPlaceItem.setIndent(FmResource.getDimensionPixelSize(R.dimen.ui_list_icon_size));
        // The listener above reads cloudIcon only on a click, by which time this field is set.
        this.cloudIcon = new UIThemeImageView(AppController.getInstance().getContext());
        this.cloudIcon.setThemeIconColorAttr(R.attr.theme_color_icon_i3_default);
        this.cloudDocsItem.setThirdView(this.cloudIcon);
        UIThemeImageView myFilesArrow = new UIThemeImageView(AppController.getInstance().getContext());
        myFilesArrow.setImageResource(R.drawable.nui_ic_nextlevel);
        myFilesArrow.setThemeIconColorAttr(R.attr.theme_color_icon_i3_default);
        this.addPlaceItem.setThirdView(myFilesArrow);
        // When cloud documents are supported, both rows start in the list, i.e. expanded.
        // Otherwise only the main row is added. Either way, one of the three feature flags must be
        // on.
        if (FeatureFlags.isCloudDocsEnabled()) {
            this.cloudDocsItem.setExtraText(FmResource.getString(R.string.cloud_docs_desc));
            if (FeatureFlags.isCloudEnabled() || FeatureFlags.isCloudTrialEnabled() || FeatureFlags.isCloudLicenseEnabled()) {
                this.downloadItems.add(this.cloudDocsItem);
                this.downloadItems.add(this.addPlaceItem);
            }
        } else if (FeatureFlags.isCloudEnabled() || FeatureFlags.isCloudTrialEnabled() || FeatureFlags.isCloudLicenseEnabled()) {
            this.downloadItems.add(this.cloudDocsItem);
        }

        // This check runs after the feature flags and can drop rows they added.
        if (!this.isZalteroCloudAvailable()) {
            this.downloadItems.remove(this.cloudDocsItem);
            this.downloadItems.remove(this.addPlaceItem);
        }

        // Runs before the add-place row is appended, so that row stays last.
        this.refreshRootItems();
        UIThemeImageView addPlaceIcon = new UIThemeImageView(AppController.getInstance().getContext());
        addPlaceIcon.setImageResource(R.drawable.nui_tag_add_file);
        this.addPlaceItem2 = new IndentedMenuItem(AppController.getInstance().getContext(), 200, FmResource.getString(R.string.fx_string_add_place), addPlaceIcon.getDrawable(), new ItemClickListener() {
            @Override
            public void onItemClick(MenuItem2 item) {
                showTaskDialog(true);
            }
        });
        this.addPlaceItem2.getIconView().setThemeIconColorAttr(R.attr.theme_color_icon_i3_default);
        this.downloadItems.add(this.addPlaceItem2);
    }

    // View tags: task row = task id + 20000, delete button = task id + 25000, start/stop button = task id
    private void populateTaskList() {
        for (int index = 0; index < taskList.size(); ++index) {
            View itemView = View.inflate(AppController.getInstance().getCompatContext(), R.layout.old_30500_cloud_task_list_item_phone, null);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Row tags are mode + 20000, so subtracting 20000 gives back the mode that
                    // findItemById looks up.
                    int taskId = (Integer) v.getTag() - 20000;
                    CloudTask task = CloudModule.this.findItemById(taskId);
                    // A row opens its file only when operation or index is non-zero. The title is
                    // used as a local file path.
                    if (task != null && (task.operation != 0 || task.index != 0)) {
                        File file = new File(task.title);
                        if (file.exists()) {
                            String path = file.getPath().toLowerCase();
                            // The test runs on the lower-cased path and has no dot, so any name
                            // ending in "pdf" goes to the reader. Everything else goes to the
                            // system opener.
                            if (path.endsWith("pdf")) {
                                AppController.getInstance().getReader().openDocument(path);
                            } else {
                                FileOpenHelper.openFile(AppController.getInstance().getActivity(), path);
                            }

                            taskDialog.dismiss();
                        } else {
                            AppController.getInstance().getResources();
                            ToastUtil.show(FmResource.getString(R.string.cloud_file_no_exist));
                        }
                    }

                }
            });
            itemView.setTag(((CloudTask) taskList.get(index)).mode + 20000);
            ProgressBar progressBar = itemView.findViewById(R.id.networkprogressbar);
            setProgressColors(progressBar, ThemeUtil2.getAttrColor(R.attr.theme_color_background_b2_grey), ThemeUtil2.getAttrColor(R.attr.theme_color_primary));
            // pendingFlags collects the progress bars and completedTasks collects the size labels,
            // one per task in taskList order.
            pendingFlags.add(progressBar);
            TextView sizeView = itemView.findViewById(R.id.networkfilesize);
            // Progress text starts at zero of the full size, e.g. "0/" followed by the formatted
            // file size.
            sizeView.setText("0/" + FileUtils2.formatFileSize(((CloudTask) taskList.get(index)).fileSize));
            this.completedTasks.add(sizeView);
            TextView userNameView = itemView.findViewById(R.id.networkusername);
            StringBuilder userName = new StringBuilder();
            userName.append(((CloudTask) taskList.get(index)).extraId);
            userName.append("  · ");
            userName.append(this.getDisplayName(((CloudTask) taskList.get(index)).serviceName));
            userNameView.setText(userName.toString());
            ((TextView) itemView.findViewById(R.id.networkfilename)).setText(FileUtils2.getBaseName(((CloudTask) taskList.get(index)).title));
            ((ImageView) itemView.findViewById(R.id.networkimg)).setImageResource(FmRecyclerFileAdapter.getFileIconResWithLock(false, ((CloudTask) taskList.get(index)).title));
            final ImageView deleteView = itemView.findViewById(R.id.networkdelete);
            deleteView.setTag(((CloudTask) taskList.get(index)).mode + 25000);
            this.deleteViews.add(deleteView);
            deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean uploadState = false;
                    // Subtracting 5000 turns the delete tag into the row tag. For example, mode 7
                    // gives 25007 - 5000 = 20007. The upload container is searched first, and a
                    // hit there marks the task as an upload.
                    View taskView = uploadContainer.findViewWithTag(((Integer) v.getTag() - 5000));
                    if (taskView != null) {
                        uploadState = true;
                    } else {
                        taskView = downloadContainer.findViewWithTag(((Integer) v.getTag() - 5000));
                    }

                    // The task is matched by mode and removed at the same index from taskList,
                    // pendingFlags and completedTasks. These three lists must stay index-aligned,
                    // since populateTaskList appends one entry to the other two for each task, in
                    // taskList order.
                    for (int i = 0; i < taskList.size(); ++i) {
                        if (((CloudTask) taskList.get(i)).mode == (Integer) v.getTag() - 25000) {
                            ((CloudTask) taskList.get(i)).pending = false;
                            downloadTaskState = 1;
                            taskList.remove(i);
                            CloudModule.pendingFlags.remove(i);
                            completedTasks.remove(i);
                            if (uploadState) {
                                uploadContainer.removeView(taskView);
                            } else {
                                downloadContainer.removeView(taskView);
                            }

                            saveTasksToDatabase();
                            // 0 is View.VISIBLE. The empty label follows hasActiveItem while the
                            // task panel shows, and hasPendingItem otherwise.
                            if (tasksPanel.getVisibility() == 0) {
                                if (CloudModule.this.hasActiveItem()) {
                                    emptyText.setVisibility(View.GONE);
                                } else {
                                    emptyText.setVisibility(View.VISIBLE);
                                }
                            } else if (CloudModule.this.hasPendingItem()) {
                                emptyText.setVisibility(View.GONE);
                            } else {
                                emptyText.setVisibility(View.VISIBLE);
                            }

                            // Returning right after the removal stops the loop from reading
                            // indices that have just shifted down by one.
                            return;
                        }
                    }

                }
            });
            final UIThemeImageView startStopView = itemView.findViewById(R.id.networkstartstop);
            startStopView.setTag(((CloudTask) taskList.get(index)).mode);
            ProgressBar taskProgressBar = itemView.findViewById(R.id.networkprogressbar);
            TextView taskSizeView = itemView.findViewById(R.id.networkfilesize);
            // 8 is View.GONE. With index 1 the row hides its start/stop button, progress bar and
            // size, leaving only name and owner.
            if (((CloudTask) taskList.get(index)).index == 1) {
                startStopView.setVisibility(8);
                taskProgressBar.setVisibility(8);
                taskSizeView.setVisibility(8);
            } else if (((CloudTask) taskList.get(index)).pending) {
                if (((CloudTask) taskList.get(index)).operation == 1) {
                    startStopView.setImageResource(R.drawable.nui_cloud_task_upload_little);
                } else {
                    startStopView.setImageResource(R.drawable.nui_cloud_task_download_little);
                }
            } else {
                startStopView.setImageResource(R.drawable.nui_cloud_task_start);
            }

            startStopView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!CommonUtil.isFastDoubleClick()) {
                        if (downloadTaskState != 1) {
                            // Only one task runs at a time. Tapping the running task pauses it.
                            // Tapping another task while one is running does nothing. A task
                            // starts only when none is active.
                            if (activeDownloadTask != null && (Integer) v.getTag() == activeDownloadTask.mode) {
                                activeDownloadTask.pending = false;
                                startStopView.setImageResource(R.drawable.nui_cloud_task_start);
                                downloadTaskState = 1;
                                CloudModule.this.showProgressDialog();
                            } else if (activeDownloadTask == null) {
                                for (int i = 0; i < taskList.size(); ++i) {
                                    if ((Integer) v.getTag() == ((CloudTask) taskList.get(i)).mode) {
                                        activeDownloadTask = (CloudTask) CloudModule.taskList.get(i);
                                        break;
                                    }
                                }

                                activeDownloadTask.pending = true;
                                if (activeDownloadTask.operation == 1) {
                                    startStopView.setImageResource(R.drawable.nui_cloud_task_upload_little);
                                } else {
                                    startStopView.setImageResource(R.drawable.nui_cloud_task_download_little);
                                }

                                // The handler is attached before the task is handed to the
                                // toolbar's startTask.
                                activeDownloadTask.setHandler(CloudModule.this.uiHandler);
                                downloadTaskState = 0;
                                AppController.getInstance().getToolbar().startTask(activeDownloadTask);
                            }

                            return;
                        }
                    }

                }
            });
            // Tasks with these four service names never show a start/stop button, whatever their
            // state above.
            if (((CloudTask) taskList.get(index)).serviceName.equals("Box") || ((CloudTask) taskList.get(index)).serviceName.equals("Dropbox") || ((CloudTask) taskList.get(index)).serviceName.equals("Zaltero Drive") || ((CloudTask) taskList.get(index)).serviceName.equals("Zaltero Cloud Documents")) {
                startStopView.setVisibility(8);
            }

            // Operation 1 puts the row in the upload container and any other value in the download
            // container. The delete handler relies on this split when it searches both.
            if (((CloudTask) taskList.get(index)).operation == 1) {
                this.uploadContainer.addView(itemView);
            } else {
                this.downloadContainer.addView(itemView);
            }
        }

    }

    /**
     * buildItemList reads cloudDocsTitle and cloudDocsSubtitle, so this has to run before it.
     */
    private void loadTitles() {
        if (FeatureFlags.isCloudDocsEnabled()) {
            this.cloudDocsTitle = FmResource.getString(R.string.cloud_docs);
            this.cloudDocsSubtitle = FmResource.getString(R.string.cloud_docs_zaltero);
        } else {
            this.cloudDocsTitle = FmResource.getString(R.string.cloud_docs_ot);
            this.cloudDocsSubtitle = FmResource.getString(R.string.cloud_docs_zaltero_ot);
        }

    }

    /**
     * Asks the page in webView to reload its share list by calling window.__dispatchFun with a
     * JSON message.
     */
    private void reloadShares() {
        JSONObject message = new JSONObject();

        // If put throws, the message stays an empty object and is still dispatched.
        try {
            message.put("name", "reloadShareList");
        } catch (Exception e) {
            e.printStackTrace();
        }

        WebView view = this.webView;
        Locale locale = Locale.ROOT;
        // %s embeds JSONObject.toString(), giving
        // window.__dispatchFun({"name":"reloadShareList"}). Locale.ROOT keeps the format
        // independent of the device locale.
        String script = String.format(locale, "window.__dispatchFun(%s);", new Object[]{message});
        ValueCallback<String> callback = new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                AppLog.debug("jdoe", "reload: " + value);
            }
        };
        // evaluateJavascript must be called on the thread the WebView belongs to. The callback
        // receives the script's result as a JSON string and only logs it.
        view.evaluateJavascript(script, callback);
    }

    /**
     * Builds the upload dialog toolbar (cancel at start, title centered, done at end) and finds
     * its containers. uploadList gets its layout manager here and its adapter in buildItemList.
     */
    private void initUploadDialog() {
        this.titleItem = new ToolbarItem(AppController.getInstance().getContext());
        this.titleItem.setText(FmResource.getString(R.string.cloud_toolbar_more_upload));
        this.titleItem.setTextResId(R.attr.theme_color_text_t4_text);
        // The dimension is read in pixels and converted to sp before setTextSize.
        this.titleItem.setTextSize(DisplayUtil.px2sp(FmResource.getDimension(R.dimen.ui_text_size_title_16sp)));
        this.titleItem.setTypeface(Typeface.DEFAULT_BOLD);
        this.cancelButton = new ToolbarItem(AppController.getInstance().getContext());
        this.cancelButton.setSubtitle(FmResource.getString(R.string.fx_string_cancel));
        this.cancelButton.setTextResId(R.attr.theme_color_primary_text);
        this.cancelButton.setTextSize(DisplayUtil.px2sp(FmResource.getDimension(R.dimen.ui_text_size_body_15sp)));
        this.confirmItem = new ToolbarItem(AppController.getInstance().getContext());
        this.confirmItem.setSubtitle(FmResource.getString(com.zaltero.uiextensions.R.string.fx_string_done));
        this.confirmItem.setTextResId(R.attr.theme_color_primary_text);
        this.confirmItem.setTextSize(DisplayUtil.px2sp(FmResource.getDimension(R.dimen.ui_text_size_body_15sp)));
        this.dialogToolbar = new UIBaseBar(AppController.getInstance().getContext());
        this.dialogToolbar.setStartMargin(FmResource.getDimensionPixelSize(R.dimen.ui_list_margin_16));
        this.dialogToolbar.setEndMargin(FmResource.getDimensionPixelSize(R.dimen.ui_list_margin_16));
        this.dialogToolbar.setBackgroundColorAttr(R.attr.theme_color_background_b2_grey);
        this.dialogToolbar.insertItem(this.cancelButton, IUIBaseBar.ItemPosition.Position_LT);
        this.dialogToolbar.insertItem(this.titleItem, IUIBaseBar.ItemPosition.Position_CENTER);
        this.dialogToolbar.insertItem(this.confirmItem, IUIBaseBar.ItemPosition.Position_RB);
        this.uploadDialogView = View.inflate(AppController.getInstance().getCompatContext(), R.layout.nui_cloud_upload_dialog, null);
        this.bottomContainer = this.uploadDialogView.findViewById(R.id.cloud_upload_ly1);
        this.folderContainer = this.uploadDialogView.findViewById(R.id.cloud_upload_ly2);
        this.uploadList = this.bottomContainer.findViewById(R.id.cloud_upload_list1);
        FmLinearLayoutManager layoutManager = new FmLinearLayoutManager(AppController.getInstance().getContext());
        this.uploadList.setLayoutManager(layoutManager);
    }

    /**
     * The bottom bar is attached to home page 2 only while the local file dialog is not showing.
     * On phones its bottom margin is raised by the home bottom bar height so it sits above that
     * bar.
     */
    private void adjustBottomBar() {
        resetLayout();
        AppController.getInstance().getSettings().setPageState(100);
        if (!((LocalFileModule) AppController.getInstance().findModule("LocalFile")).isDialogShowing()) {
            ((FileSelectionCallback) AppController.getInstance().getHomeView().getTabAt(2)).onPageAttached(bottomBar);
            if (!DisplayUtil.isPad()) {
                ((RelativeLayout.LayoutParams) bottomBar.getLayoutParams()).bottomMargin = AppController.getInstance().getHomeView().getTabCount();
            }
        }
    }
}
