package com.fx.module.cloud;

import android.app.AlertDialog;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.module.AppController;
import app.module.AppModule;
import com.zaltero.mobile.pdf.lite.R;
import com.fx.app.old.DM_Event;
import com.fx.app.ui.OpenFileBoard;
import com.fx.module.account.AppZalteroAccount;
import com.fx.module.cpdf.CdrmCryptoHelper;
import com.fx.uicontrol.filelist.imp.FmRecyclerFileListAdapter;
import com.fx.uicontrol.theme.UIThemeImageView;
import com.fx.uicontrol.toolbar.IUIBaseBar;
import com.fx.uicontrol.toolbar.IUIBaseBarItem;
import com.fx.uicontrol.toolbar.ToolbarItem;
import com.fx.uicontrol.toolbar.UIBaseBar;
import com.fx.util.res.FmResource;
import app.convert2.ConvertCreateView;
import dialog.BaseDialog;
import ui.DisplayUtil;
import app.files.FileBrowserPanel;
import app.fileselect.SyncFolderSelectDialog;
import app.fileselect.UIFileSelectDialog2;
import config.FeatureFlags;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import app.localfiles.LocalFileModule;
import app.localfiles.SortController;
import app.log.AppLog;
import app.menu.IndentedMenuItem;
import dialog.InputDialog;
import ui.search.SearchBar;
import app.file.StoragePaths;
import app.ui.support.CommonUtil;
import theme.ThemeUtil2;
import toolbar.DefaultToolbar;

/**
 * Cloud storage module. It shows a provider's file list inside the local file side panel and keeps
 * a task list per provider and owner.
 */
public class CloudModule extends AppModule.ModuleBase implements CloudService {
    List completedTasks2;
    RelativeLayout bottomBar;
    private View contentView;
    ToolbarItem cancelButton;
    DefaultToolbar localPanel;
    ToolbarItem createFolderButton;
    ToolbarItem listSortButton;
    ToolbarItem searchToolbarItem;
    LinearLayout contentLayout;
    ToolbarItem bottomSyncButton;
    ToolbarItem editTitleText;
    ToolbarItem sortLabelButton;
    ToolbarItem sortDownButton;
    FileBrowserPanel docManager;
    UIFileSelectDialog2 bottomBarTheme;
    private final int requestCode;
    String currentPath;
    protected CloudState accountSession2;
    ConvertCreateView dataStore;
    SortController progressDialog;
    AlertDialog alertDialog;
    ToolbarItem pathItem;
    private CloudTask activeDownloadTask;
    InputDialog progressDialog2;
    WebView webView;
    ArrayList displayItems;
    protected CloudState backupState;
    private BaseDialog compactReduceDialog;
    TaskQueue taskQueue;
    ViewGroup listContainer;
    private final long createdTime;
    FmRecyclerFileListAdapter fileListAdapter;
    View emptyHint;
    private static ArrayList taskList = new ArrayList<>();
    private SearchBar fileListController;
    private final List childItems;
    DefaultToolbar localContent;
    private SyncFolderSelectDialog accountSession;
    private final int pageSize2;
    UIBaseBar topBar;
    private int pendingCount;
    Handler uiHandler;
    private UIThemeImageView cloudIcon;
    boolean dirty;
    IUIBaseBarItem.ItemClickListener toolbarListener;
    private ToolbarItem saveAsToolbarButton;
    private IndentedMenuItem addPlaceItem;
    IndentedMenuItem addPlaceMenuItem;
    IndentedMenuItem addPlaceRow;
    ToolbarItem deleteButton;
    IndentedMenuItem externalStorageItem;
    ToolbarItem downloadButton;
    private UIThemeImageView iconView;
    private UIThemeImageView driveArrow;
    private long lastUpdateTime;
    private boolean isRefreshing;
    public String cloudDocsTitle;
    private String cloudDocsSubtitle;
    InputDialog cloudOperation;
    private static int nextTaskId = 1;
    public static final String CLOUD_TMP_DIR = StoragePaths.getFilesPath()
            + "/Zaltero cloud/.Tmp/";
    ToolbarItem searchButton;
    View loadingView;
    List completedTasks;
    protected CloudState currentUser;

    /**
     * Download needs a selection and no dirty items. Delete needs either one. Sync is offered only
     * with nothing selected, at least one dirty item and no locks.
     */
    private void updateButtonStates(
            int selectedCount, int dirtyCount, int lockCount) {
        downloadButton.setEnabled(selectedCount > 0
                && dirtyCount == 0);
        deleteButton.setEnabled(selectedCount > 0 || dirtyCount > 0);
        bottomSyncButton.setEnabled(
                selectedCount == 0 && dirtyCount > 0 && lockCount == 0);
    }

    /**
     * taskList is static and shared by every instance, so the rebuild runs under this lock and
     * always starts from an empty list. With no current user the list stays empty.
     */
    private void loadTasksFromDatabase() {
        synchronized (this) {
            taskList.clear();
            if (currentUser != null) {
                AppLog.debug("CloudTaskLog",
                        String.format("--55-- getTaskListFromDataBase()  %s - %s",
                                currentUser.document.getName(), currentUser.ownerId));

                Cursor cursor = AppController.getInstance().getDocument().query("cloudtask", null, null, null, null, null, null);
                if (cursor != null && cursor.getCount() > 0) {
                    for (int i = 0; i < cursor.getCount(); i++) {
                        cursor.moveToPosition(i);
                        // Only rows whose provider name (column 2) and owner id (column 11) match
                        // the current user are loaded. Other accounts' tasks never reach the list.
                        if (currentUser.document.getName()
                                .equals(cursor.getString(2))
                                && currentUser.ownerId.equals(cursor.getString(11))) {

                            // Reuse the running task when the row describes it
                            if (activeDownloadTask == null
                                    || activeDownloadTask.operation != cursor.getInt(1)
                                    || !activeDownloadTask.title.equals(cursor.getString(3))
                                    || !activeDownloadTask.localPath.equals(cursor.getString(4))
                                    || activeDownloadTask.mode != cursor.getInt(8)) {
                                try {
                                    // An empty column 9 gives an empty key and skips decryption.
                                    // Otherwise the stored value is decrypted before it goes into
                                    // the task.
                                    String tKey = CommonUtil.isEmpty(cursor.getString(9)) ? "" :
                                            CdrmCryptoHelper.decrypt(
                                                    "TASK_KEY_PLACEHOLDER", cursor.getString(9));

                                    CloudTask task =
                                            new CloudTask(
                                                    cursor.getInt(1),
                                                    cursor.getString(2),
                                                    cursor.getString(15),
                                                    cursor.getString(16),
                                                    cursor.getString(3),
                                                    cursor.getString(4),
                                                    cursor.getString(5),
                                                    cursor.getString(6),
                                                    cursor.getInt(7),
                                                    tKey,
                                                    cursor.getString(10),
                                                    cursor.getString(11),
                                                    cursor.getString(12),
                                                    cursor.getString(13),
                                                    cursor.getInt(14));

                                    // Tasks rebuilt from rows start as not pending and post to the
                                    // UI handler.
                                    task.pending = false;
                                    task.setHandler(uiHandler);
                                    task.mode = cursor.getInt(8);
                                    // nextTaskId is raised to the largest mode loaded so it never
                                    // falls below a stored value. It is static and never lowered
                                    // here.
                                    if (task.mode > nextTaskId) {
                                        nextTaskId = task.mode;
                                    }
                                    // Any exception while decoding or building a row drops that
                                    // row silently. The rest of the cursor is still read.
                                    taskList.add(task);
                                } catch (Exception e) {
                                }
                            } else {
                                // The running task object is kept rather than a copy, so its live
                                // state stays in the list.
                                taskList.add(activeDownloadTask);
                            }
                        }
                    }
                }
                cursor.close();
            } else {
                AppLog.debug("CloudTaskLog",
                        String.format("--55-- getTaskListFromDataBase() mCurrentUser=null!"));
            }
        }
    }

    /**
     * Takes the second segment after the temp directory. For example, CLOUD_TMP_DIR + "a/b/c.pdf"
     * becomes "/a/b/c.pdf", which splits to ["", "a", "b", "c.pdf"] and returns "b". The path
     * needs at least two segments after that prefix, or the index throws.
     */
    public static String extractPathSegment(String path) {
        path = path.replace(CLOUD_TMP_DIR, "/");
        return path.split("/")[2];
    }

    private void updateSelectedLabel(int count) {
        // Called before the edit toolbar exists, this does nothing.
        if (editTitleText == null) {
            return;
        }
        String label = FmResource.getString(com.zaltero.mobile.pdf.lite.R.string.fm_selected);
        if (count > 0) {
            // Locale.ROOT keeps the number formatting the same whatever the device locale is.
            label = String.format(Locale.ROOT,
                    FmResource.getString(com.zaltero.uiextensions.R.string.fx_selected_count), count);
        }
        editTitleText.setSubtitle(label);
    }

    final void openLocalFileBrowser() {
        LocalFileModule module =
                (LocalFileModule) AppController.getInstance().findModule(
                        "LocalFile");
        docManager.setSelectionEnabled(false);
        // An Android view can have only one parent, and addView throws if the child is still
        // attached. Each view is detached from its old parent before it is re-added.
        CommonUtil.removeViewFromParent(listContainer);
        CommonUtil.removeViewFromParent(localContent.getContentView());
        module.getSidePanel().setContentView(localContent.getContentView());
        contentLayout.addView(listContainer);
        CommonUtil.removeViewFromParent(loadingView);
        contentLayout.addView(loadingView);
        // Search is shown only for OneDrive, OneDrive Business and Google Drive.
        if (currentUser.document.getName().equals("OneDrive") ||
                currentUser.document.getName().equals("OneDrive Business") || currentUser.document.getName().equals("Google Drive")) {
            searchToolbarItem.getContentView().setVisibility(View.VISIBLE);
        } else {
            searchToolbarItem.getContentView().setVisibility(View.GONE);
        }
        module.getSidePanel().showBoard(contentLayout, new OpenFileBoard.DismissListener() {
            @Override
            public void onDismiss() {
                // On dismiss the panel is reset so the next open starts clean. Tasks are cleared,
                // the search text and keyboard are dropped, and the list is emptied.
                refreshLayout();
                clearTaskView();
                listContainer.setVisibility(View.VISIBLE);
                docManager.getRootView().setVisibility(View.VISIBLE);

                CommonUtil.removeViewFromParent(loadingView);
                // The loading view goes back into the bottom bar. It fills the space between the
                // warning strip and the bottom toolbar.
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-1,
                        -1);
                lp.addRule(RelativeLayout.BELOW, R.id.files_warning);
                lp.addRule(RelativeLayout.ABOVE, R.id.files_bottombar);
                bottomBar.addView(loadingView, lp);

                loadingView.setVisibility(View.GONE);
                emptyHint.setVisibility(View.GONE);
                fileListController.clearText();
                fileListController.hideKeyboard();
                displayItems.clear();
                fileListAdapter.notifyDataSetChanged();
                emptyHint.setVisibility(View.GONE);
            }

            @Override
            public boolean onKeyBack() {
                boolean ret = false;
                // Returning false leaves the back key to default handling. That happens while the
                // web view is on top or the side panel is already showing.
                if (listContainer.getChildAt(0) == webView
                        || module.getSidePanel().isShowing()) {
                    return ret;
                } else {
                    boolean isRoot = docManager.getCurrentPath().equals("/");
                    ret = true;
                    // At the root, back reopens the side panel. Deeper down it goes up one folder.
                    if (isRoot) {
                        module.getSidePanel().show();
                    } else {
                        docManager.navigate(true);
                    }
                }
                return ret;
            }
        });

    }

    private void showLockTipBar(final boolean isOwner, String name) {
        // The tip bar is inflated once and reused on later calls.
        if (contentView == null) {
            contentView = View.inflate(AppController.getInstance().getActivity(), R.layout.dms_lock_tip_tool,
                    null);
            contentView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // The bar consumes every touch so taps do not fall through to the views
                    // beneath it.
                    return true;
                }
            });
            contentView.findViewById(R.id.warning_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeTopActionView();
                }
            });

        }
        // The background is set again on every call so it follows the current dark mode setting.
        contentView.findViewById(R.id.warning_layout).setBackgroundResource(
                ThemeUtil2.isDarkMode() ?
                        R.drawable.dms_lock_warning_top_shape_dark :
                        R.drawable.dms_lock_warning_top_shape);
        TextView tv = (TextView) contentView.findViewById(R.id.warning_tv);
        // Owners get the link argument and others get the name of the lock holder.
        String tips = String.format(
                isOwner ? FmResource.getString(com.zaltero.mobile.pdf.lite.R.string.dms_checkout_reader_tips_bar_owner) : FmResource.getString(com.zaltero.mobile.pdf.lite.R.string.dms_checkout_reader_tips_bar),
                isOwner ? "https://www.dms.example/document-management-system/ " : name);
        // Owners on a channel trial get plain text with no link. Only the other branch enables
        // link clicks.
        if (isOwner && AppZalteroAccount.getInstance().hasChannelTrial()) {
            tv.setText(FmResource.getString(com.zaltero.mobile.pdf.lite.R.string.dms_checkout_reader_tips_bar_owner_channel_trials));
        } else {
            tv.setText(Html.fromHtml(tips, Html.FROM_HTML_MODE_LEGACY));
            tv.setLinkTextColor(Color.parseColor(ThemeUtil2.isDarkMode() ? "#99EBFF" : "#007AFF"));
            tv.setMovementMethod(LinkMovementMethod.getInstance());
        }

        AppController.getInstance().getReader().getUiManager().getMainFrame().getTopActionView()
                .addView(contentView, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
        isRefreshing = true;
    }

    /**
     * progressDialog and toolbarListener must be set before this runs, because the sort label and
     * click routing read them.
     */
    private void buildToolbar() {
        localContent = new DefaultToolbar(AppController.getInstance().getContext());
        localContent.setDividerVisible(true);
        ToolbarItem backItem = new ToolbarItem(AppController.getInstance().getContext());
        backItem.setImageResource(R.drawable.nui_back);
        backItem.getImageView().setThemeIconColorAttr(R.attr.theme_color_primary);
        localContent.setStartMargin(FmResource.getDimensionPixelSize(R.dimen.ui_icon_margin));
        localContent.insertItem(backItem, IUIBaseBar.ItemPosition.Position_LT);

        backItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While the web view is on top, or at the root folder, back returns to the side
                // panel instead of navigating.
                View topView = listContainer.getChildAt(0);
                if (topView == webView
                        || docManager.getCurrentPath().equals("/")) {
                    LocalFileModule module =
                            (LocalFileModule) AppController.getInstance().findModule(
                                    "LocalFile");
                    module.getSidePanel().show();
                    return;
                }
                docManager.navigate(true);
            }
        });
        pathItem = new ToolbarItem(AppController.getInstance().getContext());
        pathItem.setTypeface(Typeface.DEFAULT_BOLD);
        pathItem.setText(currentPath);
        pathItem.setTextSize(DisplayUtil.px2sp(
                FmResource.getDimension(R.dimen.ui_text_size_title_16sp)));
        pathItem.setTextResId(R.attr.theme_color_text_t4_text);
        localContent.insertItem(pathItem, IUIBaseBar.ItemPosition.Position_CENTER);

        ToolbarItem cancel = new ToolbarItem(AppController.getInstance().getContext());
        cancel.setImageResource(R.drawable.nui_back);
        // The item is INVISIBLE, not GONE, so it still takes its space in the bar. It is also kept
        // out of accessibility.
        cancel.getContentView().setVisibility(View.INVISIBLE);
        cancel.getContentView().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        localContent.insertItem(cancel, IUIBaseBar.ItemPosition.Position_RB);

        localPanel = new DefaultToolbar(AppController.getInstance().getContext());
        localPanel.setDividerVisible(false);
        localPanel.setStartMargin(FmResource.getDimensionPixelSize(R.dimen.ui_list_margin_16));
        localPanel.setBackgroundColorAttr(R.attr.theme_color_background_b1_white);

        createFolderButton = new ToolbarItem(AppController.getInstance().getContext());
        createFolderButton.setImageResource(R.drawable.nui_down);
        // Tags 14, 15 and 16 let the shared toolbarListener tell these buttons apart.
        createFolderButton.setTag(15);
        createFolderButton.setItemClickListener(toolbarListener);

        listSortButton = new ToolbarItem(AppController.getInstance().getContext());
        listSortButton.setSubtitle(progressDialog.sortLabel());
        listSortButton.setTextResId(R.attr.theme_color_text_t4_text);
        listSortButton.setTag(14);
        listSortButton.setItemClickListener(toolbarListener);
        // Items are inserted in this order, sort before create folder, in the same left group.
        localPanel.insertItem(listSortButton, IUIBaseBar.ItemPosition.Position_LT);
        localPanel.insertItem(createFolderButton, IUIBaseBar.ItemPosition.Position_LT);
        searchToolbarItem = new ToolbarItem(AppController.getInstance().getContext());
        searchToolbarItem.setImageResource(com.zaltero.uiextensions.R.drawable.ic_search);
        searchToolbarItem.setTag(16);
        searchToolbarItem.setId(R.id.id_cloud_topbar_search_btn);
        searchToolbarItem.setItemClickListener(toolbarListener);
        localPanel.insertItem(searchToolbarItem, IUIBaseBar.ItemPosition.Position_RB);

        contentLayout = new LinearLayout(AppController.getInstance().getContext());
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.addView(localPanel.getContentView());

        createFolderButton.setContentDescription2(FmResource.getString(com.zaltero.mobile.pdf.lite.R.string.fm_menu_sort));
        listSortButton.setContentDescription2(progressDialog.sortLabel());
        searchToolbarItem.setContentDescription2(FmResource.getString(com.zaltero.mobile.pdf.lite.R.string.fm_search));
    }

    final void refreshContent() {
        // Nothing is refreshed until a provider document is set.
        if (currentUser.document == null) {
            return;
        }
        clearTaskView();
        if (currentUser.document.getName().equals("Zaltero Cloud Documents")) {
            // For Zaltero Cloud Documents the title is the DMS label in DMS mode. Otherwise it is
            // the user name, falling back to the email when the name is empty.
            currentPath = FeatureFlags.isDmsEnabled() ?
                    FmResource.getString(com.zaltero.mobile.pdf.lite.R.string.dms_my_files) : CommonUtil.isEmpty(AppZalteroAccount.getInstance().getUserName2()) ?
                    AppZalteroAccount.getInstance().getUserEmail() :
                    AppZalteroAccount.getInstance().getUserName2();
        } else if (currentUser.document.getName().equals("Zaltero Drive")) {
            currentPath = CommonUtil.isEmpty(AppZalteroAccount.getInstance().getUserName2()) ?
                    AppZalteroAccount.getInstance().getUserEmail() :
                    AppZalteroAccount.getInstance().getUserName2();
        } else {
            currentPath = currentUser.document.getName();
        }
        if (currentUser.document.getName()
                .equals("OneDrive") ||
                currentUser.document.getName().equals("OneDrive Business") || currentUser.document.getName().equals("Google Drive")) {
            // Only the three providers with search get the button in the right group. The others
            // have it appended.
            topBar.insertItem(searchButton, IUIBaseBar.ItemPosition.Position_RB);
        } else {
            topBar.addItem(searchButton);
        }
        if (currentUser.document.getName()
                .equals("Zaltero Cloud Documents")) {
            // When the account allows CloudDocuments, a warning with only an OK button is shown.
            // The path view is not refreshed on this branch.
            if (AppZalteroAccount.getInstance().isAllowedType("CloudDocuments")) {
                progressDialog2 = new InputDialog(AppController.getInstance().getActivity());
                progressDialog2.setTitle(
                        FmResource.getString(com.zaltero.mobile.pdf.lite.R.string.nui_warning));
                progressDialog2.getInputView().setVisibility(View.GONE);
                progressDialog2.getPromptView().setVisibility(View.VISIBLE);
                progressDialog2.getPromptView().setText(
                        FmResource.getString(com.zaltero.mobile.pdf.lite.R.string.ai_disable));
                progressDialog2.getCancelButton().setVisibility(View.GONE);
                progressDialog2.getOkButton().setEnabled(true);
                progressDialog2.getOkButton().setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                progressDialog2.dismiss();
                            }
                        });
                progressDialog2.show();
            } else {

                requestAccessCheck(new DM_Event.EventCallback() {
                    @Override
                    public void onEventDispatched(DM_Event event,
                                                  boolean result, int serialNumber) {
                        // The path view refreshes only when the access check succeeds. A failed
                        // check leaves the view as it was.
                        if (result) {
                            refreshPathView();
                        }
                    }
                });
            }
        } else {
            refreshPathView();
        }
    }

    private void updateEachAccount() {
        // The unchecked cast means an element that is not a CloudProvider throws
        // ClassCastException here.
        for (CloudProvider p : (List<CloudProvider>) childItems) {
            updateAccountList(p);
        }
    }
}
