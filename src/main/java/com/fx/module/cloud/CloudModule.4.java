package com.fx.module.cloud;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Handler;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltero.mobile.pdf.lite.R;
import com.fx.app.event.ZoomListener;
import com.fx.app.ui.FileSelectionCallback;
import com.fx.data.ResultHandlerBase;
import com.fx.module.account.AppZalteroAccount;
import com.fx.module.cpdf.CdrmCryptoHelper;
import com.fx.uicontrol.theme.UIThemeImageView;
import com.fx.uicontrol.toolbar.ToolbarItem;
import com.fx.util.res.FmResource;
import app.convert2.ConvertCreateView;
import app.file.StoragePaths;
import app.cloud2.CloudPermissions;
import app.files.FileBrowserPanel;
import app.files.FileRecord;
import app.fileselect.SyncFolderSelectDialog;
import app.fileselect.UIFileSelectDialog2;
import app.localfiles.LocalFileModule;
import app.menu.IndentedMenuItem;
import app.menu.ItemClickListener;
import app.menu.MenuItem2;
import app.module.AppController;
import app.module.AppModule;
import taskinfo.TaskActions;
import ui.DisplayUtil;
import app.ui.support.CommonUtil;
import theme.ThemeUtil2;
import dialog.BaseDialog;
import config.FeatureFlags;

import dialog.InputDialog;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Cloud module that configures cloud providers
 */
public class CloudModule extends AppModule.ModuleBase implements PageLayoutHelper {

    public static String HAS_NEW_TASK_KEY = "havenewtask";

    private static int nextTaskId = 1;
    private static ArrayList taskList = new ArrayList();
    public static int downloadTaskState = -1;

    ConvertCreateView dataStore;
    protected CloudState accountSession2;
    protected CloudState savedAccount;
    List toolbarRows;
    List fileRows;
    protected CloudState currentAccount;
    AlertDialog alertDialog;
    List selectedItems;
    InputDialog progressDialog2;

    private final List childItems;

    private BaseDialog compactReduceDialog;
    private final int pageSize2;
    private final int errorCode;
    private final long createdTime;
    private SyncFolderSelectDialog accountSession;

    protected IndentedMenuItem cloudDocsSubRowB;
    protected IndentedMenuItem addMenuItem;
    private IndentedMenuItem addPlaceItem;
    private IndentedMenuItem accountRow;
    protected IndentedMenuItem deleteMenuItem;
    private IndentedMenuItem driveRow;

    private IndentedMenuItem driveSubRowA;
    private IndentedMenuItem driveSubRowB;
    private UIThemeImageView driveArrow;
    public String cloudDocsTitle;
    private String cloudDocsSubtitle;
    private UIThemeImageView expandIcon;
    IndentedMenuItem addPlaceMenuItem;
    UIFileSelectDialog2 bottomBarTheme;
    List accountList;
    private CloudTask activeDownloadTask;
    private ZoomListener eventListener;
    private List completedTasks2;
    List accounts;
    IndentedMenuItem addPlaceRow;
    RelativeLayout bottomBar;
    ToolbarItem shareButton;
    IndentedMenuItem focusField;
    ViewGroup listContainer;
    private long lastUpdateTime;
    Handler uiHandler;

    ToolbarItem actionBar;
    boolean dirty;
    FileBrowserPanel docManager;
    List downloadItems;
    TaskQueue taskQueue;
    ToolbarItem cloudToolbarItem;
    IndentedMenuItem addPlaceItem2;
    private CloudCallback folderCallback;

    private void addRootRows(FileSelectionCallback callback) {
        // The rows built by an earlier call are removed from the panel before their fields are
        // replaced. Otherwise the old instances would stay visible and could no longer be reached.
        callback.onFileDeselected(addMenuItem);
        callback.onFileDeselected(cloudDocsSubRowB);
        callback.onFileDeselected(deleteMenuItem);
        UIThemeImageView imageView0 = new UIThemeImageView(AppController.getInstance().getContext());
        imageView0.setImageResource(R.drawable.nui_cloud_documents);
        // Row ids used here are 2, 3 and 4. Account rows use 100 and up and the add-place row uses
        // 200, so the ids stay distinct.
        addMenuItem = new IndentedMenuItem(AppController.getInstance().getContext(), 2, cloudDocsTitle, imageView0.getDrawable(), new ItemClickListener() {
            @Override
            public void onItemClick(MenuItem2 item) {
                // When file support is on, this row only expands or collapses the two sub rows and
                // swaps the arrow icon and its spoken label. Otherwise it opens the cloud
                // documents account directly.
                if(FeatureFlags.isDmsEnabled()){
                    if (!cloudDocsSubRowB.getFocusView().isShown()){
                        expandIcon.setImageResource(R.drawable.nui_up);
                        expandIcon.setContentDescription(FmResource.getString(R.string.atb_collapse));
                        cloudDocsSubRowB.getFocusView().setVisibility(View.VISIBLE);
                        deleteMenuItem.getFocusView().setVisibility(View.VISIBLE);
                    } else {
                        expandIcon.setImageResource(R.drawable.nui_down);
                        expandIcon.setContentDescription(FmResource.getString(R.string.atb_expand));
                        cloudDocsSubRowB.getFocusView().setVisibility(View.GONE);
                        deleteMenuItem.getFocusView().setVisibility(View.GONE);
                    }
                }else{
                    // Without a user id, the account switch waits for login. It happens only if
                    // the login succeeds, and a failed or cancelled login leaves the current
                    // account as it was.
                    if(CommonUtil.isEmpty(AppZalteroAccount.getInstance().getUserId())){
                        AppZalteroAccount.getInstance().login(AppController.getInstance().getActivity(),new ResultHandlerBase<Void, Void, Void>() {
                            @Override
                            public void onResult(boolean successed, Void loginUri, Void uid, Void token) {
                                if (successed) {
                                    currentAccount = accountSession2;
                                    refreshFolderView();
                                }
                            }
                        });
                    }else{
                        currentAccount = accountSession2;
                        refreshFolderView();
                    }
                }
            }
        });

        UIThemeImageView imageView1 = new UIThemeImageView(AppController.getInstance().getContext());
        imageView1.setImageResource(R.drawable.nui_dms_my_files);
        cloudDocsSubRowB = new IndentedMenuItem(AppController.getInstance().getContext(), 3, FmResource.getString(R.string.dms_my_files), imageView1.getDrawable(), new ItemClickListener() {
            @Override
            public void onItemClick(MenuItem2 item) {
                // My Files also requires the cloud access check to pass before anything else. When
                // it fails, the click does nothing.
                if(!CloudPermissions.checkCloudAccess(true)){
                    return ;
                }

                if(CommonUtil.isEmpty(AppZalteroAccount.getInstance().getUserId())){
                    AppZalteroAccount.getInstance().login(AppController.getInstance().getActivity(),new ResultHandlerBase<Void, Void, Void>() {
                        @Override
                        public void onResult(boolean successed, Void loginUri, Void uid, Void token) {
                            if (successed) {
                                currentAccount = accountSession2;
                                refreshFolderView();
                            }
                        }
                    });
                }else{
                    currentAccount = accountSession2;
                    refreshFolderView();
                }
            }
        });

        UIThemeImageView imageView2 = new UIThemeImageView(AppController.getInstance().getContext());
        imageView2.setImageResource(R.drawable.nui_dms_shared_files);
        deleteMenuItem = new IndentedMenuItem(AppController.getInstance().getContext(), 4, FmResource.getString(R.string.dms_shared_files), imageView2.getDrawable(), new ItemClickListener() {
            @Override
            public void onItemClick(MenuItem2 item) {
                if(CommonUtil.isEmpty(AppZalteroAccount.getInstance().getUserId())){
                    AppZalteroAccount.getInstance().login(AppController.getInstance().getActivity(),new ResultHandlerBase<Void, Void, Void>() {
                        @Override
                        public void onResult(boolean successed, Void loginUri, Void uid, Void token) {
                            if (successed) {
                                currentAccount = accountSession2;
                                adjustBottomBar();
                            }
                        }
                    });
                }else{
                    currentAccount = accountSession2;
                    adjustBottomBar();
                }

            }
        });

        addMenuItem.getIconView().setThemeIconColorAttr(R.attr.theme_color_primary);
        cloudDocsSubRowB.getIconView().setThemeIconColorAttr(R.attr.theme_color_primary);
        deleteMenuItem.getIconView().setThemeIconColorAttr(R.attr.theme_color_primary);
        appendTitleSuffix(cloudDocsSubRowB, FmResource.getString(R.string.dms_my_files_subtitle));
        appendTitleSuffix(deleteMenuItem, FmResource.getString(R.string.dms_shared_files_subtitle));
        cloudDocsSubRowB.setIndent(FmResource.getDimension(R.dimen.ui_list_icon_size));
        deleteMenuItem.setIndent(FmResource.getDimension(R.dimen.ui_list_icon_size));
        expandIcon = new UIThemeImageView(AppController.getInstance().getContext());
        expandIcon.setThemeIconColorAttr(R.attr.theme_color_icon_i3_default);
        addMenuItem.setThirdView(expandIcon);
        UIThemeImageView imageView3 = new UIThemeImageView(AppController.getInstance().getContext());
        imageView3.setImageResource(R.drawable.nui_ic_nextlevel);
        imageView3.setThemeIconColorAttr(R.attr.theme_color_icon_i3_default);
        cloudDocsSubRowB.setThirdView(imageView3);
        UIThemeImageView imageView4 = new UIThemeImageView(AppController.getInstance().getContext());
        imageView4.setImageResource(R.drawable.nui_ic_nextlevel);
        imageView4.setThemeIconColorAttr(R.attr.theme_color_icon_i3_default);
        deleteMenuItem.setThirdView(imageView4);

        // With file support, the top row carries a description and both sub rows are shown.
        // Without it, only the top row is shown and it opens the account directly.
        if(FeatureFlags.isDmsEnabled()){
            addMenuItem.setExtraText(FmResource.getString(R.string.cloud_docs_desc));
            if(FeatureFlags.isEnterpriseEnabled() || FeatureFlags.isChannelTrialEnabled()||FeatureFlags.isPremiumEnabled()){
                callback.onFileSelected(addMenuItem);
                callback.onFileSelected(cloudDocsSubRowB);
                callback.onFileSelected(deleteMenuItem);
            }
        }else{
            if(FeatureFlags.isEnterpriseEnabled() || FeatureFlags.isChannelTrialEnabled()||FeatureFlags.isPremiumEnabled()) {
                callback.onFileSelected(addMenuItem);
            }
        }

        // These rows take focus for keyboard and accessibility navigation but not in touch mode,
        // so a tap triggers the click instead of first taking focus.
        addMenuItem.getFocusView().setFocusable(true);
        addMenuItem.getFocusView().setFocusableInTouchMode(false);
        addMenuItem.setDescription(cloudDocsTitle);
        cloudDocsSubRowB.getFocusView().setFocusable(true);
        cloudDocsSubRowB.getFocusView().setFocusableInTouchMode(false);
        deleteMenuItem.getFocusView().setFocusable(true);
        deleteMenuItem.getFocusView().setFocusableInTouchMode(false);
    }

    private void refreshLayout() {
        // remove from current parent
        CommonUtil.removeViewFromParent(listContainer);

        // add internal list view into files contents layout
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The list fills the space between the warning strip and the bottom bar. Both ids must
        // exist in bottomBar for these rules to apply.
        params.addRule(RelativeLayout.BELOW, R.id.files_warning);
        params.addRule(RelativeLayout.ABOVE, R.id.files_bottombar);
        bottomBar.addView(listContainer, params);
    }

    private void updateEmptyView() {
        // No empty message is set until the manager, an account and its provider are all present.
        if ((docManager != null) && (currentAccount != null) && (currentAccount.document != null)) {
            TextView tv = docManager.getEmptyTextView();
            // The text color is picked for day or night theme and put into the message's format
            // string along with the link. Locale.ROOT keeps the formatting independent of the
            // device locale.
            String colorString = ThemeUtil2.isDarkMode() ? "#eaeaea" : "#2e2e2e";
            String evalText = String.format(Locale.ROOT, FmResource.getString(R.string.dms_myfiles_empty_msg),
                    colorString, "https://vendor.example/document-management-system/ ");
            // The richer empty message is used only for the cloud documents provider when file
            // support is on. Every other folder gets the plain empty text.
            if(FeatureFlags.isDmsEnabled() && currentAccount.document.getName().equals("Zaltero Cloud Documents")){
                if(AppZalteroAccount.getInstance().isChannelTrialUser()){
                    tv.setText(R.string.dms_myfiles_empty_msg_channel_trials);
                }else{
                    tv.setText(Html.fromHtml(evalText,0));
                    tv.setLinkTextColor(ThemeUtil2.getAttrColor(R.attr.theme_color_entry));
                    // Without LinkMovementMethod, the link in the HTML text would not respond to
                    // taps. The transparent highlight stops the whole text from tinting when
                    // tapped.
                    tv.setMovementMethod(LinkMovementMethod.getInstance());
                    tv.setHighlightColor(Color.TRANSPARENT);
                }
            }else{
                tv.setText(FmResource.getString(R.string.nui_folder_empty));
            }

        }
    }

    private void rebuildSidebar() {
        LocalFileModule navigationModule = (LocalFileModule) AppController.getInstance().findModule("LocalFile");
        // Rows from the last build are removed from the side panel before the list is cleared.
        // Otherwise they would stay on screen with nothing referring to them.
        Iterator it = fileRows.iterator();
        while (it.hasNext()) {
            IndentedMenuItem item = (IndentedMenuItem) it.next();
            navigationModule.getSidePanel().removeRow(item);
        }
        fileRows.clear();

        it = accountList.iterator();
        int i = 0;
        while (it.hasNext()) {
            CloudState accountState = (CloudState) it.next();

            ImageView iv = new ImageView(AppController.getInstance().getContext());
            // Only a positive id is a drawable. Otherwise the row has no icon.
            int id = getProviderIconRes(accountState.document.getName());

            if (id > 0) {
                iv.setImageResource(id);
            }

            // Unlike the home list, sidebar accounts keep list order, so the first account gets id
            // 100.
            IndentedMenuItem item = new IndentedMenuItem(AppController.getInstance().getContext(), i + 100, accountState.ownerId, iv.getDrawable(), new CloudModule$SidebarAccountListener(this, accountState));
            // Account icons get 0 as their color attribute, unlike the theme-colored cloud
            // documents icons.
            item.getIconView().setThemeIconColorAttr(0);
            appendTitleSuffix(item, accountState.document.getName());
            UIThemeImageView imageView = new UIThemeImageView(AppController.getInstance().getContext());
            imageView.setImageResource(R.drawable.nui_ic_nextlevel);
            imageView.setThemeIconColorAttr(R.attr.theme_color_icon_i3_default);
            item.setThirdView(imageView);

            fileRows.add(item);

            i++;
        }

        UIThemeImageView imageView0 = new UIThemeImageView(AppController.getInstance().getContext());
        imageView0.setImageResource(R.drawable.nui_cloud_documents);
        driveRow = new IndentedMenuItem(AppController.getInstance().getContext(), 2, cloudDocsTitle, imageView0.getDrawable(), new ItemClickListener() {
            @Override
            public void onItemClick(MenuItem2 item) {
                if(FeatureFlags.isDmsEnabled()){
                    if (!driveSubRowA.getFocusView().isShown()){
                        driveArrow.setImageResource(R.drawable.nui_up);
                        driveArrow.setContentDescription(FmResource.getString(R.string.atb_collapse));
                        driveSubRowA.getFocusView().setVisibility(View.VISIBLE);
                        driveSubRowB.getFocusView().setVisibility(View.VISIBLE);
                    } else {
                        driveArrow.setImageResource(R.drawable.nui_down);
                        driveArrow.setContentDescription(FmResource.getString(R.string.atb_expand));
                        driveSubRowA.getFocusView().setVisibility(View.GONE);
                        driveSubRowB.getFocusView().setVisibility(View.GONE);
                    }
                }else{
                    if(CommonUtil.isEmpty(AppZalteroAccount.getInstance().getUserId())){
                        AppZalteroAccount.getInstance().login(AppController.getInstance().getActivity(),new ResultHandlerBase<Void, Void, Void>() {
                            @Override
                            public void onResult(boolean successed, Void loginUri, Void uid, Void token) {
                                if (successed) {
                                    currentAccount = accountSession2;
                                    loadAccountView();
                                    refreshFolderView();
                                }
                            }
                        });
                    }else{
                        currentAccount = accountSession2;
                        loadAccountView();
                        refreshFolderView();
                    }
                }
            }
        });

        UIThemeImageView imageView1 = new UIThemeImageView(AppController.getInstance().getContext());
        imageView1.setImageResource(R.drawable.nui_dms_my_files);
        driveSubRowA = new IndentedMenuItem(AppController.getInstance().getContext(), 3, FmResource.getString(R.string.dms_my_files), imageView1.getDrawable(), new ItemClickListener() {
            @Override
            public void onItemClick(MenuItem2 item) {
                if(CommonUtil.isEmpty(AppZalteroAccount.getInstance().getUserId())){
                    AppZalteroAccount.getInstance().login(AppController.getInstance().getActivity(),new ResultHandlerBase<Void, Void, Void>() {
                        @Override
                        public void onResult(boolean successed, Void loginUri, Void uid, Void token) {
                            if (successed) {
                                currentAccount = accountSession2;
                                loadAccountView();
                                refreshFolderView();
                            }
                        }
                    });
                }else{
                    currentAccount = accountSession2;
                    loadAccountView();
                    refreshFolderView();
                }
            }
        });

        UIThemeImageView imageView2 = new UIThemeImageView(AppController.getInstance().getContext());
        imageView2.setImageResource(R.drawable.nui_dms_shared_files);
        driveSubRowB = new IndentedMenuItem(AppController.getInstance().getContext(), 4, FmResource.getString(R.string.dms_shared_files), imageView2.getDrawable(), new ItemClickListener() {
            @Override
            public void onItemClick(MenuItem2 item) {
                currentAccount = accountSession2;
                loadAccountView();
                adjustBottomBar();
            }
        });

        driveRow.getIconView().setThemeIconColorAttr(R.attr.theme_color_primary);
        appendTitleSuffix(driveRow, cloudDocsSubtitle);
        driveSubRowA.getIconView().setThemeIconColorAttr(R.attr.theme_color_primary);
        driveSubRowB.getIconView().setThemeIconColorAttr(R.attr.theme_color_primary);
        appendTitleSuffix(driveSubRowA, FmResource.getString(R.string.dms_my_files_subtitle));
        appendTitleSuffix(driveSubRowB, FmResource.getString(R.string.dms_shared_files_subtitle));
        driveSubRowA.setIndent(FmResource.getDimension(R.dimen.ui_list_icon_size));
        driveSubRowB.setIndent(FmResource.getDimension(R.dimen.ui_list_icon_size));
        driveArrow = new UIThemeImageView(AppController.getInstance().getContext());
        driveArrow.setThemeIconColorAttr(R.attr.theme_color_icon_i3_default);
        driveRow.setThirdView(driveArrow);
        UIThemeImageView imageView3 = new UIThemeImageView(AppController.getInstance().getContext());
        imageView3.setImageResource(R.drawable.nui_ic_nextlevel);
        imageView3.setThemeIconColorAttr(R.attr.theme_color_icon_i3_default);
        driveSubRowA.setThirdView(imageView3);
        UIThemeImageView imageView4 = new UIThemeImageView(AppController.getInstance().getContext());
        imageView4.setImageResource(R.drawable.nui_ic_nextlevel);
        imageView4.setThemeIconColorAttr(R.attr.theme_color_icon_i3_default);
        driveSubRowB.setThirdView(imageView4);

        if(FeatureFlags.isDmsEnabled()){
            driveRow.setExtraText(FmResource.getString(R.string.cloud_docs_desc));
            if(FeatureFlags.isEnterpriseEnabled() || FeatureFlags.isChannelTrialEnabled()||FeatureFlags.isPremiumEnabled()){
                // The cloud documents rows are added only when the account is available as well as
                // allowed by the feature flags.
                if(isCloudDocsAvailable()){
                    fileRows.add(driveRow);
                    fileRows.add(driveSubRowA);
                    fileRows.add(driveSubRowB);
                }
            }
        }else{
            if (FeatureFlags.isEnterpriseEnabled() || FeatureFlags.isChannelTrialEnabled()||FeatureFlags.isPremiumEnabled()) {
                if(isCloudDocsAvailable()){
                    fileRows.add(driveRow);
                }
            }
        }
        // add new cloud server
        UIThemeImageView imageView5 = new UIThemeImageView(AppController.getInstance().getContext());
        imageView5.setImageResource(R.drawable.nui_tag_add_file);

        addPlaceRow = new IndentedMenuItem(AppController.getInstance().getContext(), 200, FmResource.getString(R.string.fx_string_add_place), imageView5.getDrawable(), new ItemClickListener() {
            @Override
            public void onItemClick(MenuItem2 item) {
            	showTaskDialog(true);
            }
        });

        addPlaceRow.getIconView().setThemeIconColorAttr(R.attr.theme_color_icon_i3_default);
        // The add-place row is always added last, so it appears after the accounts and the cloud
        // documents rows.
        fileRows.add(addPlaceRow);

        // Rows are put in the side panel only after the whole list is built, in the order it was
        // filled.
        it = fileRows.iterator();
        while (it.hasNext()) {
            IndentedMenuItem item = (IndentedMenuItem) it.next();
            navigationModule.getSidePanel().addRow(item);
        }
    }

    private void addFolders(List scanFiles) {
        int i = 0;
        while (i < scanFiles.size()) {
            FileRecord record = (FileRecord) scanFiles.get(i);
            // record.path loses its first character before being joined to the provider id. For
            // example, "/docs/a.pdf" becomes the provider id followed by "docs/a.pdf". An empty
            // path would make substring(1) throw.
            CloudTask task = new CloudTask(0, currentAccount.document.getName(), record.remoteUrl, record.remoteName, currentAccount.document.getProviderId() + record.path.substring(1), record.path, CommonUtil.formatAmPmTime(record.modifiedTime), record.preview, record.createdTime, currentAccount.fileId, currentAccount.folderId, currentAccount.ownerId,
                    currentAccount.remoteName,  record.tagName, 0);

            // Task ids come from a static counter that starts at 1 and rises for the whole
            // process. Two tasks never share an id, even across accounts.
            task.mode = nextTaskId++;

            taskList.add(task);
            i++;
        }
        // The new-task flag and the toolbar hotspot are set only when something was added. The
        // task list is still saved on an empty input.
        if (scanFiles.size() > 0) {
        	AppController.getInstance().getPreferences().putBoolean2(TaskActions.getNewTaskAction(), HAS_NEW_TASK_KEY, true);
            cloudToolbarItem.getImageView().setHotspot(true);
        }

        saveTasksToDatabase();

        // Only one task downloads at a time. A pending task is started only when none is active.
        // downloadTaskState 0 marks that a download has been handed to the toolbar.
        if (activeDownloadTask == null) {
            activeDownloadTask = findPendingTask(0);
            if (activeDownloadTask != null) {
                activeDownloadTask.pending = true;

                activeDownloadTask.setHandler(uiHandler);
                downloadTaskState = 0;
                AppController.getInstance().getToolbar().addTask(activeDownloadTask);
            }
        }
    }

    private void refreshAccounts() {
        final FileSelectionCallback callback = (FileSelectionCallback) AppController.getInstance().getHomeView().getTabAt(2);
        // Every account row added by an earlier call is deselected and forgotten first. Without
        // this, each refresh would add the accounts to the panel again.
        Iterator it = toolbarRows.iterator();
        while (it.hasNext()) {

        	IndentedMenuItem item = (IndentedMenuItem) it.next();
            callback.onFileDeselected(item);
        }
        toolbarRows.clear();

        // The cloud documents rows are only touched after addRootRows has created them. accountRow
        // may still be null, so it is only selected when set.
        if(addMenuItem != null){
            if (!isCloudDocsAvailable())
            {
                callback.onFileDeselected(addMenuItem);
                callback.onFileDeselected(cloudDocsSubRowB);
                callback.onFileDeselected(deleteMenuItem);
                callback.onFileDeselected(accountRow);
            } else {
                // The cloud documents entry is shown only for enterprise, channel trial or
                // premium. Its two sub rows are added only when FileSupportChecker reports
                // support.
                if (FeatureFlags.isEnterpriseEnabled() || FeatureFlags.isChannelTrialEnabled()||FeatureFlags.isPremiumEnabled()) {
                    callback.onFileSelected(addMenuItem);
                    if(FeatureFlags.isDmsEnabled()) {
                        callback.onFileSelected(cloudDocsSubRowB);
                        callback.onFileSelected(deleteMenuItem);
                    }
                    if (accountRow != null) {
                        callback.onFileSelected(accountRow);
                    }
                }
            }
        }


        accountList.clear();
        Cursor cursor = AppController.getInstance().getDocument().query("cloudserver", null, null, null, null, null, null);
        if (cursor != null) {
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                CloudState state = new CloudState();
                CloudProvider provider = findProvider(cursor.getString(1));
                // Rows whose column 1 names no known provider are skipped. They get no state, no
                // migration and no row in either list.
                if (provider != null) {
                    try {
                        // An empty column 2 gives an empty fileId without calling decrypt. If
                        // decrypt throws, the error is only logged, fileId keeps its default, and
                        // the account is still listed.
                        state.fileId = CommonUtil.isEmpty(cursor.getString(2)) ? "" : CdrmCryptoHelper.decrypt("YOUR_TOKEN_KEY", cursor.getString(2));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    state.document = provider;
                    state.shareLink = cursor.getString(4);
                    state.ownerId = cursor.getString(7);
                    state.folderId = cursor.getString(3);
                    state.remoteName = cursor.getString(6);

                    accountList.add(state);
                    // A row with no account id (column 7) gets one here. The share link becomes
                    // the id, and the stored row moves it into unique_id and clears user_id.
                    if (CommonUtil.isEmpty(state.ownerId)) {
                        // default the account id to the share link
                        state.ownerId = state.shareLink;
                        ContentValues values = new ContentValues();
                        values.put("unique_id", state.ownerId);
                        values.put("user_id", "");
                        // The where clause still matches on the old share link as user_id. The
                        // update must therefore run before shareLink is cleared on the next line.
                        AppController.getInstance().getDocument().update("cloudserver", values, "serverName = ? AND user_id = ?", new String[] {state.document.getName(),state.shareLink } );
                        // Clearing shareLink keeps the in-memory state matching the row just
                        // written. The state was already added to accountList, so the list sees
                        // this change too.
                        state.shareLink = "";
                   }

                    String tagName = cursor.getString(1);
                    if(tagName.equals("OneDrive Business")){
                        ContentValues values = new ContentValues();
                        values.put("servername", "OneDrive");
                        // This matches on state.shareLink after any rewrite above. A row just
                        // given an id therefore matches here on an empty user_id, the value it now
                        // holds.
                        AppController.getInstance().getDocument().update("cloudserver", values, "user_id = ? AND servername = ?", new String[] {state.shareLink , tagName} );
                    }
                }
            }
            cursor.close();
        }

        int i = 0;
        // Accounts are walked from last to first, and i counts the slots visited, so row ids run
        // 100, 101, ... from the last account. With three accounts, the last gets 100 and the
        // first gets 102. i also advances for accounts that fail hasFileNamed, so each id stays
        // tied to its position.
        for (int j = accountList.size() - 1; j >= 0; j--) {
            final CloudState accountState = (CloudState) accountList.get(j);
            ImageView iv = new ImageView(AppController.getInstance().getContext());
            if (hasFileNamed(accountState.document.getName())) {

                int id = getProviderIconRes(accountState.document.getName());

                if (id > 0) {
                    iv.setImageResource(id);
                }
                final IndentedMenuItem accountItem = new IndentedMenuItem(AppController.getInstance().getContext(), i + 100, accountState.ownerId, iv.getDrawable(), new CloudModule$HomeAccountListener(this, accountState));
                accountItem.getIconView().setThemeIconColorAttr(0);
                appendTitleSuffix(accountItem, accountState.document.getName());
                UIThemeImageView imageView = new UIThemeImageView(AppController.getInstance().getContext());
                imageView.setImageResource(R.drawable.nui_cloud_account_remove);
                imageView.setThemeIconColorAttr(R.attr.theme_color_icon_i3_default);
                accountItem.setThirdView(imageView);

                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Before removing the account the open view shows, tablets switch the
                        // local file module to the download folder. Otherwise the content area
                        // would keep showing the removed account.
                        if(currentAccount == accountState){
                            AppModule navigationModule = AppController.getInstance().findModule("LocalFile");
                            if ((navigationModule != null) && (DisplayUtil.isPad()))
                            {
                                ((LocalFileModule)navigationModule).openFolder(StoragePaths.getDownloadZalteroPath());
                            }
                        }
                        // The order is logout, then drop the row from the home panel and from
                        // toolbarRows, then remove the account. rebuildSidebar runs last so the
                        // sidebar is rebuilt from the state left after removeCloudModule.
                        accountState.document.logout();
                        callback.onFileDeselected(accountItem);
                        toolbarRows.remove(accountItem);
                        removeCloudModule(accountState);
                        rebuildSidebar();
                    }
                });
                callback.onFileSelected(accountItem);
                toolbarRows.add(accountItem);
            }

            i++;
        }
    }

}
