package com.fx.module.cloud;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltero.mobile.pdf.lite.R;
import com.fx.app.IntuneAuthManager;
import com.fx.app.event.ZoomListener;
import com.fx.app.old.DM_Event;
import com.fx.app.ui.FileSelectionCallback;
import com.fx.config.IntuneCloudConfigKey;
import com.fx.module.account.AppZalteroAccount;
import com.fx.module.syncfolder.SyncFolderConstants;
import com.fx.uicontrol.filelist.imp.FmRecyclerFileListAdapter;
import com.fx.uicontrol.theme.UIThemeImageView;
import com.fx.uicontrol.theme.UIThemeRelativeLayout;
import com.fx.uicontrol.toolbar.ToolbarItem;
import com.fx.util.res.FmResource;

import app.ui.support.CommonUtil;
import app.convert2.ConvertCreateView;
import app.module.AppController;
import app.module.AppModule;
import db.ColumnDef;
import dialog.BaseDialog;
import ui.DisplayUtil;
import app.files.FileBrowserPanel;
import app.files.FileRecord;
import app.fileselect.SyncFolderSelectDialog;
import app.fileselect.UIFileSelectDialog2;
import app.localfiles.LocalFileModule;
import app.menu.IndentedMenuItem;
import dialog.InputDialog;
import ui.search.SearchBar;
import config.FeatureFlags;
import app.sync.CloudFile;
import app.sync.SyncFileUtils;
import app.sync.SyncFolderManager;
import app.sync.SyncQueue;
import app.share2.SystemUtils;
import theme.ThemeUtil2;
import toolbar.DefaultToolbar;
import app.net.download.WebUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONObject;

public class CloudModule extends AppModule.ModuleBase implements CloudService {
    private static int nextTaskId = 1;
    private static ArrayList taskList = new ArrayList<>();
    private IndentedMenuItem addPlaceItem;
    ToolbarItem bottomToolbar;
    IndentedMenuItem addPlaceItem2;
    ToolbarItem editTitleLeftText;
    FileBrowserPanel docManager;
    private ToolbarItem confirmItem;
    View emptyView;
    ViewGroup navigationContainer;
    ViewGroup listContainer;
    private IndentedMenuItem accountRow;
    private SyncFolderSelectDialog accountSession;
    View loadingView;
    private UIThemeImageView primaryIcon;
    boolean dirty;
    View emptyHint;
    private IndentedMenuItem secondaryMenuItem;
    private BaseDialog compactReduceDialog;
    ConvertCreateView dataStore;
    private UIThemeImageView iconView;
    private long lastUpdateTime;
    private IndentedMenuItem tertiaryMenuItem;
    DefaultToolbar localContent;
    private SearchBar fileListController;
    private UIThemeImageView tertiaryIcon;
    UIThemeRelativeLayout cloudContainer;
    DefaultToolbar localPanel;
    FmRecyclerFileListAdapter fileListAdapter;
    protected CloudState currentAccount;
    protected CloudState backupState;
    protected CloudState accountSession2;
    UIFileSelectDialog2 bottomBarTheme;
    InputDialog progressDialog2;
    InputDialog cloudService;
    private String currentFilePath;
    private final long createdTime;
    List enabledServices;
    List thirdPartyServices;
    private List selectedItems;
    private final int pageSize2;
    private ZoomListener eventListener;
    private final int maxCount;
    private final int viewMode;
    private final int sortField;
    private final int displayOption;
    ArrayList displayItems;
    List completedTasks2;
    public String cloudDocsTitle;

    private void runJsBridgeAction(String pageInfo, final String event, final String data, final DM_Event.EventCallback callback) {
        AppController.getInstance().getToolbar().runInBackground(new Runnable() {
            @Override
            public void run() {
                final DM_Event erevent = new DM_Event();
                JSONObject rootObject = new JSONObject();
                JSONObject obj = new JSONObject();
                final CountDownLatch latch = new CountDownLatch(1);
                String des = "";
                try {
                    switch (event) {
                        case "openUrl":
                            AppController.getInstance().getToolbar().runOnMain(new Runnable() {
                                @Override
                                public void run() {
                                    WebUtils.showOpenUrlDialog(AppController.getInstance().getActivity(), data);
                                }
                            });
                            erevent.mTag = -1;
                            break;
                        case "downloadFiles":
                            JSONArray jsonArray = new JSONObject(data).getJSONArray("data");
                            List files = new ArrayList();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject obj2 = jsonArray.getJSONObject(i);
                                String type = obj2.optString("type");
                                FileRecord item = new FileRecord();
                                item.name = obj2.getString("name");
                                item.id = obj2.getString("uid");
                                if (CommonUtil.isEmpty(type) || type.equalsIgnoreCase("file")) {
                                    item.type = 6;
                                    item.path = "/SharedFiles/" + item.name;
                                    item.encodePath = "/SharedFiles/" + item.id;
                                    files.add(item);
                                } else if (type.equalsIgnoreCase("folder")) {
                                    item.type = 7;
                                    item.path = "/SharedFiles/" + item.name + "/";
                                    item.encodePath = "/SharedFiles/" + item.id + "/";
                                    CloudModule.this.collectFiles(item, files);
                                }
                            }
                            CloudModule.this.addFolders(files);
                            erevent.mTag = -1;
                            break;
                        case "editPDF":
                            JSONArray jsonArray2 = new JSONObject(data).getJSONArray("data");
                            JSONObject obj3 = jsonArray2.getJSONObject(jsonArray2.length() - 1);
                            FileRecord item2 = new FileRecord();
                            item2.name = obj3.getString("name");
                            item2.id = obj3.getString("uid");
                            item2.path = "/SharedFiles/" + item2.name;
                            CloudModule.this.openFile(item2);
                            erevent.mTag = -1;
                            break;
                        case "langVersion":
                            des = SystemUtils.getLocaleTag();
                            break;
                        case "getUserToken":
                            obj.put("token", AppZalteroAccount.getInstance().getAccessTokenBlocking());
                            if (!AppZalteroAccount.getInstance().isNotEnterprise()) {
                                obj.put("enterpriseId", AppZalteroAccount.getInstance().getLicenseKey());
                            }
                            rootObject.put("data", obj);
                            break;
                        case "getAppUIStyle":
                            if (DisplayUtil.isPad()) {
                                des = "1";
                                break;
                            } else {
                                des = "0";
                                break;
                            }
                        case "isDark":
                            if (ThemeUtil2.isDarkMode()) {
                                des = "1";
                                break;
                            } else {
                                des = "0";
                                break;
                            }
                        case "initPage":
                            erevent.mTag = -1;
                            CloudModule.this.dismissProgressDialog();
                            break;
                        case "pageBack":
                            AppController.getInstance().getToolbar().runOnMain(new Runnable() {
                                @Override
                                public void run() {
                                    AppController.getInstance().getSettings().setSelectedTab(-1);
                                    ((FileSelectionCallback) AppController.getInstance().getHomeView().getTabAt(2)).onPageAttached(null);
                                    CloudModule.this.refreshStorageUsage();
                                }
                            });
                            erevent.mTag = -1;
                            break;
                        case "popupPrompt":
                            JSONObject obj4 = new JSONObject(data);
                            final String title = obj4.getString("title");
                            final String content = obj4.getString("content");
                            AppController.getInstance().getToolbar().getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    if (CloudModule.this.cloudService != null && CloudModule.this.cloudService.isShowing()) {
                                        CloudModule.this.cloudService.dismiss();
                                    }
                                    CloudModule.this.cloudService = new InputDialog(AppController.getInstance().getActivity());
                                    CloudModule.this.cloudService.setTitle(title);
                                    CloudModule.this.cloudService.getPromptView().setText(content);
                                    CloudModule.this.cloudService.getExtraView().setVisibility(8);
                                    CloudModule.this.cloudService.getOkButton().setEnabled(true);
                                    CloudModule.this.cloudService.getDialog().setCanceledOnTouchOutside(false);
                                    CloudModule.this.cloudService.getOkButton().setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            CloudModule.this.cloudService.dismiss();
                                        }
                                    });
                                    CloudModule.this.cloudService.getCancelButton().setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            CloudModule.this.cloudService.dismiss();
                                            erevent.mTag = -1;
                                        }
                                    });
                                    CloudModule.this.cloudService.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialog) {
                                            latch.countDown();
                                        }
                                    });
                                    CloudModule.this.cloudService.show();
                                }
                            });
                            // wait until the prompt is dismissed
                            latch.await();
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (erevent.mTag == -1) {
                    return;
                }
                String str2 = rootObject.toString();
                erevent.mNM = CommonUtil.isEmpty(des) ? JSONObject.quote(str2) : JSONObject.quote(des);
                callback.onEventDispatched(erevent, true, 0);
            }
        });
    }

    private void reloadLocalView() {
        fileListController.clearInput();
        fileListController.collapse();
        displayItems.clear();
        fileListAdapter.notifyDataSetChanged();
        emptyHint.setVisibility(View.GONE);
        LocalFileModule localModule = (LocalFileModule) AppController.getInstance().findModule("LocalFile");
        if (localModule == null || !localModule.isDialogShowing()) {
            if (cloudContainer.getVisibility() != View.VISIBLE) {
                return;
            }
            emptyView.setVisibility(View.VISIBLE);
            cloudContainer.setVisibility(View.GONE);
            navigationContainer.setVisibility(View.VISIBLE);
        } else {
            localPanel.getContentView().setVisibility(View.VISIBLE);
            localModule.getSidePanel().attachContent(localContent.getContentView());
            docManager.getRootView().setVisibility(View.VISIBLE);
        }
        listContainer.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
    }

    private void collectFiles(FileRecord item, List files) throws Exception {
        List waits = new ArrayList();
        waits.add(item);
        while (!waits.isEmpty()) {
            List list = new ArrayList();
            if (currentAccount.document.pickFiles(AppController.getInstance().getActivity(), currentAccount, (FileRecord) waits.get(0), list) != 0) {
                throw new Exception("retrieve file failed");
            }
            waits.remove(0);
            for (FileRecord fi : (List<FileRecord>) list) {
                switch (fi.type) {
                    case 7:
                        waits.add(fi);
                        break;
                    case 6:
                        files.add(fi);
                        break;
                }
            }
        }
    }

    private void updateServiceLists(CloudProvider provider) {
        if (IntuneAuthManager.isServiceEnabled(provider.getName())) {
            if (!enabledServices.contains(provider)) {
                enabledServices.add(provider);
            }
            // Zaltero's own services and OneDrive Business are kept out of the third-party list
            if (!provider.getName().equals("Zaltero Drive") && !provider.getName().equals("Zaltero Cloud Documents")
                    && !provider.getName().equals("OneDrive Business") && !thirdPartyServices.contains(provider)) {
                thirdPartyServices.add(provider);
            }
            return;
        }
        enabledServices.remove(provider);
        thirdPartyServices.remove(provider);
    }

    private void updateSelectAllButton() {
        if (docManager != null && docManager.isAllSelected()) {
            editTitleLeftText.setTextAndRole(R.string.nui_deselect_all);
        } else {
            editTitleLeftText.setTextAndRole(R.string.fx_string_select_all);
        }
        editTitleLeftText.refreshText(editTitleLeftText.getText());
    }

    private void createTables() {
        ArrayList<ColumnDef> columns;
        if (!AppController.getInstance().getDocument().tableExists("cloudserver")) {
            columns = new ArrayList<>();
            columns.add(new ColumnDef("servername", "VARCHAR"));
            columns.add(new ColumnDef("accesstoken", "VARCHAR"));
            columns.add(new ColumnDef("accesssecret", "VARCHAR"));
            columns.add(new ColumnDef("user_id", "VARCHAR"));
            columns.add(new ColumnDef("lastlog", "VARCHAR"));
            columns.add(new ColumnDef("refreshtoken", "VARCHAR"));
            columns.add(new ColumnDef("unique_id", "VARCHAR"));
            AppController.getInstance().getDocument().createTable("cloudserver", columns);
        }

        if (!AppController.getInstance().getDocument().tableExists("cloudtask")) {
            columns = new ArrayList<>();
            columns.add(new ColumnDef("isUpload", "INTEGER"));
            columns.add(new ColumnDef("serverName", "VARCHAR"));
            columns.add(new ColumnDef("localPath", "VARCHAR"));
            columns.add(new ColumnDef("serverPath", "VARCHAR"));
            columns.add(new ColumnDef("modifyTime", "VARCHAR"));
            columns.add(new ColumnDef("ID", "VARCHAR"));
            columns.add(new ColumnDef("size", "INTEGER"));
            columns.add(new ColumnDef("ViewID", "INTEGER"));
            columns.add(new ColumnDef("accesstoken", "VARCHAR"));
            columns.add(new ColumnDef("accesssecret", "VARCHAR"));
            columns.add(new ColumnDef("user_id", "VARCHAR"));
            columns.add(new ColumnDef("refreshtoken", "VARCHAR"));
            columns.add(new ColumnDef("eTag", "VARCHAR"));
            columns.add(new ColumnDef("isFinish", "INTEGER"));
            columns.add(new ColumnDef("cdDocID", "VARCHAR"));
            columns.add(new ColumnDef("cdReviewID", "VARCHAR"));
            AppController.getInstance().getDocument().createTable("cloudtask", columns);
        } else if (!AppController.getInstance().getDocument().columnExists("cloudtask", "cdDocID")) {
            AppController.getInstance().getDocument().addColumn("cloudtask", "cdDocID", "VARCHAR");
            AppController.getInstance().getDocument().addColumn("cloudtask", "cdReviewID", "VARCHAR");
        }
    }

    private void switchToLocalView() {
        LocalFileModule module = (LocalFileModule) AppController.getInstance().findModule("LocalFile");
        CommonUtil.removeViewFromParent(fileListController.getRootView());
        if (module == null || !module.isDialogShowing()) {
            emptyView.setVisibility(View.GONE);
            navigationContainer.setVisibility(View.GONE);
            cloudContainer.addView(fileListController.getRootView(), new ViewGroup.LayoutParams(-1, -1));
            cloudContainer.setVisibility(View.VISIBLE);
        } else {
            module.getSidePanel().attachContent(fileListController.getRootView());
            localPanel.getContentView().setVisibility(View.GONE);
            docManager.getRootView().setVisibility(View.GONE);
        }
        listContainer.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        fileListController.hideKeyboard();
    }

    final void handleCloudDocsAction(boolean hidden, boolean created, FileRecord client, final DM_Event.EventCallback callback) {
        if (!FeatureFlags.isDmsEnabled() || currentAccount == null || !currentAccount.document.getName().equals("Zaltero Cloud Documents")) {
            callback.onEventDispatched(null, false, 0);
            return;
        }
        AppController.getInstance().getToolbar().submitTask(new CloudDocsActionRunnable(this, client, callback, created));
        if (!hidden) {
            showProgressDialog();
        }
    }

    private void saveSyncItem(FileRecord fi) {
        final CloudFile sync = new CloudFile();
        if (fi.encodePath.equals("/")) {
            sync.id = SyncFileUtils.generateRandomName();
            try {
                if (CommonUtil.isEmpty(currentAccount.shareLink)) {
                    sync.name = currentAccount.document.getName();
                } else {
                    sync.name = currentAccount.shareLink;
                }
            } catch (Exception e) {
                e.printStackTrace();
                sync.name = currentAccount.document.getName();
            }
            sync.parentPath = "";
        } else {
            if (currentAccount.document.getName().equals("Dropbox")) {
                sync.id = SyncFileUtils.generateRandomName();
            } else {
                sync.id = fi.id;
            }
            sync.name = fi.name;
            sync.parentPath = fi.parentEncodePath;
        }
        sync.idPath = currentAccount.document.getName() + File.separator + currentAccount.ownerId + File.separator + sync.id;
        sync.namePath = currentAccount.document.getName() + File.separator + currentAccount.ownerId + File.separator + sync.name;
        sync.createTime = fi.createTime;
        sync.lastModified = fi.lastModified;
        sync.syncEnabled = true;
        sync.autoSync = true;
        sync.status = SyncFolderConstants.SyncStatus.StandBy.ordinal();
        sync.action = SyncFolderConstants.SyncAction.Update.ordinal();
        SyncFolderManager.getInstance().addItem(null, sync);
        SyncQueue.getInstance().enqueue(sync);
    }

    private void saveBrowsePath(FileRecord fi) {
        String key = buildCacheKey();
        if (!CommonUtil.isEmpty(key)) {
            try {
                JSONObject jo = new JSONObject();
                if (fi.path.equals("/")) {
                    AppController.getInstance().getPreferences().putString2("SP_NAME_CLOUD_FILEBROWSER", key, "");
                    return;
                }
                jo.put("ID", fi.id);
                jo.put("name", fi.name);
                jo.put("path", fi.path);
                jo.put("encodePath", fi.encodePath);
                jo.put("parentPath", fi.parentPath);
                jo.put("parentEncodePath", fi.parentEncodePath);
                String json_str = jo.toString();
                AppController.getInstance().getPreferences().putString2("SP_NAME_CLOUD_FILEBROWSER", key, CommonUtil.isEmpty(json_str) ? "" : json_str);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    final void openCloudFolder(boolean hidden, FileRecord client, DM_Event.EventCallback callback) {
        if (currentAccount != null) {
            AppController.getInstance().getToolbar().submitTask(new OpenFolderRunnable(this, client, callback));
            if (!hidden) {
                showProgressDialog();
                return;
            }
            return;
        }
        callback.onEventDispatched(null, false, 0);
    }

    final void addUploadTask(FileRecord client, boolean replace) {
        final FileRecord fi = docManager.getCurrentFolder();
        final String pdf = client.path;
        final int size = (int) client.size;
        final String time = CommonUtil.formatTimestamp(client.lastModified);
        final CloudTask task = new CloudTask(1, currentAccount.document.getName(), "", "", pdf, fi.path, time, fi.id, size, currentAccount.fileId, currentAccount.folderId, currentAccount.ownerId, currentAccount.remoteName, fi.versionTag, 0);
        task.isReplace = replace;
        task.mode = nextTaskId;
        nextTaskId = nextTaskId + 1;
        taskList.add(task);
    }

    final void splitByLinkState(List files, List close, List open, final DM_Event.EventCallback callback) {
        List items = SyncFolderManager.getInstance().listItems(null);
        for (FileRecord fi : (List<FileRecord>) files) {
            if (containsFileInFolder(fi, items)) {
                open.add(fi);
            } else {
                close.add(fi);
            }
        }
        callback.onEventDispatched(null, true, 0);
    }

    private static List getServiceNames(IntuneCloudConfigKey key) {
        switch (key) {
            case ENABLE_BOX:
                return Collections.singletonList("Box");
            case ENABLE_DROPBOX:
                return Collections.singletonList("Dropbox");
            case ENABLE_GOOGLE_DRIVE:
                return Collections.singletonList("Google Drive");
            case ENABLE_ONEDRIVE:
                return Arrays.asList("OneDrive", "OneDrive Business");
            case ENABLE_ZALTERO_DMS:
                return Arrays.asList("Zaltero Drive", "Zaltero Cloud Documents");
            default:
                return Collections.emptyList();
        }
    }

    private void updateLoginMenu(boolean state) {
        if (state) {
            ((TextView) accountRow.getView().findViewById(R.id.menu_item_tv)).setText(AppZalteroAccount.getInstance().getUserEmail());
            appendTitleSuffix(accountRow, FmResource.getString(R.string.fx_string_fxdrive_title));
            primaryIcon.setImageResource(R.drawable.nui_ic_nextlevel);
            if (secondaryMenuItem != null) {
                ((TextView) secondaryMenuItem.getView().findViewById(R.id.menu_item_tv)).setText(AppZalteroAccount.getInstance().getUserEmail());
                appendTitleSuffix(secondaryMenuItem, FmResource.getString(R.string.fx_string_fxdrive_title));
                iconView.setImageResource(R.drawable.nui_ic_nextlevel);
            }
            if (tertiaryMenuItem != null) {
                ((TextView) tertiaryMenuItem.getView().findViewById(R.id.menu_item_tv)).setText(AppZalteroAccount.getInstance().getUserEmail());
                appendTitleSuffix(tertiaryMenuItem, FmResource.getString(R.string.fx_string_fxdrive_title));
                tertiaryIcon.setImageResource(R.drawable.nui_ic_nextlevel);
                return;
            }
            return;
        }
        ((TextView) accountRow.getView().findViewById(R.id.menu_item_tv)).setText(FmResource.getString(R.string.fx_string_fxdrive_title));
        appendTitleSuffix(accountRow, FmResource.getString(R.string.nui_foxitdrive_sub));
        primaryIcon.setImageResource(R.drawable.nui_foxitdrive_login);
        if (secondaryMenuItem != null) {
            ((TextView) secondaryMenuItem.getView().findViewById(R.id.menu_item_tv)).setText(FmResource.getString(R.string.fx_string_fxdrive_title));
            appendTitleSuffix(secondaryMenuItem, FmResource.getString(R.string.nui_foxitdrive_sub));
            iconView.setImageResource(R.drawable.nui_foxitdrive_login);
        }
        if (tertiaryMenuItem != null) {
            ((TextView) tertiaryMenuItem.getView().findViewById(R.id.menu_item_tv)).setText(FmResource.getString(R.string.fx_string_fxdrive_title));
            appendTitleSuffix(tertiaryMenuItem, FmResource.getString(R.string.nui_foxitdrive_sub));
            tertiaryIcon.setImageResource(R.drawable.nui_foxitdrive_login);
        }
    }

}
