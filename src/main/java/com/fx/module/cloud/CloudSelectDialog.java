/*
 * Presents a dialog for choosing where files come from or go to: a list of sources (local storage,
 * the signed-in account's document areas and each configured cloud account), and a folder browser
 * for the chosen cloud source. Source rows are prebuilt menu items held in items and shown by
 * FileItemAdapter. Choosing a cloud row sets currentProvider and, through openProvider and
 * loadRootFolder, swaps the list for pathBrowser. navigateToPath then lists folders on a
 * background thread into selectedFiles and hands the result code to uiHandler on the main thread.
 * In select mode the Done button returns the browser's selected records through SelectListener. In
 * copy mode the item in itemState is first fetched into a temporary file, then copied to a local
 * folder or uploaded into the current cloud folder.
 */
package com.fx.module.cloud;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import analytics.Analytics;

import callback.BooleanCallback;

import com.zaltero.mobile.pdf.lite.R;
import com.zaltero.uiextensions.controls.dialog.UIMatchDialog;
import com.fx.app.IntuneAuthManager;
import com.fx.app.old.DM_Event;
import com.fx.app.ui.ToolbarItem.ToolbarItemState;
import com.fx.module.account.AppZalteroAccount;
import com.fx.uicontrol.filelist.FmLinearLayoutManager;
import com.fx.uicontrol.toolbar.IUIBaseBar;
import com.fx.uicontrol.toolbar.IUIBaseBarItem;
import com.fx.uicontrol.toolbar.ToolbarItem;
import com.fx.uicontrol.toolbar.UIBaseBar;
import com.fx.util.res.FmResource;

import app.module.AppController;

import dialog.ProgressDialogs;

import config.FeatureFlags;


import app.file.FileUtils2;
import app.file.StoragePaths;

import app.fileselect.SyncFolderSelectDialog;
import app.fileselect.UIFileSelectDialog2;

import app.files.FileBrowserPanel;
import app.files.FileRecord;

import app.log.AppLog;

import app.menu.IndentedMenuItem;
import app.menu.ItemClickListener;
import app.menu.MenuItem2;

import theme.ThemeUtil2;

import toast.ToastUtil;

import ui.DisplayUtil;

import app.ui.support.CommonUtil;
import app.ui.support.LinkTextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The two constructors set copyMode, and everything later branches on it: select mode returns
 * records to the listener, while copy mode transfers itemState. A caller must call
 * setSelectListener before the user can confirm in select mode, because confirmSelection and the
 * local picker call the listener without a null check.
 */
public class CloudSelectDialog extends UIMatchDialog {
    /**
     * Holds the IndentedMenuItem rows of the source list in display order: the phone row, then the
     * account rows, then one row per provider. resetView clears and rebuilds it, and the documents
     * row can insert or remove the My Files row at runtime.
     */
    List items;
    /**
     * The same list instance is passed to pathBrowser in initView and filled by pickFiles in
     * navigateToPath, so the browser sees the listing without a copy. loadRootFolder and resetView
     * clear it.
     */
    List selectedFiles;
    FileItemAdapter itemAdapter;
    /**
     * The folder browser shown in containerLayout. It is created once in initView, and its root
     * view is re-added to containerLayout each time resetView runs.
     */
    FileBrowserPanel pathBrowser;
    /**
     * Set only by the copy-mode constructor. Its label names the temporary file, and its data is
     * the source record passed to authorize and to uploadFiles.
     */
    ToolbarItemState itemState;
    /**
     * Null until a provider or account row is clicked. Several callbacks, including canSelect and
     * navigateToPath, dereference it without a null check, so they rely on openProvider having run
     * first.
     */
    CloudState currentProvider;
    private SelectListener selectListener;
    private LinearLayout titleContainer;
    private IUIBaseBar toolbar;
    /**
     * Guards navigateToPath so that only one background listing runs at a time. navigateToPath
     * sets it to true, and uiHandler clears it once the result arrives.
     */
    private boolean loading;
    private IUIBaseBarItem cancelItem;
    private IUIBaseBarItem titleItem;
    private IUIBaseBarItem doneItem;
    private ProgressDialog progressDialog;
    private View rootView;
    private RecyclerView recyclerView;
    private RelativeLayout containerLayout;
    private ImageView arrowIcon;
    private IndentedMenuItem myFilesItem;
    private IndentedMenuItem documentsItem;
    private int titleResId;
    private Activity activity;
    private final long maxFileSize = 30 * 1024 * 1024;
    private static final int MSG_REFRESH_RESULT = 1;
    /**
     * Stays 0 until a destination is chosen: showFolderPicker sets ACTION_COPY and openProvider
     * sets ACTION_UPLOAD in copy mode. copyFile does nothing in the background when the value is
     * neither of these.
     */
    private int pendingAction = 0;
    private static final int ACTION_COPY = 1;
    private static final int ACTION_UPLOAD = 2;
    private boolean copyMode = false;
    /**
     * Bound to the main looper so that view and browser updates from a background listing run on
     * the UI thread. arg1 carries the code returned by pickFiles, where 0 means success.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message message) {
            switch (message.what) {
                case MSG_REFRESH_RESULT:
                    if (message.arg1 == 0) {
                        // Rewrites type codes in the freshly listed records before refresh redraws
                        // them, so the browser shows the rewritten values.
                        resetTransferStatus();
                        pathBrowser.refresh(false);
                        if (!copyMode) {
                            // Only select mode switches the browser into edit mode so that files
                            // can be ticked. In copy mode the browser is used only to reach a
                            // destination folder.
                            pathBrowser.setEditMode(true);
                        }
                    } else {
                        // The getResources result is discarded; the toast text is read directly
                        // from the compat context.
                        AppController.getInstance().getResources();
                        ToastUtil.show(AppController.getInstance().getCompatContext().getString(R.string.cloud_refreshfailed));
                    }
                    // Cleared on both success and failure, so a failed listing does not block
                    // later navigation.
                    loading = false;
                    dismissProgressDialog();
                    break;
            }
        }
    };
    /**
     * Handles the phone row. In copy mode it opens a local folder picker to choose a destination;
     * otherwise it opens a local PDF picker to choose source files. In both cases it logs the
     * analytics event.
     */
    ItemClickListener phoneItemListener = new ItemClickListener() {
        @Override
        public void onItemClick(MenuItem2 menuItem) {
            if (menuItem.getId() == MenuItem_Phone) {
                if (copyMode) {
                    showFolderPicker();
                } else {
                    showLocalFilePicker();
                }
                String action = "DocMgr_Files_OnThisPhone";
                Analytics.logEvent(action);
            }
        }
    };

    UIFileSelectDialog2 localPicker;

    private static final int MenuItem_Phone = 1;
    private static final int MenuItem_Account = 2;
    private static final int MenuItem_MyFiles = 3;
    private static final int MenuItem_Provider = 0;
    SyncFolderSelectDialog folderPicker;

    FileBrowserPanel.BrowserCallback pathListener = new FileBrowserPanel.BrowserCallback() {
        @Override
        public void onSelectionChanged(int total, int selected, int contentStart, int contentCount) {
            // The title shows the sum of the first two counts the browser reports, not the
            // selected count alone.
            updateSelectionTitle(total + selected);
        }

        @Override
        public void onEmpty() {
            updateEmptyState();
        }

        @Override
        public void onLoadFolder(FileRecord folder) {
            AppLog.debug("jdoe", String.format("OnPathChanged: \nparentEncodePath:  %s \nencodePath:  %s\nID:  %s \nparent:  %s \n path  %s \n name:  %s",
                    folder.summary, folder.label, folder.preview, folder.name, folder.path, folder.folder));
            // Ignores a folder record whose path and summary are both empty, so no listing starts
            // for it.
            if (CommonUtil.isEmpty(folder.path) && CommonUtil.isEmpty(folder.summary)) {
                return;
            }
            navigateToPath(folder);
        }

        @Override
        public void onItemOpen(FileRecord record) {

        }

        @Override
        public void onCancelSelection() {
            // Returns from the browser to the source list and disables Done, matching the state
            // that resetView sets up.
            recyclerView.setVisibility(View.VISIBLE);
            containerLayout.setVisibility(View.GONE);
            doneItem.setEnabled(false);
        }

        @Override
        public boolean isCounted(FileRecord record) {
            return false;
        }

        @Override
        public int getItemCount() {
            return 0;
        }

        @Override
        public boolean canSelect(FileRecord record) {
            // Every record is selectable unless the current provider's name equals the string
            // compared here. For that provider, the four folder and parent-name pairs below are
            // refused. For example, a record with folder "Share" and name "/ConnectedPDF/" returns
            // false, while the same folder under any other parent name returns true.
            if (!currentProvider.document.getName().equals("Zaltero Drive")) {
                return true;
            }
            if (record.folder.equals("ConnectedPDF") && record.name.equals("/")) {
                return false;
            }
            if (record.folder.equals("Share") && record.name.equals("/ConnectedPDF/")) {
                return false;
            }
            if (record.folder.equals("cDRM") && record.name.equals("/ConnectedPDF/")) {
                return false;
            }
            if (record.folder.equals("Private") && record.name.equals("/ConnectedPDF/cDRM/")) {
                return false;
            }
            return true;
        }
    };

    /**
     * Select-mode constructor. initStyle must run before initView, because initView calls
     * resetView, which uses titleItem and doneItem, and those are created in initStyle.
     */
    public CloudSelectDialog(Activity activity, int titleResId) {
        super(activity);
        this.activity = activity;
        this.titleResId = titleResId;
        copyMode = false;
        initStyle();
        initView();
    }

    /**
     * Copy-mode constructor. itemState is the item that will be copied or uploaded.
     */
    public CloudSelectDialog(Activity activity, int titleResId, ToolbarItemState itemState) {
        // Copy-mode constructor. itemState must not be null, because confirmSelection and
        // showFolderPicker read its label, and copyFile reads its data.
        super(activity);
        this.activity = activity;
        this.titleResId = titleResId;
        this.itemState = itemState;
        copyMode = true;
        initStyle();
        initView();
    }

    /**
     * Reads the used storage on a background thread, then decides on the main thread using the
     * document limit. The callback receives false only when the limit is 0. Every other path
     * reports true, even after a warning dialog. For example, a limit of 1 with 2147483648 bytes
     * used gives used = 2.0, which triggers warning 3 but still reports true.
     */
    private void checkQuota(DM_Event.EventCallback callback) {
        showProgressDialog();
        CloudModule module = (CloudModule) AppController.getInstance().findModule("cloud");
        AppController.getInstance().getToolbar().runInBackground(new Runnable() {
            @Override
            public void run() {
                long usedStorage = AppZalteroAccount.getInstance().getUsedStorage();
                AppController.getInstance().getToolbar().runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        int docLimit = AppZalteroAccount.getInstance().getDocLimit();
                        // Converts bytes to units of 1024^3 so the value can be compared with
                        // docLimit. For example, 5368709120 bytes becomes 5.0.
                        float used = (float) usedStorage / (1024 * 1024 * 1024);
                        // With a limit of 0, the warning code depends on whether any storage is
                        // used and, when none is, on the enterprise type. The progress dialog is
                        // closed and false is returned, so openProvider does not load the root
                        // folder.
                        if (docLimit == 0) {
                            if (usedStorage == 0) {
                                if (AppZalteroAccount.getInstance().getEnterpriseType() == 1) {
                                    module.showWarningDialog(5);
                                } else {
                                    module.showWarningDialog(1);
                                }
                            } else {
                                module.showWarningDialog(6);
                            }
                            dismissProgressDialog();
                            callback.onEventDispatched(null, false, 0);
                            return;
                        }

                        // Only limits of exactly 1 and 20 can raise a warning here. Any other
                        // nonzero limit passes without comparison.
                        if (docLimit == 1) {
                            if (docLimit < used) {
                                module.showWarningDialog(3);
                            }
                        } else if (docLimit == 20) {
                            if (docLimit < used) {
                                module.showWarningDialog(2);
                            }
                        }

                        dismissProgressDialog();
                        callback.onEventDispatched(null, true, 0);
                    }
                });
            }
        });
    }

    /**
     * Builds the Cloud Documents row and the My Files row for the signed-in account and appends
     * them to items. When the DMS flag is on, the documents row acts as an expander that shows or
     * hides My Files directly beneath it. When the flag is off, the documents row opens the
     * account session itself.
     */
    private void addAccountItems() {
        CloudModule module = (CloudModule) AppController.getInstance().findModule("cloud");
        ImageView icon = new ImageView(AppController.getInstance().getCompatContext());
        icon.setImageResource(R.drawable.nui_cloud_documents);
        this.documentsItem = new IndentedMenuItem(AppController.getInstance().getCompatContext(), MenuItem_Account, module.cloudDocsTitle,
                icon.getDrawable(), new ItemClickListener() {
            @Override
            public void onItemClick(MenuItem2 menuItem) {
                if (FeatureFlags.isDmsEnabled()) {
                    // Toggling by membership keeps the arrow in step with the list. Up means My
                    // Files is currently shown, and down means it is hidden.
                    if (items.contains(myFilesItem)) {
                        arrowIcon.setImageResource(R.drawable.nui_down);
                        items.remove(myFilesItem);
                    } else {
                        arrowIcon.setImageResource(R.drawable.nui_up);
                        // Inserts at the position after the documents row rather than appending,
                        // so My Files stays directly under its parent row even with provider rows
                        // after it.
                        items.add(items.indexOf(documentsItem) + 1, myFilesItem);
                    }
                    itemAdapter.notifyDataSetChanged();
                } else {
                    // An empty access token means no signed-in session, so the click is ignored
                    // and currentProvider is left unchanged.
                    if (CommonUtil.isEmpty(AppZalteroAccount.getInstance().getAccessTokenBlocking())) {
                        return;
                    }
                    // Both account rows open the same accountSession2 state, so My Files and the
                    // non-DMS documents row browse the same provider.
                    currentProvider = module.accountSession2;
                    openProvider();
                }
            }
        });

        ImageView iconMyFiles = new ImageView(AppController.getInstance().getCompatContext());
        iconMyFiles.setImageResource(R.drawable.nui_dms_my_files);

        this.myFilesItem = new IndentedMenuItem(AppController.getInstance().getCompatContext(), MenuItem_MyFiles, FmResource.getString(R.string.dms_my_files), iconMyFiles.getDrawable(), new ItemClickListener() {
            @Override
            public void onItemClick(MenuItem2 menuItem) {
                if (CommonUtil.isEmpty(AppZalteroAccount.getInstance().getAccessTokenBlocking())) {
                    return;
                }
                currentProvider = module.accountSession2;
                openProvider();
            }
        });

        documentsItem.getIconView().setThemeIconColorAttr(R.attr.theme_color_primary);
        documentsItem.setSubText(module.cloudDocsSubtitle);
        myFilesItem.getIconView().setThemeIconColorAttr(R.attr.theme_color_primary);
        myFilesItem.setSubText(FmResource.getString(R.string.dms_my_files_subtitle));
        // Indenting by one list-icon width makes My Files line up as a child under the documents
        // row.
        myFilesItem.setIndent(FmResource.getDimensionPixelSize(R.dimen.ui_list_icon_size));

        // Add third field to documentsItem
        arrowIcon = new ImageView(AppController.getInstance().getCompatContext());
        documentsItem.setThirdView(arrowIcon);
        ImageView arrowMyFiles = new ImageView(AppController.getInstance().getCompatContext());
        arrowMyFiles.setImageResource(R.drawable.nui_ic_nextlevel);
        myFilesItem.setThirdView(arrowMyFiles);

        // With the DMS flag on, the group starts expanded, with the arrow up and both rows added.
        // The inner flag check always passes in this branch, because it includes the same flag.
        if (FeatureFlags.isDmsEnabled()) {
            documentsItem.setExtraText(FmResource.getString(R.string.cloud_docs_desc));
            arrowIcon.setImageResource(R.drawable.nui_up);
            if (FeatureFlags.isCloudDocsEnabled()||FeatureFlags.isDmsEnabled()||FeatureFlags.isDriveEnabled()) {
                items.add(documentsItem);
                items.add(myFilesItem);
            }
        } else {
            // Without DMS, only the documents row is added, with a next-level arrow, because it
            // navigates directly.
            arrowIcon.setImageResource(R.drawable.nui_ic_nextlevel);
            if (FeatureFlags.isCloudDocsEnabled()||FeatureFlags.isDmsEnabled()||FeatureFlags.isDriveEnabled()) {
                items.add(documentsItem);
            }
        }
    }

    /**
     * Returns the bytes left under the document limit. The limit is treated as a count of
     * 1024^3-byte units, and a negative product is returned unchanged. For example, a limit of 20
     * gives 21474836480 bytes; with 5368709120 bytes used, the result is 16106127360.
     */
    private long getRemainingSpace() {
        long usedStorage = AppZalteroAccount.getInstance().getUsedStorage();
        // The int limit is multiplied by a long, so the product is computed in long arithmetic.
        // This avoids the int overflow that 20 * 1024^3 would otherwise cause.
        long docLimit = AppZalteroAccount.getInstance().getDocLimit() * ((long) 1024 * 1024 * 1024);
        if (docLimit < 0) {
            return docLimit;
        }
        return docLimit - usedStorage;
    }

    /**
     * Maps type 6 to 23 and type 7 to 24 in every record of selectedFiles, and leaves all other
     * types as they are. It is called from uiHandler after a successful listing.
     */
    private void resetTransferStatus() {
        for (FileRecord record : (List<FileRecord>) selectedFiles) {
            int status = record.type;
            if (status == 6) {
                record.type = 23;
            } else if (status == 7) {
                record.type = 24;
            }
        }
    }

    /**
     * Run from the Done button just before dismiss. In copy mode it clears any stale temporary
     * file named after the item and calls copyFile with no folder, so the ACTION_UPLOAD set by
     * openProvider uploads into the browsed folder. In select mode it stamps each selected record
     * with the provider name in remark and the account owner in displayName, then passes the list
     * to the listener with code 0.
     */
    private void confirmSelection() {
        if (copyMode) {
            String localpath = CloudModule.CLOUD_TMP_DIR + itemState.label;
            File cacheFile = new File(localpath);
            if (cacheFile.exists()) {
                cacheFile.delete();
            }
            copyFile(itemState, localpath, null);
        }else {
            // getSelectedItems is called on every pass, so the loop walks whatever list the
            // browser returns at that moment.
            for (int i = 0; i < pathBrowser.getSelectedItems().size(); i++) {
                ((FileRecord) pathBrowser.getSelectedItems().get(i)).remark = currentProvider.document.getName();
                ((FileRecord) pathBrowser.getSelectedItems().get(i)).displayName = currentProvider.ownerId;
            }
            selectListener.onSelected(0, pathBrowser.getSelectedItems());
        }

    }

    /**
     * Adds the local-storage row, titled for a tablet or a phone depending on the display. The row
     * is added only when storage permission is held, so without it the source list starts with the
     * account rows.
     */
    private void addPhoneItem() {
        String title = FmResource.getString(R.string.nui_on_phone);
        if (DisplayUtil.isPad()) {
            title = FmResource.getString(R.string.nui_on_pad);
        }
        ImageView icon = new ImageView(AppController.getInstance().getCompatContext());
        icon.setImageResource(R.drawable.nui_ic_phone);
        MenuItem2 phoneItem = new IndentedMenuItem(AppController.getInstance().getCompatContext(), MenuItem_Phone, title, icon.getDrawable(), phoneItemListener);
        phoneItem.getIconView().setThemeIconColorAttr(R.attr.theme_color_primary);
        ImageView arrowPhone = new ImageView(AppController.getInstance().getCompatContext());
        arrowPhone.setImageResource(R.drawable.nui_ic_nextlevel);
        phoneItem.setThirdView(arrowPhone);
        if (CommonUtil.hasStoragePermission()) {
            items.add(phoneItem);
        }
    }

    private void showFolderPicker() {
        // The picker reuses this dialog's current title text.
        folderPicker = new SyncFolderSelectDialog(AppController.getInstance().getActivity(), titleItem.getText().toString(), false, false, new SyncFolderSelectDialog.FolderSelectCallback() {
            @Override
            public void onFolderSelected(String folderName, String folderPath) {
                // An empty folder name means nothing was chosen, so no copy starts and this dialog
                // stays open.
                if (CommonUtil.isEmpty(folderName)) {
                    return;
                }
                String localpath = StoragePaths.ensureCacheDir() + itemState.label;
                File cacheFile = new File(localpath);
                if (cacheFile.exists()) {
                    cacheFile.delete();
                }
                // Must be set before copyFile, which reads pendingAction on its background thread
                // to choose the local-copy branch.
                pendingAction = ACTION_COPY;
                copyFile(itemState, localpath, folderName);
                // Dismisses immediately. The fetch and copy continue in the background and report
                // through toasts.
                dismiss();
            }
        });
        folderPicker.setFullScreenWithStatusBar();
        folderPicker.setCanceledOnTouchOutside(false);
        folderPicker.showDialog();
    }

    /**
     * Opens a local file picker that accepts every entry record but only paths ending in the pdf
     * extension. An empty or null selection leaves this dialog open. Otherwise the selection goes
     * to the listener with code 0 and this dialog closes.
     */
    private void showLocalFilePicker() {
        localPicker = new UIFileSelectDialog2(AppController.getInstance().getActivity(), 1,
                false, false, new UIFileSelectDialog2.FileSelectCallback() {
            @Override
            public void onSelected(List selection) {
                if (selection == null || selection.size() == 0) {
                    return;
                }
                selectListener.onSelected(0, selection);
                dismiss();
            }

            @Override
            public boolean acceptPath(String filePath) {
                // Compares the file's extension, ignoring case, against "pdf".
                if (FileUtils2.getExtension(filePath).equalsIgnoreCase("pdf")) {
                    return true;
                }
                return false;
            }

            @Override
            public boolean acceptEntry(FileRecord record) {
                return true;
            }
        });
        localPicker.show();
        localPicker.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
            }
        });
    }

    /**
     * Appends one row per account in the module's account list, skipping providers whose name the
     * configuration check rejects. Each row shows the account owner as its title and the provider
     * name as subtext. A row's click sets currentProvider to its own account and opens it, so each
     * listener captures its own cloud variable.
     */
    private void addProviderItems() {
        CloudModule module = (CloudModule) AppController.getInstance().findModule("cloud");
        List<CloudState> clouds = module.accountList;
        for (CloudState cloud : clouds) {
            if(!IntuneAuthManager.isConfigEnabledByName(cloud.document.getName())){
                continue;
            }

            ImageView icon = new ImageView(AppController.getInstance().getCompatContext());
            int id = module.getProviderIconRes(cloud.document.getName());
            // A non-positive icon id leaves the image empty rather than failing.
            if (id > 0)
                icon.setImageResource(id);
            MenuItem2 item = new IndentedMenuItem(AppController.getInstance().getCompatContext(), MenuItem_Provider, cloud.ownerId, icon.getDrawable(), new ItemClickListener() {
                @Override
                public void onItemClick(MenuItem2 menuItem) {
                    // For this one provider name, opening waits for a subscription check and
                    // happens only if the check succeeds. All other providers open at once.
                    if(cloud.document.getName().equals("OneDrive Business")) {
                        AppZalteroAccount.getInstance().checkSubscribe(new BooleanCallback() {
                            @Override
                            public void onResult(boolean success) {
                                if (success) {
                                    currentProvider = cloud;
                                    openProvider();
                                }
                            }
                        });
                    }else {
                        currentProvider = cloud;
                        openProvider();
                    }
                }
            });
            item.getIconView().setThemeIconColorAttr(R.attr.theme_color_primary);
            item.setSubText(cloud.document.getName());
            ImageView arrow = new ImageView(AppController.getInstance().getCompatContext());
            arrow.setImageResource(R.drawable.nui_ic_nextlevel);
            item.setThirdView(arrow);

            items.add(item);
        }
    }

    /**
     * Stops if the current provider has no document object. In copy mode it sets ACTION_UPLOAD, so
     * the later copyFile uploads into the folder the user browses to. For the Cloud Documents
     * provider, the root folder loads only after checkQuota reports success.
     */
    void openProvider() {
        CloudProvider cloud = currentProvider.document;
        if (cloud == null) {
            return;
        }
        if (copyMode) {
            pendingAction = ACTION_UPLOAD;
        }

        if(currentProvider.document.getName().equals("Zaltero Cloud Documents")) {
            checkQuota(new DM_Event.EventCallback() {
                @Override
                public void onEventDispatched(DM_Event event, boolean success, int eventType) {
                    if(success) {
                        loadRootFolder();
                    }
                }
            });
        }else {
            loadRootFolder();
        }
    }

    /**
     * Runs in the background. It lists the current browser folder into pathItems, then looks up
     * each source by its folder field in that listing. A match leads to a replace prompt on the
     * main thread; otherwise newPath is imported straight into the folder and the temporary file
     * is deleted. Each import copies path, preview and label from the current folder into a new
     * record.
     */
    private void uploadFiles(List sources, String newPath) {
        AppController.getInstance().getToolbar().runInBackground(new Runnable() {
            @Override
            public void run() {
                FileRecord folderInfo = pathBrowser.getCurrentFolder();
                List pathItems = new ArrayList();
                currentProvider.document.pickFiles(AppController.getInstance().getActivity(), currentProvider, folderInfo, pathItems);

                for (int i = 0; i < sources.size(); i++) {
                    FileRecord sourceInfo = (FileRecord) sources.get(i);

                    FileRecord newInfo = FileUtils2.findItemByPath(sourceInfo.folder, pathItems);
                    if (newInfo != null) {
                        // Closes the spinner before the replace prompt, so the prompt is not
                        // covered by the modal progress dialog.
                        dismissProgressDialog();
                        AppController.getInstance().getToolbar().runOnMain(new Runnable() {
                            @Override
                            public void run() {
                                FileUtils2.showReplaceDialog(FileUtils2.getFileName(sourceInfo.path), new FileUtils2.ReplaceCallback() {
                                    @Override
                                    public void onChoice(boolean replace, int choice) {
                                        AppController.getInstance().getToolbar().runInBackground(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Declining the replace does nothing further,
                                                // leaving the existing cloud file untouched.
                                                if (replace) {
                                                    List dels = new ArrayList();
                                                    dels.add(newInfo);
                                                    // The existing file is deleted before the import. If
                                                    // the deletion fails, the import is skipped and a
                                                    // failure toast is shown.
                                                    int ret = currentProvider.document.deleteFiles(currentProvider, dels);
                                                    if (ret != 0) {
                                                        AppController.getInstance().getResources();
                                                        ToastUtil.show(R.string.nui_failed_copy);
                                                    } else {
                                                        showProgressDialog();
                                                        FileRecord record = new FileRecord();
                                                        record.path = folderInfo.path;
                                                        record.preview = folderInfo.preview;
                                                        record.label = folderInfo.label;
                                                        ret = currentProvider.document.importFile(AppController.getInstance().getActivity(), currentProvider, record, newPath, null, 0);
                                                        if (ret != 0) {
                                                            AppController.getInstance().getResources();
                                                            ToastUtil.show(R.string.nui_failed_copy);
                                                        } else {
                                                            AppController.getInstance().getResources();
                                                            ToastUtil.show(R.string.nui_success_copy);
                                                            if(currentProvider.document.getName().equals("Zaltero Cloud Documents")) {
                                                                CloudModule module = (CloudModule) AppController.getInstance().findModule("cloud");
                                                                File file = new File(newPath);
                                                                // For the usage event, the file's byte length is
                                                                // stored in createdTime of the record that is
                                                                // logged.
                                                                record.createdTime = file.length();
                                                                module.logCloudEvent("Replace",  record);
                                                            }
                                                        }
                                                        dismissProgressDialog();
                                                    }
                                                }
                                            }
                                        });
                                    }
                                });
                            }
                        });
                    } else {
                        // Builds a fresh target record pointing at the current folder, because
                        // importFile takes the destination as a record.
                        FileRecord record = new FileRecord();
                        record.path = folderInfo.path;
                        record.preview = folderInfo.preview;
                        record.label = folderInfo.label;
                        int ret = currentProvider.document.importFile(AppController.getInstance().getActivity(), currentProvider, record, newPath, null, 0);
                        if (ret != 0) {
                            AppController.getInstance().getResources();
                            ToastUtil.show(R.string.nui_failed_copy);
                        } else {
                            AppController.getInstance().getResources();
                            ToastUtil.show(R.string.nui_success_copy);
                            if(currentProvider.document.getName().equals("Zaltero Cloud Documents")) {
                                CloudModule module = (CloudModule) AppController.getInstance().findModule("cloud");
                                File file = new File(newPath);
                                record.createdTime = file.length();
                                module.logCloudEvent("Upload", record);
                            }
                        }

                        // The temporary file is removed whether or not the import succeeded.
                        File cacheFile = new File(newPath);
                        if (cacheFile.exists()) {
                            cacheFile.delete();
                        }
                        dismissProgressDialog();
                    }
                }
            }
        });
    }

    /**
     * Swaps the source list for the browser, enables Done and clears the previous listing. The
     * reset to a root folder "/" and refresh(true) are posted to the main thread.
     */
    private void loadRootFolder() {
        recyclerView.setVisibility(View.GONE);
        containerLayout.setVisibility(View.VISIBLE);
        doneItem.setEnabled(true);
        selectedFiles.clear();
        showProgressDialog();
        AppController.getInstance().getToolbar().runOnMain(new Runnable() {
            @Override
            public void run() {
                dismissProgressDialog();
                FileRecord folder = new FileRecord();
                folder.path = "/";
                folder.label = "/";
                folder.name = "/";
                pathBrowser.setCurrentFolder(folder);
                pathBrowser.refresh(true);
            }
        });
    }

    /**
     * With a count above 0, the subtitle is the formatted count, so 3 gives the selected-count
     * string filled with 3. A count of 0 or less shows the plain selected label.
     */
    private void updateSelectionTitle(int total) {
        if (titleItem != null) {
            String title = FmResource.getString(R.string.fm_selected);
            if (total > 0) {
                title = String.format(Locale.ROOT, FmResource.getString(com.zaltero.uiextensions.R.string.fx_selected_count), total);
            }
            titleItem.setSubtitle(title);
        }
    }

    /**
     * Picks the browser's empty-folder text. For the Cloud Documents provider with the DMS flag
     * on, it shows either a channel-trial message or an HTML message with clickable links. Every
     * other case shows the plain empty-folder text and turns link clicks off, so a link left from
     * an earlier provider does not stay active. It does nothing before a provider is chosen.
     */
    private void updateEmptyState() {
        if(pathBrowser != null && currentProvider != null) {
            TextView tv = pathBrowser.getEmptyTextView();
            // The text colour follows dark mode and is substituted as the first argument of the
            // HTML message format.
            String  textColor = ThemeUtil2.isDarkMode() ? "#eaeaea" : "#2e2e2e";
            String string = String.format(Locale.ROOT, FmResource.getString(R.string.dms_myfiles_empty_msg),
                    textColor,
                    "https://vendor.example/document-management-system/ ");
            if (FeatureFlags.isDmsEnabled() && currentProvider.document.getName().equals("Zaltero Cloud Documents")) {
                if(AppZalteroAccount.getInstance().hasChannelTrial()){
                    tv.setText(R.string.dms_myfiles_empty_msg_channel_trials);
                } else {
                    tv.setText(Html.fromHtml(string, 0));
                    tv.setLinkTextColor(ThemeUtil2.getAttrColor(R.attr.theme_color_entry));
                    tv.setMovementMethod(LinkMovementMethod.getInstance()); // Enable clickable links
                    // A highlight colour of 0 is fully transparent, so tapping the link leaves no
                    // tinted background.
                    tv.setHighlightColor(0);
                    LinkTextUtils.enableLinkClicks(tv);
                }
            } else {
                tv.setText(FmResource.getString(R.string.nui_folder_empty));
                LinkTextUtils.disableLinkClicks(tv);
            }
        }
    }

    /**
     * Rebuilds the source list and returns to it. It is called once from initView and again when
     * Cancel is pressed inside the browser. The browser root is removed before being re-added
     * because a view can have only one parent, and adding it while attached would throw. The
     * subtitle reflects the mode, and account rows appear only with an access token.
     */
    private void resetView() {
        showProgressDialog();
        items.clear();
        selectedFiles.clear();

        if (pathBrowser != null) {
            containerLayout.removeView(pathBrowser.getRootView());
        }

        containerLayout.addView(pathBrowser.getRootView());

        recyclerView.setVisibility(View.VISIBLE);
        doneItem.setEnabled(false);
        containerLayout.setVisibility(View.GONE);
        if (copyMode) {
            titleItem.setSubtitle(FmResource.getString(R.string.hm_copy_to));
        } else {
            titleItem.setSubtitle(FmResource.getString(com.zaltero.uiextensions.R.string.fx_select_file));
        }
        addPhoneItem();
        if (!CommonUtil.isEmpty(AppZalteroAccount.getInstance().getAccessTokenBlocking())) {
            addAccountItems();
        }
        addProviderItems();
        dismissProgressDialog();
    }

    /**
     * Posts the dismissal to the main thread, so background runnables can call it. It affects only
     * the dialog currently referenced by progressDialog.
     */
    final void dismissProgressDialog() {
        AppController.getInstance().getToolbar().runOnMain(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Builds the title bar with Cancel on the left, the title in the centre and Done on the right,
     * replacing the views in the dialog's title container. It creates titleItem and doneItem,
     * which resetView later depends on.
     */
    private void initStyle() {
        rootView = getRootView();
        titleContainer = (LinearLayout) rootView.findViewById(R.id.dlg_top_title);

        toolbar = new UIBaseBar(activity);
        cancelItem = new ToolbarItem(activity);
        titleItem = new ToolbarItem(activity);
        cancelItem.setTextAndRole(R.string.fx_string_cancel);
        cancelItem.setTextSize(DisplayUtil.px2sp(FmResource.getDimension(R.dimen.ui_text_size_body_15sp)));
        cancelItem.setTextResId(R.attr.theme_color_primary_text);

        titleItem.setText(FmResource.getString(titleResId));
        titleItem.setTextSize(DisplayUtil.px2sp(FmResource.getDimension(R.dimen.ui_text_size_title_16sp)));
        titleItem.setTypeface(Typeface.DEFAULT_BOLD);

        doneItem = new ToolbarItem(AppController.getInstance().getCompatContext());
        doneItem.setSubtitle(FmResource.getString(com.zaltero.uiextensions.R.string.fx_string_done));
        doneItem.setTextResId(R.attr.theme_color_primary_text);
        doneItem.setTextSize(DisplayUtil.px2sp(FmResource.getDimension(R.dimen.ui_text_size_body_15sp)));

        toolbar.setStartMargin(FmResource.getDimensionPixelSize(R.dimen.ui_list_margin_16));
        toolbar.setEndMargin(FmResource.getDimensionPixelSize(R.dimen.ui_list_margin_16));
        toolbar.insertItem(cancelItem, IUIBaseBar.ItemPosition.Position_LT);
        toolbar.insertItem(titleItem, IUIBaseBar.ItemPosition.Position_CENTER);
        toolbar.insertItem(doneItem, IUIBaseBar.ItemPosition.Position_RB);

        titleContainer.removeAllViews();
        titleContainer.addView(toolbar.getContentView());

        cancelItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A hidden source list means the browser is showing, so Cancel steps back to the
                // list instead of closing the dialog.
                if (recyclerView.getVisibility() == View.GONE) {
                    resetView();
                } else {
                    dismiss();
                }

            }
        });

        doneItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // confirmSelection starts its work before dismiss, and any copy or upload keeps
                // running in the background after the dialog closes.
                confirmSelection();
                dismiss();
            }
        });
    }

    /**
     * Inflates the content, creates the shared lists and the browser, attaches the adapter, and
     * fills the list through resetView. The show listener gives the first row focus when the list
     * is not empty.
     */
    private void initView() {
        View contentView = View.inflate(mContext, R.layout.nui_cloud_select_dialog, null);
        setContentView(contentView);

        items = new ArrayList();

        recyclerView = contentView.findViewById(R.id.cloud_select_rv);
        containerLayout = contentView.findViewById(R.id.cloud_select_ly2);

        FmLinearLayoutManager layoutManager = new FmLinearLayoutManager(AppController.getInstance().getCompatContext());
        recyclerView.setLayoutManager(layoutManager);
        selectedFiles = new ArrayList();
        pathBrowser = new FileBrowserPanel(pathListener, selectedFiles);
        pathBrowser.setPathBarVisible(true);
        itemAdapter = new FileItemAdapter();
        recyclerView.setAdapter(itemAdapter);
        resetView();
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                if (items.size() > 0) {
                    ((IndentedMenuItem) items.get(0)).getFocusView().requestFocus();
                }
            }
        });
    }

    /**
     * Posts to the main thread and skips the dialog if the activity is already destroyed. Each
     * call creates a new non-cancelable spinner and replaces the progressDialog reference, so
     * dismissProgressDialog closes only the latest one.
     */
    final void showProgressDialog() {
        AppController.getInstance().getToolbar().runOnMain(new Runnable() {
            @Override
            public void run() {
                if(AppController.getInstance().getActivity().isDestroyed()) return;
                progressDialog = ProgressDialogs.create(AppController.getInstance().getActivity());
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setMessage(FmResource.getString("cloud_confirmauth", R.string.fm_processing));
                progressDialog.setCancelable(false);
                progressDialog.setIndeterminate(false);
                progressDialog.show();
            }
        });
    }

    /**
     * In the background, it fetches descSrc through the current account into the temporary file
     * descDst. With ACTION_COPY, the file is copied into folder, a toast reports the result, and
     * descDst is deleted. With ACTION_UPLOAD, a fetch failure deletes descDst; otherwise
     * uploadFiles sends it to the browsed folder.
     */
    void copyFile(ToolbarItemState descSrc, String descDst, String folder) {
        showProgressDialog();
        AppController.getInstance().getToolbar().runInBackground(new Runnable() {
            @Override
            public void run() {
                CloudModule module = (CloudModule) AppController.getInstance().findModule("cloud");
                if (pendingAction == ACTION_COPY) {
                    int ret = module.currentAccount.document.authorize(AppController.getInstance().getActivity(), module.currentAccount, descSrc.data,
                            descDst, 0);
                    if (ret != 0) {
                        AppController.getInstance().getResources();
                        ToastUtil.show(R.string.nui_failed_copy);
                    } else {
                        if (!FileUtils2.copyFileOrDir(descDst, folder)) {
                            AppController.getInstance().getResources();
                            ToastUtil.show(R.string.nui_failed_copy);
                        } else {
                            AppController.getInstance().getResources();
                            ToastUtil.show(R.string.nui_success_copy);
                        }
                    }
                    File localFile = new File(descDst);
                    if (localFile.exists()) {
                        localFile.delete();
                    }
                    dismissProgressDialog();
                } else if (pendingAction == ACTION_UPLOAD) {
                    int ret = module.currentAccount.document.authorize(AppController.getInstance().getActivity(), module.currentAccount, descSrc.data,
                            descDst, 0);
                    if (ret != 0) {
                        AppController.getInstance().getResources();
                        ToastUtil.show(R.string.nui_failed_copy);
                        File localFile = new File(descDst);
                        if (localFile.exists()) {
                            localFile.delete();
                        }
                        dismissProgressDialog();
                    } else {
                        List paths = new ArrayList();
                        paths.add(descSrc.data);
                        // Only the Cloud Documents provider checks space before uploading.
                        if(currentProvider.document.getName().equals("Zaltero Cloud Documents")) {
                            long remainingSpace = getRemainingSpace();
                            // The upload is refused when space remains and the source size stored
                            // in createdTime is at least that amount. For example, 1000 bytes
                            // remaining with a 1000-byte file is refused. A remaining value of 0
                            // or less skips the check entirely.
                            if((remainingSpace > 0 && descSrc.data.createdTime >= remainingSpace)) {
                                dismissProgressDialog();
                                AppController.getInstance().getResources();
                                ToastUtil.show(R.string.cloud_uploadfile_insufficient_space);
                                return;
                            }
                        }


                        uploadFiles(paths, descDst);
                    }
                }
            }
        });
    }

    /**
     * Ignored while a listing is in flight or when the provider has no document object. pickFiles
     * fills selectedFiles on a background thread, and its return code is posted to uiHandler,
     * which refreshes the browser or shows a failure toast.
     */
    void navigateToPath(FileRecord pathItem) {
        if (loading || currentProvider.document == null) {
            return;
        }
        showProgressDialog();
        pathBrowser.showList();
        loading = true;
        AppController.getInstance().getToolbar().runInBackground(new Runnable() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = MSG_REFRESH_RESULT;
                message.arg1 = currentProvider.document.pickFiles(AppController.getInstance().getActivity(), currentProvider, pathItem, selectedFiles);
                uiHandler.sendMessage(message);
            }
        });
    }

    public void setSelectListener(SelectListener listener) {
        this.selectListener = listener;
    }

    /**
     * Displays the prebuilt rows from items rather than inflating per row. Each bind empties the
     * holder, then moves the row's root view out of any previous parent before adding it, because
     * a recycled row view may still be attached to another holder.
     */
    class FileItemAdapter extends RecyclerView.Adapter {
        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            itemViewHolder.itemContainer.removeAllViews();
            IndentedMenuItem menuItem = (IndentedMenuItem) items.get(position);
            View rootView = menuItem.getRootView();
            // A row without a root view leaves its holder empty.
            if (rootView == null)
                return;

            ViewParent parent = rootView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(rootView);
            }
            itemViewHolder.itemContainer.addView(rootView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(AppController.getInstance().getContext(), R.layout.nui_cloud_upload_items, null);
            final ItemViewHolder itemViewHolder = new ItemViewHolder(view);
            itemViewHolder.itemContainer = (ViewGroup) view.findViewById(R.id.nui_cloud_upload_item_content);
            return itemViewHolder;
        }
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        public ViewGroup itemContainer;

        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * In the calls shown, code is always 0. paths holds the browser's selected FileRecord list or
     * the local picker's selection.
     */
    public interface SelectListener {
        void onSelected(int code, List paths);
    }
}
