package com.fx.module.cloud;

import android.app.AlertDialog;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import app.module.AppController;
import app.module.AppModule;
import com.zaltero.mobile.pdf.lite.R;
import com.zaltero.uiextensions.utils.UIAcrRoleUtil;
import com.fx.app.ui.FileSelectionCallback;
import app.fileselect.SyncFolderSelectDialog;
import com.fx.module.account.AppZalteroAccount;
import com.fx.module.ai.PageLoadClient;
import com.fx.uicontrol.filelist.FmLinearLayoutManager;
import com.fx.uicontrol.filelist.imp.FmRecyclerFileListAdapter;
import com.fx.uicontrol.theme.UIThemeImageView;
import com.fx.uicontrol.theme.UIThemeRelativeLayout;
import com.fx.uicontrol.theme.UIThemeTextView;
import com.fx.uicontrol.toolbar.IUIBaseBar;
import com.fx.uicontrol.toolbar.IUIBaseBarItem;
import com.fx.uicontrol.toolbar.ToolbarItem;
import com.fx.uicontrol.toolbar.UIBaseBar;
import com.fx.util.res.FmResource;
import dialog.BaseDialog;
import drive.CloudDrive;
import filelist.FileListCallback;
import app.files.FileBrowserPanel;
import dialog.InputDialog;
import java.util.List;
import app.localfiles.SortController;
import remote.RemoteClient;
import ui.search.SearchBar;
import taskinfo.TaskActions;
import transfer.TransferManager;
import ui.DisplayUtil;

/**
 * Cloud drive page: the top, edit and bottom toolbars, a file browser, a web view and a search
 * panel, all hosted in one inflated detail layout.
 */
public class CloudModule extends AppModule.ModuleBase implements CloudService {

    /**
     * Preference key for the new-task flag. When it is true, the task-list icon shows its hotspot.
     */
    public static String HAS_NEW_TASK_KEY = "havenewtask";

    private CloudDrive lastDrive;

    UIBaseBar topBar;

    private UIThemeImageView accountIcon;

    ToolbarItem bottomToolbar;

    ToolbarItem sortLabelButton;

    ToolbarItem sortDownButton;

    ToolbarItem createFolderButton;

    private UIThemeImageView cloudIcon;

    ToolbarItem editButton;

    ToolbarItem actionBar;

    ToolbarItem topSyncButton;

    CloudDrive activeDrive;

    ToolbarItem bottomSyncButton;

    ToolbarItem searchButton;

    ToolbarItem cloudToolbarItem;

    ToolbarItem editTitleLeftText;

    ToolbarItem editTitleText;

    FileBrowserPanel docManager;

    ToolbarItem doneButton;

    WebView webView;

    PageLoadClient aiModule;

    ToolbarItem downloadButton;

    ToolbarItem deleteButton;

    SortController progressDialog;

    TextView pathText;

    RelativeLayout bottomBar;

    UIThemeImageView backButton;

    UIThemeTextView closeButton;

    View emptyView;

    ViewGroup editTitleBarLayout;

    ViewGroup navigationContainer;

    ViewGroup listContainer;

    private TransferManager transferManager;

    View loadingView;

    boolean visible;

    View emptyHint;

    private BaseDialog compactReduceDialog;

    RemoteClient remoteClient;

    RecyclerView searchResultList;

    private long lastUpdateTime;

    ViewGroup bottomBarContainer;

    private SearchBar fileListController;

    String currentPath;

    UIThemeRelativeLayout cloudContainer;

    private boolean pendingSwitch;

    FmRecyclerFileListAdapter fileListAdapter;

    ToolbarItem listSortButton;

    protected CloudState currentAccount;

    protected CloudState backupState;

    protected CloudState accountSession2;

    InputDialog inputDialog;

    AlertDialog alertDialog;

    TaskQueue taskQueue;

    private SyncFolderSelectDialog accountSession;

    protected CloudDrive currentDrive;

    UIBaseBar bottomBar2;

    UIBaseBar toolBar;

    private final long createdTime;

    List completedTasks;

    private final List checkReadList;

    private final int maxCount;

    List cachedFiles;

    private final int pageSize;

    FileListCallback itemCallback;

    SearchBar.SearchListener searchListener;

    IUIBaseBarItem.ItemClickListener toolbarListener;

    FileBrowserPanel.BrowserCallback adapterListener;

    // Builds the sort controller, the top, edit and bottom toolbars, the detail layout and the search views.
    private void initViews() {
        // The sort mode is restored from the same preference key that onSortChanged writes, so a
        // choice survives the next initViews; 0 is used when nothing has been stored yet.
        int defaultSort = AppController.getInstance().getPreferences().getInt2("SP_NAME_CLOUD_FILEBROWSER", "SP_KEY_SORT_CLOUD", 0);
        progressDialog = new SortController(defaultSort, new SortController.SortChangeListener() {
            @Override
            public void onSortChanged(int sortMode) {
                // docManager is only created further down in initViews, so a sort change that
                // arrives before then is dropped and not persisted either.
                if (docManager == null) {
                    return;
                }
                AppController.getInstance().getPreferences().putInt2("SP_NAME_CLOUD_FILEBROWSER", "SP_KEY_SORT_CLOUD", sortMode);
                docManager.getSorter().setSortType(sortMode);
                docManager.refresh(false);
                // Both sort labels and their accessibility descriptions are rewritten together so
                // text and spoken label never disagree after a change.
                sortLabelButton.setText(progressDialog.sortLabel());
                listSortButton.setText(progressDialog.sortLabel());
                sortLabelButton.setContentDescription2(progressDialog.sortLabel());
                listSortButton.setContentDescription2(progressDialog.sortLabel());
            }
        });
        topBar = new UIBaseBar(AppController.getInstance().getContext());
        bottomToolbar = new ToolbarItem(AppController.getInstance().getContext());
        sortLabelButton = new ToolbarItem(AppController.getInstance().getContext());
        sortDownButton = new ToolbarItem(AppController.getInstance().getContext());
        createFolderButton = new ToolbarItem(AppController.getInstance().getContext());
        editButton = new ToolbarItem(AppController.getInstance().getContext());
        actionBar = new ToolbarItem(AppController.getInstance().getContext());
        cloudToolbarItem = new ToolbarItem(AppController.getInstance().getContext());
        topSyncButton = new ToolbarItem(AppController.getInstance().getContext());
        searchButton = new ToolbarItem(AppController.getInstance().getContext());

        bottomToolbar.setImageResource(R.drawable.nui_ic_fb_sort);
        // Every top and bottom item shares toolbarListener, so the tag is what tells the clicks
        // apart; a new item needs a tag no other item uses.
        bottomToolbar.setTag(11);
        bottomToolbar.setItemClickListener(toolbarListener);

        sortDownButton.setImageResource(R.drawable.nui_down);
        sortDownButton.setTag(7);
        sortDownButton.setItemClickListener(toolbarListener);

        sortLabelButton.setText(progressDialog.sortLabel());
        sortLabelButton.setTextResId(R.attr.theme_color_text_t4_text);
        sortLabelButton.setTag(6);
        sortLabelButton.setItemClickListener(toolbarListener);

        createFolderButton.setImageResource(R.drawable.nui_ic_bar_new_folder);
        createFolderButton.setTag(12);
        createFolderButton.setId(R.id.id_cloud_topbar_createfolder_btn);
        createFolderButton.setItemClickListener(toolbarListener);

        editButton.setImageResource(R.drawable.nui_ic_fb_edit);
        editButton.setTag(13);
        editButton.setId(R.id.id_cloud_topbar_edit_btn);
        editButton.setItemClickListener(toolbarListener);

        actionBar.setImageResource(R.drawable.nui_cloud_upload);
        actionBar.setTag(10);
        actionBar.setId(R.id.id_cloud_topbar_upload_btn);
        actionBar.setItemClickListener(toolbarListener);

        searchButton.setImageResource(com.zaltero.uiextensions.R.drawable.ic_search);
        searchButton.setTag(16);
        searchButton.setId(R.id.id_cloud_topbar_search_btn);
        searchButton.setItemClickListener(toolbarListener);

        cloudToolbarItem.setImageResource(R.drawable.nui_cloud_taskl);
        // The task-list icon shows its hotspot dot only while the stored flag under
        // HAS_NEW_TASK_KEY is true; a missing value counts as false.
        if (AppController.getInstance().getPreferences().getBoolean2(TaskActions.getNewTaskAction(), HAS_NEW_TASK_KEY, false)) {
            cloudToolbarItem.getImageView().setHotspot(true);
        } else {
            cloudToolbarItem.getImageView().setHotspot(false);
        }
        cloudToolbarItem.getImageView().setThemeIconColorAttr(R.attr.theme_color_icon_i3_default);
        cloudToolbarItem.setTag(9);
        cloudToolbarItem.setId(R.id.id_cloud_topbar_task_btn);
        cloudToolbarItem.setItemClickListener(toolbarListener);

        topSyncButton.setImageResource(R.drawable.sync_start);
        topSyncButton.setTag(8);
        topSyncButton.setId(R.id.id_cloud_topbar_sync_btn);
        topSyncButton.setItemClickListener(toolbarListener);

        // Phones get the sort label and arrow at the left of the top bar, while tablets get the
        // single sort icon on the right instead, so each layout has exactly one sort entry point.
        if (!DisplayUtil.isPad()) {
            topBar.insertItem(sortLabelButton, IUIBaseBar.ItemPosition.Position_LT);
            topBar.insertItem(sortDownButton, IUIBaseBar.ItemPosition.Position_LT);
        }

        // Right-side items are added in this order, and that order is the order they appear on the
        // bar.
        topBar.insertItem(cloudToolbarItem, IUIBaseBar.ItemPosition.Position_RB);

        topBar.insertItem(topSyncButton, IUIBaseBar.ItemPosition.Position_RB);

        topBar.insertItem(actionBar, IUIBaseBar.ItemPosition.Position_RB);
        if (DisplayUtil.isPad()) {
            topBar.insertItem(bottomToolbar, IUIBaseBar.ItemPosition.Position_RB);
        }

        topBar.insertItem(createFolderButton, IUIBaseBar.ItemPosition.Position_RB);

        topBar.insertItem(editButton, IUIBaseBar.ItemPosition.Position_RB);

        topBar.setStartMargin(FmResource.getDimensionPixelSize(R.dimen.ui_list_margin_16));

        if (DisplayUtil.isPad()) {
            topBar.setBackgroundColorAttr(R.attr.theme_color_background_b1_white);
        } else {
            topBar.setBackgroundColorAttr(R.attr.theme_color_background_b2_grey);
        }

        // edit title bar
        toolBar = new UIBaseBar(AppController.getInstance().getContext());
        editTitleLeftText = new ToolbarItem(AppController.getInstance().getContext());
        editTitleText = new ToolbarItem(AppController.getInstance().getContext());
        doneButton = new ToolbarItem(AppController.getInstance().getContext());

        editTitleLeftText.setTextSize(DisplayUtil.px2sp(FmResource.getDimension(R.dimen.ui_text_size_body_15sp)));
        editTitleLeftText.setTag(4);
        editTitleLeftText.setTextResId(R.attr.theme_color_primary_text);
        editTitleLeftText.setItemClickListener(toolbarListener);

        // The edit title items exist by now; the select-all text is set again at the very end once
        // every label has been assigned.
        updateSelectAllText();
        setEditTitleMode(0);

        editTitleText.setTypeface(Typeface.DEFAULT_BOLD);
        editTitleText.setTextResId(R.attr.theme_color_text_t4_text);
        if (DisplayUtil.isPad()) {
            editTitleText.setTextSize(DisplayUtil.px2sp(FmResource.getDimension(R.dimen.ui_text_size_title_20sp)));
        } else {
            editTitleText.setTextSize(DisplayUtil.px2sp(FmResource.getDimension(R.dimen.ui_text_size_title_18sp)));
        }

        doneButton.setText(FmResource.getString(com.zaltero.uiextensions.R.string.fx_string_done));
        doneButton.setTextSize(DisplayUtil.px2sp(FmResource.getDimension(R.dimen.ui_text_size_body_15sp)));
        doneButton.setTag(5);
        doneButton.setTextResId(R.attr.theme_color_primary_text);
        doneButton.setItemClickListener(toolbarListener);

        // On tablets the title sits at the left with select-all and Done grouped at the right; on
        // phones the title is centred between them.
        if (DisplayUtil.isPad()) {
            toolBar.insertItem(editTitleLeftText, IUIBaseBar.ItemPosition.Position_RB);
            toolBar.insertItem(editTitleText, IUIBaseBar.ItemPosition.Position_LT);
            toolBar.insertItem(doneButton, IUIBaseBar.ItemPosition.Position_RB);
            toolBar.setItemInterval(FmResource.getDimensionPixelSize(R.dimen.ui_list_margin_16));
        } else {
            toolBar.insertItem(editTitleLeftText, IUIBaseBar.ItemPosition.Position_LT);
            toolBar.insertItem(editTitleText, IUIBaseBar.ItemPosition.Position_CENTER);
            toolBar.insertItem(doneButton, IUIBaseBar.ItemPosition.Position_RB);
        }
        toolBar.setStartMargin(FmResource.getDimensionPixelSize(R.dimen.ui_list_margin_16));
        toolBar.setEndMargin(FmResource.getDimensionPixelSize(R.dimen.ui_list_margin_16));

        // edit bottom bar
        bottomBar2 = new UIBaseBar(AppController.getInstance().getContext());
        downloadButton = new ToolbarItem(AppController.getInstance().getContext());
        deleteButton = new ToolbarItem(AppController.getInstance().getContext());
        bottomSyncButton = new ToolbarItem(AppController.getInstance().getContext());

        downloadButton.setImageResource(R.drawable.nui_cloud_download);
        downloadButton.setTag(2);
        downloadButton.setId(R.id.id_cloud_bottombar_download_btn);
        downloadButton.setItemClickListener(toolbarListener);

        deleteButton.setImageResource(R.drawable.nui_ic_file_delete);
        deleteButton.setTag(3);
        deleteButton.setId(R.id.id_cloud_bottombar_delete_btn);
        deleteButton.setItemClickListener(toolbarListener);

        bottomSyncButton.setImageResource(R.drawable.sync_start);
        bottomSyncButton.setTag(1);
        bottomSyncButton.setId(R.id.id_cloud_bottombar_sync_btn);
        bottomSyncButton.setItemClickListener(toolbarListener);
        bottomBar2.insertItem(bottomSyncButton, IUIBaseBar.ItemPosition.Position_CENTER);
        bottomBar2.insertItem(downloadButton, IUIBaseBar.ItemPosition.Position_CENTER);
        bottomBar2.insertItem(deleteButton, IUIBaseBar.ItemPosition.Position_CENTER);

        if (DisplayUtil.isPad()) {
            bottomBar2.setItemInterval(FmResource.getDimensionPixelSize(R.dimen.ui_bottombar_button_margin_pad));
        } else {
            bottomBar2.setItemInterval(FmResource.getDimensionPixelSize(R.dimen.ui_bottombar_button_margin_phone));
        }
        // ---------- home detail view
        if (DisplayUtil.isPad()) {
            // Both layouts must supply every id looked up below, except files_title_close, which
            // is only read on phones.
            bottomBar = (RelativeLayout) View.inflate(AppController.getInstance().getCompatContext(), R.layout.nui_files_detail_pad, null);
        } else {
            bottomBar = (RelativeLayout) View.inflate(AppController.getInstance().getCompatContext(), R.layout.nui_files_detail, null);
        }

        pathText = bottomBar.findViewById(R.id.files_title_tv);
        emptyView = bottomBar.findViewById(R.id.files_title_bar);
        editTitleBarLayout = bottomBar.findViewById(R.id.files_edit_title_bar);
        navigationContainer = bottomBar.findViewById(R.id.files_topbar);
        listContainer = bottomBar.findViewById(R.id.files_content_ly);
        bottomBarContainer = bottomBar.findViewById(R.id.files_bottombar);
        backButton = bottomBar.findViewById(R.id.files_title_back);

        // closeButton is only assigned here, so it stays null on tablets and every use of it is
        // behind the same !isPad() check.
        if (!DisplayUtil.isPad()) {
            closeButton = bottomBar.findViewById(R.id.files_title_close);
            closeButton.setVisibility(View.VISIBLE);
            UIAcrRoleUtil.setButtonRole(closeButton);
        }

        pathText.setText(currentPath);
        navigationContainer.addView(topBar.getContentView());
        editTitleBarLayout.addView(toolBar.getContentView());
        bottomBarContainer.addView(bottomBar2.getContentView());

        if (DisplayUtil.isPad()) {
            // On tablets the path title doubles as a back control, but only while the back button
            // itself is visible.
            pathText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (backButton.getVisibility() == View.VISIBLE) {
                        backButton.callOnClick();
                    }
                }
            });
        }
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back moves up one folder inside the browser; when the web view is the page
                // showing, or the browser is already at "/", it leaves the module instead, the
                // same way the close button does.
                if (listContainer.getChildAt(0) != webView && !docManager.getCurrentPath().equals("/")) {
                    docManager.navigate(true);
                } else {
                    // Leaving resets the current module id to -1, hands module 2 a null page and
                    // refreshes the storage usage display.
                    AppController.getInstance().getSettings().setCurrentModuleId(-1);
                    ((FileSelectionCallback) AppController.getInstance().getHomeView().getModule(2)).onPageAttached(null);
                    refreshStorageUsage();
                }
            }
        });
        // The close button always leaves the module, whatever folder is open.
        if (!DisplayUtil.isPad()) {
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppController.getInstance().getSettings().setCurrentModuleId(-1);
                    ((FileSelectionCallback) AppController.getInstance().getHomeView().getModule(2)).onPageAttached(null);
                    refreshStorageUsage();
                }
            });
        }

        if (DisplayUtil.isPad()) {
            backButton.setThemeIconColorAttr(0);
        }

        // The back listener above only reads docManager when clicked, so creating it after the
        // listener is set is fine.
        docManager = new FileBrowserPanel(adapterListener, cachedFiles);

        docManager.setPathBarVisible(false);
        // The browser's own path bar is hidden because pathText in the title bar shows the
        // location.
        listContainer.addView(docManager.getRootView());

        webView = AppZalteroAccount.createMamWebView(false);
        // The page client is kept in aiModule so it can be reached after the web view is built.
        webView.setWebViewClient(aiModule = new PageLoadClient());

        // Pages loaded in this web view can call the interface through the global JavaScript name
        // "external".
        webView.addJavascriptInterface(new DMS_SharedJsInterface(), "external");

        // warning notice, expanded and collapsed by its arrows
        final View warningNoticeContainer = bottomBar.findViewById(R.id.files_warning);
        // The warning notice starts hidden. Its arrows switch the text between one line and full
        // length.
        warningNoticeContainer.setVisibility(View.GONE);
        final ImageView showWarning = bottomBar.findViewById(R.id.files_warning_open);
        final ImageView hideWarning = bottomBar.findViewById(R.id.files_warning_close);
        final TextView warningText = bottomBar.findViewById(R.id.files_warning_tv);
        showWarning.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The open arrow goes INVISIBLE rather than GONE so it keeps its space while the
                // notice is expanded.
                showWarning.setVisibility(View.INVISIBLE);
                hideWarning.setVisibility(View.VISIBLE);
                warningText.setSingleLine(false);
            }
        });
        hideWarning.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showWarning.setVisibility(View.VISIBLE);
                hideWarning.setVisibility(View.GONE);
                warningText.setSingleLine(true);
            }
        });

        //---------------  Search View ------
        fileListController = new SearchBar();
        fileListController.setListener(searchListener);
        // On tablets the search bar takes the white background used by the tablet top bar, and its
        // divider line is hidden.
        if (DisplayUtil.isPad()) {
            UIThemeRelativeLayout searchTitleLayout = (UIThemeRelativeLayout) fileListController.getRootView();
            searchTitleLayout.setThemeBackgroundColorAttr(R.attr.theme_color_background_b1_white);
            fileListController.getRootView().findViewById(R.id.search_solidline).setVisibility(View.GONE);
        }
        cloudContainer = bottomBar.findViewById(R.id.search_title_bar);
        // The search bar fills the whole search_title_bar container.
        cloudContainer.addView(fileListController.getRootView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        loadingView = bottomBar.findViewById(R.id.files_search_content_ly);
        emptyHint = bottomBar.findViewById(R.id.files_search_empty);
        searchResultList = bottomBar.findViewById(R.id.search_result_rc);
        // Search results use their own adapter and list, separate from the main browser list in
        // docManager.
        fileListAdapter = new FmRecyclerFileListAdapter(itemCallback);
        searchResultList.setAdapter(fileListAdapter);
        FmLinearLayoutManager linearLayoutManager =  new FmLinearLayoutManager(AppController.getInstance().getContext());
        searchResultList.setLayoutManager(linearLayoutManager);

        // Theme colours are applied only once every view above has been created.
        updateTheme();

        // accessibility labels
        bottomToolbar.setContentDescription2(FmResource.getString(R.string.fm_menu_sort));
        // This description tracks the current sort label rather than fixed text; onSortChanged
        // keeps it in step.
        sortLabelButton.setContentDescription2(progressDialog.sortLabel());
        sortDownButton.setContentDescription2(FmResource.getString(R.string.fm_menu_sort));
        cloudToolbarItem.setContentDescription2(FmResource.getString(R.string.fm_menu_tasklist));
        createFolderButton.setContentDescription2(FmResource.getString(R.string.cloud_createfolder_tv));
        actionBar.setContentDescription2(FmResource.getString(R.string.cloud_toolbar_more_upload));
        topSyncButton.setContentDescription2(FmResource.getString(R.string.atb_cloud_Synchronize));
        bottomSyncButton.setContentDescription2(FmResource.getString(R.string.atb_cloud_Synchronize));

        searchButton.setContentDescription2(FmResource.getString(R.string.fm_search));

        editButton.setContentDescription2(FmResource.getString(R.string.atb_convert_select_files));
        editTitleText.setContentDescription2(FmResource.getString(R.string.atb_convert_select_files));
        downloadButton.setContentDescription2(FmResource.getString(R.string.fx_string_download));
        doneButton.setContentDescription2(FmResource.getString(com.zaltero.uiextensions.R.string.fx_string_done));
        deleteButton.setContentDescription2(FmResource.getString(R.string.fx_string_delete));
        doneButton.setContentDescription2(FmResource.getString(com.zaltero.uiextensions.R.string.fx_string_done));

        updateSelectAllText();
    }

    /**
     * The flag is cleared before the state is restored so each deferred switch is applied once.
     * currentAccount is taken back from backupState before applyPendingState runs.
     */
    private void refreshIfPending() {
        if (pendingSwitch) {
            pendingSwitch = false;
            currentAccount = backupState;
            applyPendingState();
        }
    }
}
