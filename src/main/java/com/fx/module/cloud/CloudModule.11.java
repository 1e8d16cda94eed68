package com.fx.module.cloud;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import app.convert2.ConvertCreateView;
import dialog.BaseDialog;
import app.dispatch.ActionHandler;
import app.file.FileUtils2;
import app.file.StoragePaths;
import app.files.FileRecord;
import app.fileselect.SyncFolderSelectDialog;
import app.fileselect.UIFileSelectDialog2;

import app.localfiles.LocalFileModule;
import app.log.AppLog;
import app.menu.IndentedMenuItem;
import app.module.AppController;
import app.module.AppModule;
import dialog.InputDialog;
import app.sync.SyncQueue;
import theme.ThemeUtil2;
import toast.ToastUtil;
import app.ui.support.CommonUtil;
import com.zaltero.mobile.pdf.lite.R;
import com.zaltero.uiextensions.controls.menu.IMenuItem;
import com.zaltero.uiextensions.utils.AppUtil;
import com.fx.app.IntuneAuthManager;
import com.fx.app.event.ZoomListener;
import com.fx.app.old.DM_Event;
import com.fx.app.ui.FileSelectionCallback;
import com.fx.config.IntuneCloudConfigKey;
import com.fx.data.FmParams;
import com.fx.data.ResultCallback;
import com.fx.module.account.AppZalteroAccount;
import com.fx.uicontrol.theme.UIThemeImageView;
import com.fx.uicontrol.toolbar.ToolbarItem;
import com.fx.uicontrol.toolbar.UIBaseBar;
import com.fx.util.res.FmResource;
import ui.DisplayUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class CloudModule extends AppModule.ModuleBase implements CloudService {
    /**
     * Cached files sit under this dir in one folder per service, as in CLOUD_TMP_DIR +
     * "Dropbox/a.pdf". parseServiceName and getLocationIconRes rely on that layout.
     */
    public static final String CLOUD_TMP_DIR = StoragePaths.getFilesPath() + "/Zaltero cloud/.Tmp/";
    private static final String CLOUD_DOCS_NAME = "Zaltero Cloud Documents";
    private static final String DROPBOX_NAME = "Dropbox";
    private static final String ONEDRIVE_NAME = "OneDrive";
    private static final String ONEDRIVE_BUSINESS_NAME = "OneDrive Business";
    private static final String GOOGLE_DRIVE_NAME = "Google Drive";
    private static final String BOX_NAME = "Box";
    private static final String ZALTERO_DRIVE_NAME = "Zaltero Drive";
    /**
     * This list is static and shared by all instances, and is guarded by synchronizing on
     * taskList.
     */
    private static ArrayList taskList = new ArrayList();
    private static ArrayList pendingFlags = new ArrayList();
    private IndentedMenuItem addPlaceItem;
    private UIThemeImageView cloudIcon;
    private IndentedMenuItem driveSubRowB;
    private IndentedMenuItem cloudDocsItem;
    private IndentedMenuItem zalteroDocsSubRowB;
    private boolean isActive;
    private UIThemeImageView expandIcon;
    ToolbarItem bottomSyncButton;
    private ResultCallback pendingCallback;
    ToolbarItem searchButton;
    private BaseDialog folderDialog;
    IndentedMenuItem addPlaceRow;
    ToolbarItem shareButton;
    ToolbarItem createFolderButton;
    Activity activity;
    private SyncFolderSelectDialog syncFolderDialog;
    boolean dirty;
    private BaseDialog compactReduceDialog;
    ConvertCreateView convertView;
    private long lastUpdateTime;
    private IMenuItem menuItem;
    protected CloudState currentAccount;
    protected CloudState cloudDocsAccount;
    UIFileSelectDialog2 fileSelectDialog;
    InputDialog progressDialog2;
    InputDialog promptDialog;
    private com.fx.app.ui.ToolbarItem itemView;
    AlertDialog alertDialog;
    TaskQueue taskQueue;
    protected IndentedMenuItem driveRow;
    protected IndentedMenuItem addMenuItem;
    protected IndentedMenuItem deleteMenuItem;
    private UIThemeImageView driveArrow;
    UIBaseBar toolBar;
    private IndentedMenuItem driveSubRowA;
    private final long createdTime;
    List downloadItems;
    private final List childItems;
    private ZoomListener eventListener;
    List cachedFiles;
    private final int timeoutSeconds;
    private final int pageSize;
    private final int filterMode;
    private final int batchSize;
    private final int maxItems;
    private final int maxRetries;
    private final int cacheLimit;
    ArrayList displayItems;
    private boolean isLoaded;
    List accounts;
    public String cloudDocsTitle;
    private String cloudDocsSubtitle;
    private ArrayList completedTasks;


    private void applyIntuneConfig(IntuneCloudConfigKey[] configKeys) {
        boolean hasServiceChanged = false;
        boolean hasCloudDocsChanged = false;
        for (IntuneCloudConfigKey configKey : configKeys) {
            // ENABLE_ZALTERO_DMS marks the cloud documents entry for rebuilding whether the key is
            // now on or off.
            if (configKey == IntuneCloudConfigKey.ENABLE_ZALTERO_DMS) {
                hasCloudDocsChanged = true;
            }
            if (IntuneAuthManager.isConfigEnabled(configKey)) {
                hasServiceChanged = true;
            } else {
                // For a disabled key, every mapped service is cancelled in the sync queue, has its
                // data and session removed, and counts as a change. Empty names are skipped.
                List serviceNames = getServiceNames(configKey);
                for (Object serviceName : serviceNames) {
                    if (CommonUtil.isEmpty((String) serviceName)) {
                        continue;
                    }
                    disconnectService((String) serviceName);
                    deleteCachedFile((String) serviceName);
                    clearServiceData((String) serviceName);
                    removeServiceSession((String) serviceName);
                    hasServiceChanged = true;
                }
            }
        }

        // no related service affected, exit
        if (!hasServiceChanged && !hasCloudDocsChanged) {
            return;
        }

        // This runs before clearActiveSession, so views and accounts already reflect the new
        // config when the current account is checked.
        refreshAccountViews();
        refreshAccounts();
        if (hasCloudDocsChanged) {
            // The item list is rebuilt only while the folder dialog is on screen; the sidebar is
            // always rebuilt.
            if (folderDialog != null && folderDialog.isShowing()) {
                buildItemList();
            }
            rebuildSidebar();
        }
        // As the last step, this leaves the current account if its service is no longer allowed.
        clearActiveSession();
    }

    private void deleteCachedFile(String serviceName) {
        // This cancels queued sync work for this service.
        SyncQueue.getInstance().cancelDrive(serviceName);
    }

    private void switchAccountUser(String email) {
        // An empty email signs out. If the last location is 100 and the current account is the
        // cloud documents one, the last location is reset to -1 and page 2 is reattached with no
        // folder.
        if (AppController.getInstance().getSettings().getLastLocation() == 100) {
            if (currentAccount.document != null && currentAccount.document.getName().equals(CLOUD_DOCS_NAME) && CommonUtil.isEmpty(email)) {
                AppController.getInstance().getSettings().setLastLocation(-1);
                FileSelectionCallback page = (FileSelectionCallback) AppController.getInstance().getHomeView().getTabAt(2);
                page.onPageAttached(null);
            }
        }

        // The provider is logged out only for an empty email.
        if (CommonUtil.isEmpty(email)) {
            if (cloudDocsAccount.document != null)
                cloudDocsAccount.document.logout();
        }
        // The account is always reset, then filled again only when an email is given. fileId holds
        // that email.
        cloudDocsAccount.reset();
        if (!AppUtil.isEmpty(email)) {
            cloudDocsAccount.document = findFile(CLOUD_DOCS_NAME);
            cloudDocsAccount.fileId = email;
            cloudDocsAccount.ownerId = AppZalteroAccount.getInstance().getUserEmail();
            cloudDocsAccount.shareLink = AppZalteroAccount.getInstance().getUserName2();
        }
        refreshRootItems();
        refreshStorageUsage();
    }


    /**
     * This includes the cloud documents service but not Zaltero Drive, and it needs
     * currentAccount.document to be non-null.
     */
    private boolean isThirdPartyCloud() {
        return currentAccount.document.getName().equals(ONEDRIVE_NAME) || currentAccount.document.getName().equals(ONEDRIVE_BUSINESS_NAME)
                ||   currentAccount.document.getName().equals(GOOGLE_DRIVE_NAME)  || currentAccount.document.getName().equals(BOX_NAME)
                ||  currentAccount.document.getName().equals(DROPBOX_NAME)  || currentAccount.document.getName().equals(CLOUD_DOCS_NAME);
    }

    final void showDeleteConfirm(final com.fx.app.ui.ToolbarItem.ToolbarItemState data) {
        final InputDialog dialog = new InputDialog(AppController.getInstance().getActivity());
        dialog.setTitle(com.zaltero.uiextensions.R.string.menu_more_confirm);
        dialog.create();
        // The dialog is used as a message box, with the input hidden and the message shown.
        dialog.getInputView().setVisibility(View.GONE);
        dialog.getPromptView().setVisibility(View.VISIBLE);
        dialog.getPromptView().setText(FmResource.getString(R.string.cloud_delete_tips));

        dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                showProgressDialog();
                // The work is posted so it runs after this click handler returns, with the
                // progress dialog already requested.
                AppController.getInstance().getToolbar().runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        List itemList = new ArrayList();
                        itemList.add(data.data);
                        copyItems(itemList);
                    }
                });
            }
        });
        dialog.show();
    }

    public static int getLocationIconRes(String localFullPath) {
        // This returns 0, meaning no icon, for empty paths, paths outside CLOUD_TMP_DIR and
        // unknown service folders.
        if (CommonUtil.isEmpty(localFullPath)) {
            return 0;
        }

        if (!localFullPath.startsWith(CLOUD_TMP_DIR)) {
            return 0;
        }


        // Replacing the prefix with "/" makes the split start with an empty element, so index 1 is
        // the first folder under the temp dir. For example, CLOUD_TMP_DIR + "Dropbox/a.pdf"
        // becomes "/Dropbox/a.pdf" and yields "Dropbox".
        String serviceName = localFullPath.replace(CLOUD_TMP_DIR, "/").split("/")[1];
        switch (serviceName) {
            case DROPBOX_NAME:
                return R.drawable.fm_where_dropbox;
            case ONEDRIVE_NAME:
            case ONEDRIVE_BUSINESS_NAME:
                return R.drawable.fm_where_onedrive;
            case GOOGLE_DRIVE_NAME:
                return R.drawable.fm_where_google_drive;
            case BOX_NAME:
                return R.drawable.fm_where_box;
            case ZALTERO_DRIVE_NAME:
                return R.drawable._trademark_16;
            case CLOUD_DOCS_NAME:
                // The cloud documents icon follows the current theme.
                if (ThemeUtil2.isDarkMode())
                    return R.drawable.fm_where_foxitdc_dark;
                else
                    return R.drawable.fm_where_foxitdc;
            default:
                return 0;
        }
    }

    private void refreshRootItems() {
        refreshIfPending();
        // All three rows follow the same rules. When signed out, a tablet shows a down arrow with
        // child rows hidden and a phone shows an add icon. When signed in, a tablet shows the row
        // expanded with an up arrow and child rows visible, and a phone shows a next-level arrow
        // with child rows hidden.
        if (this.driveRow != null) {
            if (CommonUtil.isEmpty(AppZalteroAccount.getInstance().getAccessTokenBlocking())) {// not signed in
                // A null suffix clears any earlier storage text.
                appendTitleSuffix(this.driveRow, null);
                this.driveArrow.setContentDescription("");
                if (DisplayUtil.isPad()) {
                    this.driveArrow.setImageResource(R.drawable.nui_down);
                    this.addMenuItem.getView().setVisibility(View.GONE);
                    this.deleteMenuItem.getView().setVisibility(View.GONE);
                } else {
                    this.driveArrow.setImageResource(R.drawable.nui_add_small);
                }
            } else {
                setTitlePrefix(this.driveRow, cloudDocsTitle);
                appendTitleSuffix(this.driveRow, cloudDocsSubtitle);
                if (DisplayUtil.isPad()) {
                    this.driveRow.setDescription(FmResource.getString(R.string.cloud_docs_desc));
                    this.driveArrow.setImageResource(R.drawable.nui_up);
                    this.driveArrow.setContentDescription(FmResource.getString(R.string.atb_collapse));
                    this.addMenuItem.getView().setVisibility(View.VISIBLE);
                    this.deleteMenuItem.getView().setVisibility(View.VISIBLE);
                } else {
                    this.driveRow.setDescription("");
                    this.driveArrow.setImageResource(R.drawable.nui_ic_nextlevel);
                    this.driveArrow.setContentDescription("");
                    this.addMenuItem.getView().setVisibility(View.GONE);
                    this.deleteMenuItem.getView().setVisibility(View.GONE);
                }

            }
        }

        if (this.driveSubRowA != null) {
            if (CommonUtil.isEmpty(AppZalteroAccount.getInstance().getAccessTokenBlocking())) {// not signed in
                appendTitleSuffix(this.driveSubRowA, null);
                this.cloudIcon.setContentDescription("");
                if (DisplayUtil.isPad()) {
                    this.cloudIcon.setImageResource(R.drawable.nui_down);
                    this.addPlaceItem.getView().setVisibility(View.GONE);
                } else {
                    this.cloudIcon.setImageResource(R.drawable.nui_add_small);
                }
            } else {
                setTitlePrefix(this.driveSubRowA, cloudDocsTitle);
                appendTitleSuffix(this.driveSubRowA, cloudDocsSubtitle);
                if (DisplayUtil.isPad()) {
                    this.driveSubRowA.setDescription(FmResource.getString(R.string.cloud_docs_desc));
                    this.cloudIcon.setImageResource(R.drawable.nui_up);
                    this.cloudIcon.setContentDescription(FmResource.getString(R.string.atb_collapse));
                    this.addPlaceItem.getView().setVisibility(View.VISIBLE);
                } else {
                    this.driveSubRowA.setDescription("");
                    this.cloudIcon.setImageResource(R.drawable.nui_ic_nextlevel);
                    this.cloudIcon.setContentDescription("");
                    this.addPlaceItem.getView().setVisibility(View.GONE);
                }
            }
        }

        if (this.driveSubRowB != null) {
            if (CommonUtil.isEmpty(AppZalteroAccount.getInstance().getAccessTokenBlocking())) {// not signed in
                appendTitleSuffix(this.driveSubRowB, null);
                this.expandIcon.setContentDescription("");
                if (DisplayUtil.isPad()) {
                    this.expandIcon.setImageResource(R.drawable.nui_down);
                    this.cloudDocsItem.getView().setVisibility(View.GONE);
                    this.zalteroDocsSubRowB.getView().setVisibility(View.GONE);
                } else {
                    this.expandIcon.setImageResource(R.drawable.nui_add_small);
                }
            } else {
                setTitlePrefix(this.driveSubRowB, cloudDocsTitle);
                appendTitleSuffix(this.driveSubRowB, cloudDocsSubtitle);
                if (DisplayUtil.isPad()) {
                    this.driveSubRowB.setDescription(FmResource.getString(R.string.cloud_docs_desc));
                    this.expandIcon.setImageResource(R.drawable.nui_up);
                    this.expandIcon.setContentDescription(FmResource.getString(R.string.atb_collapse));
                    this.cloudDocsItem.getView().setVisibility(View.VISIBLE);
                    this.zalteroDocsSubRowB.getView().setVisibility(View.VISIBLE);
                } else {
                    this.driveSubRowB.setDescription("");
                    this.expandIcon.setImageResource(R.drawable.nui_ic_nextlevel);
                    this.expandIcon.setContentDescription("");
                    this.cloudDocsItem.getView().setVisibility(View.GONE);
                    this.zalteroDocsSubRowB.getView().setVisibility(View.GONE);
                }
            }
        }
    }

    private void openFile(final FileRecord record) {
        if (this.currentAccount != null && this.currentAccount.document != null) {
            // Opening is blocked when the Intune config disallows the current account's service;
            // the user gets a toast and nothing opens.
            if (!IntuneAuthManager.isConfigEnabledByName(this.currentAccount.document.getName())) {
                AppLog.debug("MAMProgress:", "### MAMProgress: ### openFile blocked: " + this.currentAccount.document.getName());
                ToastUtil.show(FmResource.getString(R.string.intune_permisson_deny_prompt));
                return;
            }
        }

        // Records with remote ids go through the cloud documents account's authorization check
        // whatever the current account is, and the progress dialog closes in its result callback.
        // If cloudDocsAccount is null, nothing happens.
        if (record.hasRemoteIds()) {
            if (cloudDocsAccount != null) {
                showProgressDialog();
                AppController.getInstance().getToolbar().runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        CloudState account = cloudDocsAccount;
                        account.document.checkAuthorization(record, account, new CloudProvider.ResultListener() {
                            @Override
                            public void onResult(boolean result) {
                                dismissProgressDialog();
                            }
                        });
                    }
                });
            }
        } else if (this.currentAccount != null && this.currentAccount.document.getName().equals("Zaltero Cloud Documents")) {
            // Records of the cloud documents service go through handleCloudDocsAction; all others
            // are downloaded.
            handleCloudDocsAction(false, false, record, new OpenFileCallback(this, record));
        } else {
            startDownload(record);
        }
    }

    private String extractServiceName(String path) {
        // This expects a path under CLOUD_TMP_DIR and takes the first folder after it as the
        // service name, as parseServiceName does but without its prefix and length checks.
        String serviceName = path.replace(CLOUD_TMP_DIR, "/").split("/")[1];
        return serviceName;
    }

    private void refreshStorageUsage() {
        // An empty access token means no one is signed in. The rows then get the plain subtitle
        // and no storage lookup is made.
        if (CommonUtil.isEmpty(AppZalteroAccount.getInstance().getAccessTokenBlocking())) {// not signed in
            if (driveRow != null) {
                appendTitleSuffix(driveRow, cloudDocsSubtitle);
            }
            if (driveSubRowA != null) {
                appendTitleSuffix(driveSubRowA, cloudDocsSubtitle);
            }
            if (driveSubRowB != null) {
                appendTitleSuffix(driveSubRowB, cloudDocsSubtitle);
            }
        } else {
            AppController.getInstance().getToolbar().runOnMain(new Runnable() {
                @Override
                public void run() {
                    lastUpdateTime = AppZalteroAccount.getInstance().getUsedStorage();
                    AppController.getInstance().getToolbar().runOnMainDelayed(new Runnable() {
                        @Override
                        public void run() {
                            int limitGb = AppZalteroAccount.getInstance().getDocLimit();
                            if (limitGb >= 0) {
                                // lastUpdateTime holds the used storage in bytes. Dividing by
                                // 1024^3 gives gigabytes, so 536870912 bytes is 0.5, compared
                                // against a limit given in whole gigabytes.
                                float usedGb = lastUpdateTime / (1024.0f * 1024.0f * 1024.0f);
                                AppLog.debug("jdoe", "getUsedSpace : " + FileUtils2.formatFileSize(lastUpdateTime) + "/" + limitGb + "G");
                                // Usage text such as "<size>/2G" is shown only while used space is
                                // within the limit; otherwise the plain subtitle is restored. A
                                // negative limit leaves the rows unchanged.
                                if (limitGb >= usedGb) {
                                    String usage = FileUtils2.formatFileSize(lastUpdateTime) + "/" + limitGb + "G";
                                    if (driveRow != null) {
                                        appendTitleSuffix(driveRow, usage);
                                    }
                                    if (driveSubRowA != null) {
                                        appendTitleSuffix(driveSubRowA, usage);
                                    }
                                    if (driveSubRowB != null) {
                                        appendTitleSuffix(driveSubRowB, usage);
                                    }
                                } else {
                                    if (driveRow != null) {
                                        appendTitleSuffix(driveRow, cloudDocsSubtitle);
                                    }
                                    if (driveSubRowA != null) {
                                        appendTitleSuffix(driveSubRowA, cloudDocsSubtitle);
                                    }
                                    if (driveSubRowB != null) {
                                        appendTitleSuffix(driveSubRowB, cloudDocsSubtitle);
                                    }
                                }
                            }

                        }
                    });
                }
            });
        }
    }

    private void groupFilesByFolder(List<FileRecord> list) {
        // The list is cleared first, so a null or empty input leaves no rows.
        displayItems.clear();
        if (list != null && list.size() != 0) {
            // The TreeMap keeps the group headers in ascending key order, which is case-sensitive.
            Map<String, List<FileRecord>> map = new TreeMap();
            Iterator fileIterator = list.iterator();

            String normalized;
            while (fileIterator.hasNext()) {
                FileRecord record = (FileRecord) fileIterator.next();
                normalized = record.name;
                // A trailing slash is dropped so "Docs/" and "Docs" share a group. A bare "/" is
                // kept as it is.
                if (normalized.endsWith("/") && normalized.length() > 1) {
                    normalized = normalized.substring(0, normalized.length() - 1);
                }

                if (!map.containsKey(normalized)) {
                    map.put(normalized, new ArrayList());
                }

                ((List) map.get(normalized)).add(record);
            }

            Iterator mapIterator = ((Map) map).entrySet().iterator();

            while (mapIterator.hasNext()) {
                Map.Entry entry = (Map.Entry) mapIterator.next();
                // header row for the group
                FileRecord folderRecord = new FileRecord();
                // Type 5 marks the header, and its path and folder both hold the group key.
                folderRecord.type = 5;
                folderRecord.path = (String) entry.getKey();
                folderRecord.folder = (String) entry.getKey();
                displayItems.add(folderRecord);
                List subList = (List) entry.getValue();
                // Within a group, records are sorted by folder name ignoring case. If the
                // comparison throws, as on a null folder, the pair counts as equal, and because
                // the sort is stable it keeps its input order.
                Collections.sort(subList, new Comparator<FileRecord>() {
                    public int compareRecords(FileRecord r1, FileRecord r2) {
                        try {
                            return r1.folder.compareToIgnoreCase(r2.folder);
                        } catch (Exception e) {
                            return 0;
                        }
                    }

                    @Override
                    public int compare(FileRecord r1, FileRecord r2) {
                        return compareRecords(r1, r2);
                    }
                });
                displayItems.addAll(subList);
            }

        }

    }

    private void clearActiveSession() {
        if (currentAccount != null && currentAccount.document != null) {
            // This acts only when Intune no longer allows the current service: tablets open the
            // local download folder, phones reattach page 2 with no folder, and the account is
            // reset.
            if (!IntuneAuthManager.isConfigEnabledByName(this.currentAccount.document.getName())) {
                if (DisplayUtil.isPad()) {
                    AppModule localFileModule = null;
                    localFileModule = AppController.getInstance().findModule("LocalFile");
                    if (localFileModule != null)
                        ((LocalFileModule) localFileModule).openFolder(StoragePaths.getDownloadZalteroPath());
                } else {
                    FileSelectionCallback page = (FileSelectionCallback) AppController.getInstance().getHomeView().getTabAt(2);
                    page.onPageAttached(null);
                }
                currentAccount.reset();
            }
        }

    }

    public static String parseServiceName(String path) {
        String serviceName = "";
        if (CommonUtil.isEmpty(path)) {
            return null;
        }

        if (!path.startsWith(CLOUD_TMP_DIR)) {
            return null;
        }
        // This is the same split as in getLocationIconRes: element 0 is always empty and element 1
        // is the service folder. It returns null when the path is empty, lies outside
        // CLOUD_TMP_DIR, or has no folder segment after it.
        String[] parts = path.replace(CLOUD_TMP_DIR, "/").split("/");
        if (parts.length <= 1 || CommonUtil.isEmpty(parts[1])) {
            return null;
        }
        serviceName = parts[1];
        return serviceName;
    }

    private void registerActions() {
        AppController.getInstance().getBookmarkMgr().register("SavePathItem", new ActionHandler() {
            @Override
            public int handle(FmParams params, ResultCallback callback) {
                // The activity is held only while the picker is open and is cleared when a folder
                // is picked. The result carries the record at index 0 and the current account at
                // index 1.
                activity = (Activity) params.getValue(0);
                showFolderPicker(new CloudCallback() {
                    @Override
                    public void onFileSelected(FileRecord record) {
                        activity = null;
                        if (callback != null) {
                            FmParams data = new FmParams();
                            data.setValue(0, record);
                            data.setValue(1, currentAccount);
                            callback.onResult(true, data, null, null);
                        }
                    }
                });

                return 0;
            }
        });
        AppController.getInstance().getBookmarkMgr().register("SaveCloudUpload", new ActionHandler() {
            @Override
            public int handle(FmParams params, ResultCallback callback) {
                String fullPath = (String) params.getValue(0);
                // The callback is kept for delivery after the posted upload finishes.
                pendingCallback = callback;
                AppController.getInstance().getToolbar().runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        uploadFile(fullPath);
                    }
                });
                return 0;
            }
        });

        AppController.getInstance().getBookmarkMgr().register("SaveCloud_fileList", new ActionHandler() {
            @Override
            public int handle(FmParams params, ResultCallback callback) {
                List fileList = new ArrayList();
                // This returns a copy, so callers cannot change cachedFiles, and an empty list
                // when nothing is cached.
                if (cachedFiles != null) {
                    fileList.addAll(cachedFiles);
                }
                FmParams result = new FmParams();
                result.setValue(0, fileList);
                if (callback != null) {
                    callback.onResult(true, result, null, null);
                }
                return 0;
            }
        });
        AppController.getInstance().getBookmarkMgr().register("UploadFile2Cloud", new ActionHandler() {
            @Override
            public int handle(FmParams params, ResultCallback callback) {
                final List files = new ArrayList();
                // The list is copied before use, so later changes to the caller's list do not
                // affect the upload.
                files.addAll((List) params.getValue(0));
                uploadToSelectedFolder(files);
                return 0;
            }
        });

        AppController.getInstance().getBookmarkMgr().register("UploadToCMIS", new ActionHandler() {
            @Override
            public int handle(FmParams params, ResultCallback callback) {
                String filePath = (String) params.getValue(1);
                // This fails at once, without posting, when no cloud documents account is signed
                // in.
                if (cloudDocsAccount == null || CommonUtil.isEmpty(cloudDocsAccount.fileId)) {
                    callback.onResult(false, null, null, null);
                    return 0;
                }
                final ResultCallback callback1 = callback;
                AppController.getInstance().getToolbar().runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        String fileName = FileUtils2.getFileName(filePath);
                        FileRecord parentDir = new FileRecord();
                        parentDir.label = "/";
                        parentDir.path = File.separator + fileName;

                        List items = new ArrayList();
                        cloudDocsAccount.document.pickFiles(AppController.getInstance().getActivity(), cloudDocsAccount, parentDir, items);
                        List folderNames = new ArrayList();
                        Iterator iterator = items.iterator();
                        while (iterator.hasNext()) {
                            FileRecord child = (FileRecord) iterator.next();
                            folderNames.add(child.folder);
                        }

                        // rename only when the name is already taken
                        String newPath = FileUtils2.getUniqueNameInList(fileName, folderNames);
                        // A null name tells importFile to keep the original name.
                        if (newPath.equals(fileName)) {
                            newPath = null;
                        }
                        int ret = cloudDocsAccount.document.importFile(AppController.getInstance().getActivity(), cloudDocsAccount, parentDir, filePath, newPath, 0);
                        // A return of 0 means success. The result then carries the remote url at
                        // index 1 and the folder name at index 2.
                        if (ret == 0) {
                            parentDir.fileSize = new File(filePath).length();
                            logCloudEvent("Upload", parentDir);
                            FmParams data = new FmParams();
                            data.setValue(1, parentDir.remoteUrl);
                            data.setValue(2, parentDir.folder);
                            callback1.onResult(true, data, null, null);
                        } else {
                            callback1.onResult(false, null, null, null);
                        }
                    }
                });
                return 0;
            }
        });
        AppController.getInstance().getBookmarkMgr().register("OpenCoperationSyncFolder", new ActionHandler() {
            @Override
            public int handle(FmParams params, ResultCallback callback) {
                final FileRecord record = (FileRecord) params.getValue(1);
                showProgressDialog();
                AppController.getInstance().getToolbar().runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        CloudState account = cloudDocsAccount;
                        account.document.checkAuthorization(record, account, new CloudProvider.ResultListener() {
                            @Override
                            public void onResult(boolean result) {
                                dismissProgressDialog();
                            }
                        });
                    }
                });
                return 0;
            }
        });

        AppController.getInstance().getBookmarkMgr().register("share_rd_stop_locked_file", new ActionHandler() {
            @Override
            public int handle(FmParams params, final ResultCallback callback) {
                // With no current document, the cloud documents account becomes current before the
                // action runs.
                if (currentAccount.document == null) {
                    currentAccount = cloudDocsAccount;
                }
                FileRecord record = (FileRecord) params.getValue(1);
                handleCloudDocsAction(false, true, record, new DM_Event.EventCallback() {
                    @Override
                    public void onEventDispatched(DM_Event eventType, final boolean success, int code) {
                        AppController.getInstance().getToolbar().runOnMainDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The warning is shown only on success, but the caller's callback
                                // runs in both cases.
                                if (success) {
                                    showWarningDialog(9);
                                }
                                callback.onResult(success, null, null, null);
                            }
                        });
                    }
                });

                return 0;
            }
        });
    }

    // appends or bumps a "(n)" suffix until no cached item of type 7 has the name
    private String makeUniqueName(String name) {
        // After each rename the scan restarts from the first cached file, so the new name is
        // checked against every item again. The loop ends only after a full pass finds no type 7
        // match.
        while (true) {
            Iterator fileIterator = cachedFiles.iterator();
            boolean handled = false;

            while (fileIterator.hasNext()) {
                FileRecord record = (FileRecord) fileIterator.next();
                if (record.type == 7 && record.folder.equals(name)) {
                    // 40 and 41 are the char codes of '(' and ')'. A name containing both is
                    // handed to incrementName; otherwise "(0)" is appended, so "Report" becomes
                    // "Report(0)".
                    int lastIndex = name.lastIndexOf(40);
                    int nextIndex = name.lastIndexOf(41);
                    if (lastIndex != -1 && nextIndex != -1) {
                        name = incrementName(name);
                    } else {
                        name = name + "(0)";
                    }

                    handled = true;
                    break;
                }
            }

            if (!handled) {
                return name;
            }
        }
    }

    private void removePendingTask(int taskId) {
        // All three lists are changed under the lock on the static taskList, which every instance
        // shares.
        synchronized (taskList) {
            int index;
            // The scan runs from the end, so the most recently added task with this mode is
            // removed, and only that one.
            for (index = taskList.size() - 1; index >= 0; --index) {
                CloudTask task = (CloudTask) taskList.get(index);
                if (task.mode == taskId) {
                    // pendingFlags and completedTasks are kept index-aligned with taskList, so the
                    // same index is dropped from each. completedTasks is trimmed only when
                    // pendingFlags had that index.
                    if (index < pendingFlags.size()) {
                        pendingFlags.remove(index);
                        if (index < completedTasks.size()) {
                            completedTasks.remove(index);
                        }
                    }

                    taskList.remove(index);
                    break;
                }
            }

        }
    }

    interface CloudCallback {
        void onFileSelected(FileRecord record);
    }

}
