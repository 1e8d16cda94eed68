package com.fx.module.cloud;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltero.mobile.pdf.lite.R;
import com.fx.app.event.ZoomListener;
import com.fx.app.old.DM_Event;
import com.fx.app.ui.HomeTab;
import com.fx.app.ui.ToolbarItem;
import com.fx.data.ResultCallback;
import com.fx.uicontrol.filelist.FmLinearLayoutManager;
import com.fx.uicontrol.theme.UIThemeImageView;
import com.fx.uicontrol.toolbar.IUIBaseBar;
import com.fx.util.res.FmResource;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

import analytics.Analytics;
import app.module.AppController;
import app.module.AppModule;
import app.convert2.ConvertCreateView;
import dialog.BaseDialog;
import feature.Features;
import app.files.FileBrowserPanel;
import app.files.FileRecord;
import app.fileselect.SyncFolderSelectDialog;
import app.fileselect.UIFileSelectDialog2;
import dialog.InputDialog;
import app.log.AppLog;
import app.menu.IndentedMenuItem;
import app.menu.MenuItem2;
import app.cloud2.CloudPermissions;
import storage.PathUtils;
import app.file.StoragePaths;
import app.sync.SyncFolderManager;
import toolbar.DefaultToolbar;
import ui.DisplayUtil;
import app.ui.support.CommonUtil;
import app.net.download.WebUtils;

public class CloudModule extends AppModule.ModuleBase implements CloudService {

    /**
     * Ends with a separator. toRelativePath relies on that when it replaces this prefix with "/".
     */
    public static final String CLOUD_TMP_DIR = StoragePaths.getFilesPath() + "/Zaltero cloud/.Tmp/";
    /**
     * Static, so it is shared by every instance. updateTaskIcon sets it to 0.
     */
    public static int downloadTaskState = -1;
    /**
     * Static, so every instance shares the same task list.
     */
    private static ArrayList taskList = new ArrayList<>();
    private IndentedMenuItem externalStorageItem;
    private UIThemeImageView cloudIcon;
    com.fx.uicontrol.toolbar.ToolbarItem cloudToolbarItem;
    private IndentedMenuItem addPlaceRow;
    private IndentedMenuItem adeItem;
    com.fx.uicontrol.toolbar.ToolbarItem bottomToolbar;
    private FileRecord currentDocument;
    private UIThemeImageView driveArrow;
    private View contentView;
    private CloudTask activeDownloadTask;
    IndentedMenuItem createFolderItem;
    IndentedMenuItem deleteMenuItem;
    private LinearLayout uploadContainer;
    View dialogContent;
    private LinearLayout downloadContainer;
    FileBrowserPanel docManager;
    private BaseDialog taskDialog;
    private CloudListAdapter cloudAccountAdapter;
    private DefaultToolbar addConnectionBar;
    private com.fx.uicontrol.toolbar.ToolbarItem addConnectionBackButton;
    RelativeLayout bottomBar2;
    private RecyclerView addConnectionList;
    private BaseDialog addConnectionDialog;
    View emptyView;
    ViewGroup editTitleBarLayout;
    ViewGroup navigationContainer;
    private SyncFolderSelectDialog accountSession;
    boolean dirty;
    ConvertCreateView dataStore;
    private long lastUpdateTime;
    ViewGroup bottomBarContainer;
    protected CloudState currentAccount;
    protected CloudState backupState;
    private ToolbarItem renameAction;
    private ToolbarItem shareMailAction;
    UIFileSelectDialog2 bottomBar;
    private ToolbarItem shareClipboardAction;
    InputDialog progressDialog2;
    private ToolbarItem downloadAction;
    private ToolbarItem showInfoAction;
    private ToolbarItem uploadAction;
    private ToolbarItem syncNowAction;
    private ToolbarItem stopSyncAction;
    TaskQueue taskQueue;
    private ToolbarItem removeSyncAction;
    private ToolbarItem copyToAction;
    protected IndentedMenuItem addMenuItem;
    private ToolbarItem moveAction;
    protected IndentedMenuItem driveSubRow;
    private ToolbarItem deleteAction;
    protected IndentedMenuItem zalteroDocsSubRow;
    private ToolbarItem shareCollaborationAction;
    private ToolbarItem openWithDmsAction;
    private final long createdTime;
    List accounts;
    List completedTasks2;
    private final List childItems;
    private final int requestCode;
    private ZoomListener eventListener;
    private final int pageSize2;
    private final int typeDocument;
    private final int typeOther;
    private final int pollIntervalMs;
    private boolean isRefreshing;
    List accountList;
    Handler uiHandler;

    /**
     * Bumps the number in the last pair of parentheses, so "report(3)" becomes "report(4)". When
     * the text between them is not an integer, "(0)" is appended instead: "a(b)" becomes
     * "a(b)(0)".
     */
    private String incrementName(String name) {
        int openParen = name.lastIndexOf('(');
        int closeParen = name.lastIndexOf(')');
        try {
            int num = Integer.parseInt(name.substring(openParen + 1, closeParen));
            return name.substring(0, openParen + 1) + (num + 1) + name.substring(closeParen);
        } catch (NumberFormatException e) {
            return name + "(0)";
        }
    }

    /**
     * isRefreshing is cleared even when no view was attached.
     */
    private void removeTopActionView() {
        if (contentView != null) {
            AppController.getInstance().getReader().getFrameHost().getMainFrame().getTopActionView().removeView(contentView);
        }
        isRefreshing = false;
    }

    /**
     * The first child the layout manager has laid out is captured now and focused 300 ms later on
     * the main thread. If no child is laid out yet, no focus is requested.
     */
    private void focusFirstItem() {
        RecyclerView.LayoutManager layoutManager = addConnectionList.getLayoutManager();
        if (layoutManager != null) {
            final View firstChild = layoutManager.getChildAt(0);
            if (firstChild != null) {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        firstChild.requestFocus();
                    }
                }, 300);
            }
        }
    }

    /**
     * dirty selects edit mode. The edit title bar and this module's bottom bar replace the empty
     * view and the navigation, and the home bottom bar is hidden.
     */
    private void updateViewMode() {
        docManager.setEditMode(dirty);
        if (dirty) {
            editTitleBarLayout.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            navigationContainer.setVisibility(View.GONE);
            bottomBarContainer.setVisibility(View.VISIBLE);
        } else {
            editTitleBarLayout.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            navigationContainer.setVisibility(View.VISIBLE);
            bottomBarContainer.setVisibility(View.GONE);
        }
        AppController.getInstance().getHomeView().setNavigationVisible(!dirty);
        // On phones the bottom bar gets no bottom margin while the home bottom bar is hidden.
        // Otherwise it is raised by the home view's bottom margin.
        if (!DisplayUtil.isPad()) {
            if (dirty) {
                ((RelativeLayout.LayoutParams) bottomBar2.getLayoutParams()).bottomMargin = 0;
            } else {
                ((RelativeLayout.LayoutParams) bottomBar2.getLayoutParams()).bottomMargin =
                        AppController.getInstance().getHomeView().getTabCount();
            }
        }
    }

    /**
     * For "/a/b/c.pdf" the split is ["", "a", "b", "c.pdf"], so the result is "b". split drops a
     * trailing empty segment, so "/a/b/" gives "a". The name needs at least two segments.
     */
    public static String getParentName(String name) {
        String[] arr = name.split("/");
        return arr[arr.length - 2];
    }

    /**
     * Does nothing when no task is active. The icon swap only happens while the task dialog is
     * showing and at least one of the two lists has rows. The steps after it run either way.
     */
    private void updateTaskIcon() {
        if (activeDownloadTask != null) {
            if (taskDialog != null && taskDialog.isShowing() && (
                    (uploadContainer != null && uploadContainer.getChildCount() > 0) ||
                            (downloadContainer != null && downloadContainer.getChildCount() > 0))) {
                // The task row is tagged with mode + 20000; its icon carries the mode itself as tag.
                UIThemeImageView uiThemeImageView = null;
                // findViewWithTag matches with equals, so the tags must have been set as Integer
                // values. Operation 1 looks in the upload list; any other value looks in the
                // download list.
                if (activeDownloadTask.operation == 1)
                    uiThemeImageView = (UIThemeImageView) (uploadContainer.findViewWithTag(activeDownloadTask.mode + 20000)).findViewWithTag(activeDownloadTask.mode);
                else
                    uiThemeImageView = (UIThemeImageView) (downloadContainer.findViewWithTag(activeDownloadTask.mode + 20000)).findViewWithTag(activeDownloadTask.mode);
                if (activeDownloadTask.operation == 1)
                    uiThemeImageView.setImageResource(R.drawable.nui_cloud_task_upload_little);
                else
                    uiThemeImageView.setImageResource(R.drawable.nui_cloud_task_download_little);
            }
            // The task is flagged pending, reports to uiHandler and is shown on the toolbar.
            // downloadTaskState is static, so setting it to 0 affects every instance.
            activeDownloadTask.pending = true;
            activeDownloadTask.setHandler(uiHandler);
            downloadTaskState = 0;
            AppController.getInstance().getToolbar().showTask(activeDownloadTask);
        }
    }

    /**
     * Returns the first task at or after start whose index is 0, or null when there is none. A
     * negative start is treated as 0.
     */
    private CloudTask findPendingTask(int start) {
        if (start < 0) {
            start = 0;
        }
        if (taskList.size() > 0) {
            for (int i = start; i < taskList.size(); i++) {
                if (((CloudTask) taskList.get(i)).index == 0) {
                    return (CloudTask) taskList.get(i);
                }
            }
        }
        return null;
    }

    /**
     * For "/a/b/c.pdf" the result is "a". The name needs at least three segments.
     */
    public static String getGrandparentName(String name) {
        String[] arr = name.split("/");
        return arr[arr.length - 3];
    }

    public static String toRelativePath(String path) {
        // CLOUD_TMP_DIR ends with a separator, so swapping it for "/" keeps a leading slash and
        // leaves arr[0] empty.
        String relative = path.replace(CloudModule.CLOUD_TMP_DIR, "/");
        String[] arr = relative.split("/");
        relative.replace(arr[1], "");
        relative.replace(arr[2], "");
        // Example: CLOUD_TMP_DIR + "acct/owner/docs/a.pdf" becomes "/acct/owner/docs/a.pdf" and
        // splits into ["", "acct", "owner", "docs", "a.pdf"]. The result starts one character
        // before "docs", giving "/docs/a.pdf". The path needs at least three segments after the
        // temp directory, or arr[3] is out of range.
        return relative.substring(relative.indexOf(arr[3]) - 1);
    }

    void selectAccount(String accountName, String pid) {
        CloudState account;
        for (Iterator localIterator = accountList.iterator(); localIterator.hasNext(); ) {
            account = (CloudState) localIterator.next();
            // An empty pid never matches, which leaves currentAccount as it was. Otherwise the
            // first account matching both owner id and provider name wins.
            if (!(CommonUtil.isEmpty(pid)) && account.ownerId.equals(pid) && account.document.getName().equals(accountName)) {
                currentAccount = account;
                break;
            }
        }
    }

    void initAddConnectionView() {
        dialogContent = View.inflate(AppController.getInstance().getCompatContext(), R.layout.nui_cloud_add_connection, null);
        addConnectionList = dialogContent.findViewById(R.id.add_list);
        // Tablets show the providers in a two-column grid with an end margin. Phones use a
        // single-column list.
        if (DisplayUtil.isPad()) {
            RelativeLayout.LayoutParams addConnectionListParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            addConnectionListParams.setMargins(0, 0, FmResource.getDimensionPixelSize(R.dimen.ui_list_margin_16), 0);
            addConnectionList.setLayoutParams(addConnectionListParams);
            addConnectionList.setLayoutManager(new GridLayoutManager(AppController.getInstance().getContext(), 2));
        } else {
            addConnectionList.setLayoutManager(new FmLinearLayoutManager(AppController.getInstance().getContext()));
        }

        // Picking a name opens it and then closes the add-connection dialog.
        cloudAccountAdapter = new CloudListAdapter(completedTasks2, new CloudNameListener() {
            @Override
            public void onNameSelected(String name) {
                CloudModule.this.openCloudFile(name);
                CloudModule.this.addConnectionDialog.dismiss();
            }
        });
        addConnectionList.setAdapter(cloudAccountAdapter);
        addConnectionBar = new DefaultToolbar(AppController.getInstance().getContext());
        addConnectionBar.setFullWidth(true);
        addConnectionBackButton = new com.fx.uicontrol.toolbar.ToolbarItem(AppController.getInstance().getContext());
        // Tablets get a text Close button and phones a back arrow. Each has its own content
        // description and start margin.
        if (DisplayUtil.isPad()) {
            addConnectionBackButton.setSubtitle(FmResource.getString(com.zaltero.mobile.pdf.lite.R.string.close_string));
            addConnectionBackButton.setTextSize(DisplayUtil.px2sp(FmResource.getDimension(R.dimen.ui_text_size_body_14sp)));
            addConnectionBackButton.setTextResId(R.attr.theme_color_primary_text);
            addConnectionBackButton.setContentDescription2(
                    FmResource.getString(R.string.atb_close));
            addConnectionBar.setStartMargin(FmResource.getDimensionPixelSize(R.dimen.ui_list_margin_16));
        } else {
            addConnectionBackButton.setImageResource(R.drawable.nui_back);
            addConnectionBackButton.getImageView()
                    .setThemeIconColorAttr(R.attr.theme_color_primary);
            addConnectionBackButton.setContentDescription2(
                    FmResource.getString(R.string.atb_back));
            addConnectionBar.setStartMargin(FmResource.getDimensionPixelSize(R.dimen.ui_icon_margin));
        }
        addConnectionBar.insertItem(addConnectionBackButton, IUIBaseBar.ItemPosition.Position_LT);
        com.fx.uicontrol.toolbar.ToolbarItem tbItem =
                new com.fx.uicontrol.toolbar.ToolbarItem(AppController.getInstance().getContext());
        tbItem.setTypeface(Typeface.DEFAULT_BOLD);
        tbItem.setText(FmResource.getString(R.string.nui_cloud_add_connection));
        tbItem.setTextSize(DisplayUtil.px2sp(FmResource.getDimension(R.dimen.ui_text_size_title_16sp)));
        tbItem.setTextResId(R.attr.theme_color_text_t4_text);
        addConnectionBar.insertItem(tbItem, IUIBaseBar.ItemPosition.Position_CENTER);
    }

    /**
     * Uses an exact, case-sensitive match against each provider's name in accounts, and returns
     * false when the list is empty.
     */
    public boolean hasFileNamed(String name) {
        CloudProvider provider;
        for (Iterator localIterator = accounts.iterator(); localIterator.hasNext(); ) {
            provider = (CloudProvider) localIterator.next();
            if (provider.getName().equals(name))
                return true;
        }
        return false;
    }

    void registerFileActions() {
        openWithDmsAction = new ToolbarItem() {
            @Override
            public boolean onItemClick(ToolbarItem.ToolbarItemState state) {
                CloudState account = CloudModule.this.currentAccount;
                String url = account.document.getShareLink(account, state.data);
                AppLog.debug("devuser", "open with DMS url = " + url);
                WebUtils.openUrlInBrowser(AppController.getInstance().getActivity(), url);
                return true;
            }

            @Override
            public boolean isVisible(ToolbarItem.ToolbarItemState state) {
                // Type 15 hides this action on every tab. It shows only on tab 2, for type 6
                // records, when the provider is named "Zaltero Cloud Documents".
                if (state.data.type == 15) {
                    return false;
                }
                if (AppController.getInstance().getHomeView().getCurrentTab() == 2 && state.data.type == 6) {
                    CloudProvider provider = CloudModule.this.currentAccount.document;
                    if (provider != null && provider.getName().equals("Zaltero Cloud Documents")) {
                        return true;
                    }
                }
                return false;
            }

            @Override
            public MenuItem2 getSubItems() {
                return null;
            }

            @Override
            public void onUpdate(ToolbarItem.ToolbarItemState state) {}

            @Override
            public int getIcon() {
                return R.drawable.nui_open_with_dms;
            }

            @Override
            public int getTag() {
                return 19;
            }

            @Override
            public String getText() {
                return FmResource.getString(R.string.cloud_open_with_dms);
            }
        };
        renameAction = new RenameAction(this);
        downloadAction = new DownloadAction(this);
        showInfoAction = new ToolbarItem.Adapter() {
            @Override
            public boolean onItemClick(ToolbarItem.ToolbarItemState state) {
                AppController.getInstance().getHomeView().getFilePanel().showFileInfo();
                return true;
            }

            @Override
            public boolean isVisible(ToolbarItem.ToolbarItemState state) {
                // Restricted records never show info. Otherwise the action shows on tab 2 for
                // types 6 and 7.
                if (AppController.getInstance().getHomeView().getCurrentTab() == 2 && !state.data.isRestricted()) {
                    int type = state.data.type;
                    if (type == 6 || type == 7) {
                        return true;
                    }
                }
                return false;
            }

            @Override
            public MenuItem2 getSubItems() {
                return null;
            }

            @Override
            public int getIcon() {
                return R.drawable.nui_ic_file_info;
            }

            @Override
            public int getTag() {
                return 34;
            }

            @Override
            public String getText() {
                return FmResource.getString(R.string.fx_string_show_info);
            }
        };
        shareMailAction = new ToolbarItem.Adapter() {
            @Override
            public boolean onItemClick(ToolbarItem.ToolbarItemState state) {
                AppController.getInstance().getToolbar().runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        CloudState account = CloudModule.this.currentAccount;
                        String url = account.document.getShareLink(account, state.data);
                        Message message = new Message();
                        message.what = 4;
                        // arg1 is 8 when the link is empty and 0 otherwise. obj carries the link
                        // followed by the file name, in that order.
                        message.arg1 = CommonUtil.isEmpty(url) ? 8 : 0;
                        List list = new ArrayList<>();
                        list.add(url);
                        list.add(PathUtils.getFileName(state.path));
                        message.obj = list;
                        CloudModule.this.uiHandler.sendMessage(message);
                    }
                });
                return true;
            }

            @Override
            public boolean isVisible(ToolbarItem.ToolbarItemState state) {
                if (state.data.type == 15) {
                    return false;
                }
                if (AppController.getInstance().getHomeView().getCurrentTab() == 2) {
                    FileRecord record = state.data;
                    if (record.type == 6) {
                        return CommonUtil.isEmpty(record.rightsLabel);
                    }
                }
                return false;
            }

            @Override
            public MenuItem2 getSubItems() {
                return null;
            }

            @Override
            public int getIcon() {
                return R.drawable.nui_cloud_share_mail;
            }

            @Override
            public int getTag() {
                return 21;
            }

            @Override
            public String getText() {
                return FmResource.getString(R.string.cloud_share_mail);
            }
        };
        shareClipboardAction = new ToolbarItem.Adapter() {
            @Override
            public boolean onItemClick(ToolbarItem.ToolbarItemState state) {
                AppController.getInstance().getToolbar().runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        CloudState account = CloudModule.this.currentAccount;
                        String url = account.document.getShareLink(account, state.data);
                        Message message = new Message();
                        message.what = 5;
                        // Uses the same arg1 codes as the mail share. Message 5 carries only the
                        // link.
                        message.arg1 = CommonUtil.isEmpty(url) ? 8 : 0;
                        message.obj = url;
                        CloudModule.this.uiHandler.sendMessage(message);
                    }
                });
                return true;
            }

            @Override
            public boolean isVisible(ToolbarItem.ToolbarItemState state) {
                if (state.data.type == 15) {
                    return false;
                }
                if (AppController.getInstance().getHomeView().getCurrentTab() == 2) {
                    FileRecord record = state.data;
                    if (record.type == 6) {
                        return CommonUtil.isEmpty(record.rightsLabel);
                    }
                }
                return false;
            }

            @Override
            public MenuItem2 getSubItems() {
                return null;
            }

            @Override
            public int getIcon() {
                return R.drawable.nui_cloud_share_clipboard;
            }

            @Override
            public int getTag() {
                return 22;
            }

            @Override
            public String getText() {
                return FmResource.getString(R.string.cloud_share_clip);
            }
        };
        uploadAction = new ToolbarItem.Adapter() {
            @Override
            public boolean onItemClick(ToolbarItem.ToolbarItemState state) {
                CloudModule.this.uploadFile(state);
                Analytics.logEvent("DocMgr_DocOp_Upload");
                return true;
            }

            @Override
            public boolean isVisible(ToolbarItem.ToolbarItemState state) {
                // The path checks come first, so files under the cloud temp directory or the app
                // temp path never offer upload, even on tab 1. Type 15 never offers it either.
                if (CloudModule.isCloudTempPath(state.path)) {
                    return false;
                }
                if (state.data.type == 15) {
                    return false;
                }
                if (state.path.startsWith(StoragePaths.ensureCacheDir())) {
                    return false;
                }
                if (AppController.getInstance().getHomeView().getCurrentTab() == 2 && state.data.type == 1) {
                    return true;
                }
                // On tab 1 the action shows only in tab modes 0 and 1.
                if (AppController.getInstance().getHomeView().getCurrentTab() == 1) {
                    HomeTab tab = AppController.getInstance().getHomeView().getTabAt(1);
                    if (tab.getMode() == 1 || tab.getMode() == 0) {
                        return true;
                    }
                }
                return false;
            }

            @Override
            public MenuItem2 getSubItems() {
                return null;
            }

            @Override
            public int getIcon() {
                return R.drawable.nui_cloud_upload;
            }

            @Override
            public int getTag() {
                return 9;
            }

            @Override
            public String getText() {
                return FmResource.getString(R.string.cloud_toolbar_more_upload);
            }
        };
        syncNowAction = new ToolbarItem() {
            @Override
            public boolean onItemClick(ToolbarItem.ToolbarItemState state) {
                if (!CloudPermissions.checkAvailable(true)) {
                    return false;
                }
                List list = new ArrayList<>();
                list.add(state.data);
                CloudModule.this.syncNow(list);
                return true;
            }

            @Override
            public boolean isVisible(ToolbarItem.ToolbarItemState state) {
                if (AppController.getInstance().getHomeView().getCurrentTab() == 2 && state.data.type == 7 && CloudModule.this.isSyncSupported()) {
                    String folderPath;
                    // A folder's remotePath ends with a separator, so "/docs/" becomes "/docs".
                    // The root "/" maps to the empty string.
                    if (!state.data.remotePath.equals("/")) {
                        String remotePath = state.data.remotePath;
                        // Drop the trailing separator
                        folderPath = remotePath.substring(0, remotePath.length() - 1);
                    } else {
                        folderPath = "";
                    }
                    // Sync folders are keyed by provider name, a separator and owner id, so the
                    // same path under another account is a separate entry. The action shows only
                    // while the folder is not yet a sync folder.
                    return !SyncFolderManager.getInstance().isSyncFolder(CloudModule.this.currentAccount.document.getName() + File.separator + CloudModule.this.currentAccount.ownerId, folderPath);
                }
                return false;
            }

            @Override
            public MenuItem2 getSubItems() {
                return null;
            }

            @Override
            public void onUpdate(ToolbarItem.ToolbarItemState state) {}

            @Override
            public int getIcon() {
                return R.drawable.sync_start;
            }

            @Override
            public int getTag() {
                return 30;
            }

            @Override
            public String getText() {
                return FmResource.getString(R.string.sync_now);
            }
        };
        stopSyncAction = new StopSyncAction(this);
        removeSyncAction = new RemoveSyncAction(this);
        copyToAction = new ToolbarItem() {
            @Override
            public boolean onItemClick(ToolbarItem.ToolbarItemState state) {
                // Copy stops and returns false when the record's permissions fail the check.
                if (!CloudPermissions.checkPermission(state.data.permissions, true)) {
                    return false;
                }
                new CopyToDialog(AppController.getInstance().getActivity(), R.string.hm_copy_to, state).showDialog();
                Analytics.logEvent("DocMgr_DocOp_Copy");
                return true;
            }

            @Override
            public boolean isVisible(ToolbarItem.ToolbarItemState state) {
                if (AppController.getInstance().getHomeView().getCurrentTab() == 2) {
                    FileRecord record = state.data;
                    // Locked records cannot be copied.
                    if (record.type == 6 && !record.locked) {
                        return true;
                    }
                }
                return false;
            }

            @Override
            public MenuItem2 getSubItems() {
                return null;
            }

            @Override
            public void onUpdate(ToolbarItem.ToolbarItemState state) {}

            @Override
            public int getIcon() {
                return R.drawable.nui_ic_file_copy;
            }

            @Override
            public int getTag() {
                return 25;
            }

            @Override
            public String getText() {
                return FmResource.getString(R.string.fx_string_copy);
            }
        };
        moveAction = new MoveAction(this);
        deleteAction = new DeleteAction(this);
        shareCollaborationAction = new ToolbarItem() {
            @Override
            public boolean onItemClick(ToolbarItem.ToolbarItemState state) {
                // Zaltero Cloud Documents has its own share path. Every other provider goes through
                // runQueuedTask with 1.
                if (CloudModule.this.currentAccount.document.getName().equals("Zaltero Cloud Documents")) {
                    CloudModule.this.shareZalteroDocument(state);
                } else {
                    CloudModule.this.runQueuedTask(state, 1);
                }
                return true;
            }

            @Override
            public boolean isVisible(ToolbarItem.ToolbarItemState state) {
                if (state.data.type == 15) {
                    return false;
                }
                if (AppController.getInstance().getHomeView().getCurrentTab() == 2) {
                    FileRecord record = state.data;
                    if (record.type == 6) {
                        return !record.isRestricted();
                    }
                }
                return false;
            }

            @Override
            public MenuItem2 getSubItems() {
                return null;
            }

            @Override
            public void onUpdate(ToolbarItem.ToolbarItemState state) {}

            @Override
            public int getIcon() {
                return R.drawable.nui_home_more_share;
            }

            @Override
            public int getTag() {
                return 20;
            }

            @Override
            public String getText() {
                return FmResource.getString(R.string.dms_share_collaboration);
            }
        };
        AppController.getInstance().getHomeView().addTab(downloadAction);
        AppController.getInstance().getHomeView().addTab(showInfoAction);
        AppController.getInstance().getHomeView().addTab(uploadAction);
        AppController.getInstance().getHomeView().addTab(syncNowAction);
        AppController.getInstance().getHomeView().addTab(stopSyncAction);
        AppController.getInstance().getHomeView().addTab(removeSyncAction);
        AppController.getInstance().getHomeView().addTab(copyToAction);
        AppController.getInstance().getHomeView().addTab(moveAction);
        AppController.getInstance().getHomeView().addTab(renameAction);
        AppController.getInstance().getHomeView().addTab(deleteAction);
        AppController.getInstance().getHomeView().addTab(shareCollaborationAction);
        // The DMS action is registered only when the feature is on, so its isVisible is never
        // consulted otherwise.
        if (Features.isDmsEnabled()) {
            AppController.getInstance().getHomeView().addTab(openWithDmsAction);
        }
    }

    /**
     * Runnables posted before taskQueue exists are dropped without notice.
     */
    public void postTask(Runnable runnable) {
        if (taskQueue != null) {
            taskQueue.enqueue(runnable);
        }
    }
    
    public void createFolder(String name, ResultCallback callback) {
        // The work goes onto taskQueue only when the event comes back with result false. If the
        // event is consumed, callback is never called from here.
        handleCloudDocsAction(true, true, currentDocument, new DM_Event.EventCallback() {
            @Override
            public void onEventDispatched(DM_Event event, boolean result, int errorCode) {
                if (result) return;
                taskQueue.enqueue(new Runnable() {
                    @Override
                    public void run() {
                        CloudModule module = CloudModule.this;
                        // Runs on the thread draining taskQueue, so callback is invoked there too.
                        // Success means the provider call returned 0.
                        int err = module.currentAccount.document.download(module.currentAccount, module.currentDocument, name, null);
                        callback.onResult(err == 0, null, null, null);
                    }
                });
            }
        });
    }

    /**
     * A single-consumer FIFO of runnables. Every task runs after the one before it, on the worker
     * thread started by start2, never on the caller's thread.
     */
    class TaskQueue {
        private final LinkedBlockingQueue queue = new LinkedBlockingQueue<>();
        /**
         * volatile so the worker thread sees the change that stop makes from another thread.
         */
        private volatile boolean running = false;

        public void enqueue(Runnable task) {
            // The queue is unbounded, so offer always succeeds and never blocks the caller. Tasks
            // enqueued before start2 wait until a worker begins draining.
            queue.offer(task);
        }

        /**
         * Each call starts one more worker thread. With two workers draining the same queue, tasks
         * can run at the same time and out of order.
         */
        public void start2() {
            running = true;
            new Thread(() -> {
                while (running) {
                    try {
                        // take blocks until a task arrives. An unchecked exception thrown by a
                        // task ends this thread, and any later tasks then stay in the queue.
                        Runnable task = (Runnable) queue.take();
                        task.run();
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                }
            }).start();
        }

        /**
         * Only clears the flag. A worker blocked in take keeps waiting, and the next task it
         * receives still runs before the loop sees the flag and exits.
         */
        public void stop() {
            running = false;
        }
    }

    interface CloudNameListener {
        void onNameSelected(String name);
    }
}
