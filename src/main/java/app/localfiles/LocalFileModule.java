/*
 * Runs the on-device file browser page. loadModule builds the menu entries, the main view with its
 * three toolbars and the FileBrowser, and then the side panel; onAppReady and unloadModule attach
 * and detach the event listeners. The module keeps a multiSelect flag that updateEditMode copies
 * into the browser and into which bars are visible. Selection changes from the browser come back
 * through updateSelectionCount, updateToolbarState and updateSelectAllItem. Toolbar taps all go
 * through one click listener switched on item tags, which starts copy, move, zip, delete, merge or
 * upload work. File work runs on a background thread through the toolbar's runInBackground and
 * returns to the main thread with runOnMain to close the progress dialog and refresh the views.
 */
package app.localfiles;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltero.mobile.pdf.lite.R;
import com.zaltero.sdk.pdf.PDFDoc;
import com.zaltero.uiextensions.utils.AppUtil;
import com.fx.app.event.ActionListener;
import com.fx.app.event.ActivityListener;
import com.fx.app.event.DocEventListener2;
import com.fx.app.event.PanelListener;
import com.fx.app.event.SimpleListener;
import com.fx.app.event.StatusListener;
import com.fx.app.event.ZoomListener;
import com.fx.app.ui.FileSelectionCallback;
import com.fx.app.ui.OpenFileBoard;
import com.fx.app.ui.ToolbarItemFilter;
import com.fx.data.FmParams;
import com.fx.data.ResultCallback;
import com.fx.uicontrol.filelist.imp.FileBrowser;
import com.fx.uicontrol.theme.UIThemeImageView;
import com.fx.uicontrol.toolbar.IUIBaseBar;
import com.fx.uicontrol.toolbar.IUIBaseBarItem;
import com.fx.uicontrol.toolbar.UIBaseBar;
import com.fx.uicontrol.toolbar.ToolbarItem;
import com.fx.util.res.FmResource;

import analytics.Analytics;
import app.module.AppController;
import app.module.AppModule;
import bars.BottomBar;
import toolbar.DefaultToolbar;
import app.cloud2.CloudPermissions;
import dialog.InputDialog;
import dialog.ProgressDialogs;
import ui.DisplayUtil;
import config.FeatureFlags;
import app.features.FileSupportChecker;
import app.file.FileUtils2;
import app.file.StoragePaths;
import fileoption.FileOptionModule;
import app.files.FileRecord;
import app.fileselect.SyncFolderSelectDialog;
import app.fileselect.UIFileSelectDialog2;
import app.menu.IndentedMenuItem;
import app.menu.MenuItem2;
import app.menu.ItemClickListener;
import theme.ThemeUtil2;
import toast.ToastUtil;
import app.ui.support.CommonUtil;
import dialog.BaseDialog;

import java.io.File;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

public class LocalFileModule extends AppModule.ModuleBase {
    /**
     * Page title, set in loadModule from the phone or pad string. It is reused by the title text,
     * the back bar title and root-level browse updates, so it must be set before createMainView
     * runs.
     */
    String title;
    RelativeLayout rootView;

    OpenFileBoard sidePanel;
    /**
     * Dialog that hosts the side panel's list. It is kept across taps on the open-file item while
     * it belongs to the current activity, and rebuilt otherwise.
     */
    BaseDialog popupDialog;
    /**
     * Set when a delete or a named zip is confirmed, so the dialog's dismiss listener skips its
     * own refresh. The delete path clears it again once the background work reaches the main
     * thread.
     */
    private boolean operationInProgress;
    /**
     * Most recent copy or move destination picker. An opened document dismisses it and updateTheme
     * re-themes it.
     */
    SyncFolderSelectDialog copyMoveDialog;
    UIFileSelectDialog2 pendingDialog;

    // top bar
    UIBaseBar mainBar;
    ToolbarItem viewModeItem;
    ToolbarItem sortLabelItem;
    ToolbarItem sortItem;
    ToolbarItem newFolderItem;
    ToolbarItem editItem;
    ToolbarItem searchItem;
    DefaultToolbar backBar;
    DefaultToolbar sortBar;
    LinearLayout drawerContainer;
    ToolbarItem sortOrderItem;
    ToolbarItem sortByItem;

    TextView titleText;
    View titleBar;
    ViewGroup topBar;
    ViewGroup contentLayout;
    ViewGroup bottomBar;
    UIThemeImageView backButton;

    // selection toolbar
    UIBaseBar selectionBar;
    ToolbarItem selectAllItem;
    ToolbarItem selectionCountItem;
    ViewGroup editTitleBar;
    ToolbarItem doneItem;

    // bottom toolbar
    BottomBar bottomBarLayout;
    ToolbarItem mergeItem;
    ToolbarItem moveItem;
    ToolbarItem zipItem;
    ToolbarItem deleteItem;
    ToolbarItem copyItem;
    ToolbarItem uploadItem;

    /**
     * The browser view. updateSelectAllItem runs from initToolbars before createMainView assigns
     * this field, which is why several callers check it for null.
     */
    FileBrowser fileList;

    /**
     * Module-side edit flag. updateEditMode copies it into the browser and the bars, so change the
     * flag first and then call updateEditMode.
     */
    boolean multiSelect;
    /**
     * Holds 1 or 2 in the code shown. TAG_VIEW_MODE toggles it, and pad layout refreshes push mode
     * 2 to the browser again.
     */
    int viewMode;
    private ProgressDialog progressDialog;

    IndentedMenuItem localItem;
    IndentedMenuItem moreFilesItem;
    ToolbarItem openFileItem;

    /**
     * Preference file and keys: listViewKeyName stores the view mode read in loadModule, and
     * sortKeyName stores the sort order saved by the sort listener.
     */
    private final String prefsName = "SP_NAME_FILEBROWSER";
    private final String listViewKeyName = "SP_KEY_LIST_VIEW";
    private final String sortKeyName = "SP_KEY_SORT";
    /**
     * Created in initSortHelper before any toolbar, because initToolbars and initPanels read its
     * sortLabel() when they build their items.
     */
    SortController sortHelper;

    /**
     * Registered as the viewport listener in onAppReady. Its browser reloads are posted to
     * mainHandler rather than run inline.
     */
    ZoomListener docListener = new ZoomListener.ZoomListenerAdapter() {
        @Override
        public void onZoomStart(int fromScale, int toScale) {
        }

        @Override
        public void onZoomLock(boolean lock) {
            // Focus is requested only while the browser's root view is visible. The reload itself
            // is posted afterwards, whatever the visibility.
            if (fileList.getRootView().getVisibility() == View.VISIBLE) {
                fileList.requestFocusOnLoad();
            }

            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    fileList.reload(true);
                }
            });
        }

        @Override
        public void onZoomEnd(int fromScale, int toScale) {
            // A zoom ending at scale 2 while the home view is not editing takes the same steps as
            // the id 1 menu entry: files subtab 1, onItemChecked(4) and rootView attached to tab
            // 2. On phones the root's bottom margin is then set from getTabCount().
            if (toScale == 2 && !AppController.getInstance().getHomeView().isEditing()) {
                AppController.getInstance().getSettings().setFilesSubtab(1);
                AppController.getInstance().getHomeView().getTabAt(2).onItemChecked(4);
                ((FileSelectionCallback) AppController.getInstance().getHomeView().getTabAt(2))
                    .onPageAttached(rootView);
                if (!DisplayUtil.isPad()) {
                    ((RelativeLayout.LayoutParams) rootView.getLayoutParams())
                        .bottomMargin = AppController.getInstance().getHomeView().getTabCount();
                }
            }
            // Ending edit mode when tab 2 or subtab 1 is no longer current keeps the edit bars
            // from staying up on another page.
            if ((AppController.getInstance().getHomeView().getCurrentTab() != 2 ||
                    AppController.getInstance().getSettings().getFilesSubtab() != 1) &&
                    fileList.isMultiSelect()) {
                multiSelect = false;
                updateEditMode();
            }
        }

        @Override
        public void onFitChanged(boolean hit) {
            // Runs on pads only. Mode 2 is pushed to the browser again before a reload with false;
            // onConfigChanged below repeats the same refresh.
            if (DisplayUtil.isPad()) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (viewMode == 2) {
                            fileList.setViewMode(viewMode);
                        }
                        fileList.reload(false);
                    }
                });
            }
        }
    };

    ActivityListener activityListener = new ActivityListener() {
        @Override
        public void onActivityAttach(Activity activity) {
        }

        @Override
        public void onConfigChanged(Activity activity, Configuration configuration) {
            if (DisplayUtil.isPad()) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (viewMode == 2) {
                            fileList.setViewMode(viewMode);
                        }
                        fileList.reload(false);
                    }
                });
            }
        }

        @Override
        public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
            // Code 501 matches the document picker started by the id 150 entry. An OK result is
            // reopened as ACTION_VIEW through the reader, and a cancelled pick is ignored.
            if (requestCode == 501) {
                if (resultCode == Activity.RESULT_OK) {
                    intent.setAction(Intent.ACTION_VIEW);
                    AppController.getInstance().getReader().openIntent(intent);  // open the picked file
                }
            }
        }

        @Override
        public boolean onKeyDown(Activity activity, int keyCode, KeyEvent event) {
            // Back is handled in this order: it is ignored unless files subtab 1 is showing;
            // without storage permission the subtab is set to -1 and the page detached;
            // multi-select is exited; at the root "/" the subtab is left; otherwise the browser
            // handles it. Returning false leaves the key to other listeners.
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    if (AppController.getInstance().getSettings().getFilesSubtab() != 1) {
                        return false;
                    }

                    if (!CommonUtil.hasStoragePermission()) {
                        AppController.getInstance().getSettings().setFilesSubtab(-1);
                        ((FileSelectionCallback) AppController.getInstance().getHomeView().getTabAt(2))
                                .onPageAttached(null);
                        return true;
                    }

                    if (multiSelect) {
                        multiSelect = false;
                        updateEditMode();
                        return true;
                    }

                    // The root path is exactly "/". equals is called on the returned path, so it
                    // has to be non-null here.
                    String path = fileList.getCurrentPath();
                    if (path.equals("/")) {
                        AppController.getInstance().getSettings().setFilesSubtab(-1);
                        ((FileSelectionCallback) AppController.getInstance().getHomeView().getTabAt(2))
                                .onPageAttached(null);
                        return true;
                    }

                    return fileList.handleBack(keyCode, event);
            }
            return false;
        }
    };

    /**
     * Both this listener and storageListener only re-check the permission panel. This one is
     * always registered in onAppReady; storageListener is added only before Android R when the
     * feature flag asks for the permission.
     */
    private SimpleListener permissionListener = new SimpleListener() {
        @Override
        public void onEvent() {
            updatePermissionView();
        }
    };

    private ActionListener storageListener = new ActionListener() {
        @Override
        public void onAction() {
            updatePermissionView();
        }
    };

    /**
     * Shared by the menu items built in loadModule and initPanels. Ids 1 and 150 are the ids those
     * items are created with. Nothing happens when the secondary permission check fails.
     */
    ItemClickListener openFileListener = new ItemClickListener() {
        @Override
        public void onItemClick(MenuItem2 item) {
            if (!CloudPermissions.checkSecondaryPermission(true)) {
                return;
            }
            // Id 1 shows this page inside tab 2. On phones it sets the root's bottom margin, then
            // logs the event.
            if (item.getId() == 1) {
                AppController.getInstance().getSettings().setFilesSubtab(1);
                ((FileSelectionCallback) AppController.getInstance().getHomeView().getTabAt(2))
                        .onItemChecked(4);
                ((FileSelectionCallback) AppController.getInstance().getHomeView().getTabAt(2))
                        .onPageAttached(rootView);

                if (!DisplayUtil.isPad()) {
                    ((RelativeLayout.LayoutParams) rootView.getLayoutParams())
                            .bottomMargin = AppController.getInstance().getHomeView().getTabCount();
                }
                Analytics.logEvent("DocMgr_Files_OnThisPhone");
            } else if (item.getId() == 150) {
                // Id 150 opens the system document picker for any MIME type with single selection.
                // The result arrives in activityListener under request code 501.
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*");
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
                AppController.getInstance().getActivity().startActivityForResult(intent, 501);
            }
        }
    };

    /**
     * Shows the permission panel in rootView only while storage permission is missing. It reads
     * rootView, so its first call is in createMainView after inflation.
     */
    private void updatePermissionView() {
        if (CommonUtil.hasStoragePermission()) {
            rootView.findViewById(R.id.files_permission).setVisibility(View.GONE);
        } else {
            rootView.findViewById(R.id.files_permission).setVisibility(View.VISIBLE);
        }
    }

    // toolbar item tags
    private final int TAG_NONE = 0;
    /**
     * Tags are attached to toolbar items in initToolbars and initPanels and dispatched by
     * itemClickListener. The values must stay distinct because they are switch case labels.
     */
    private final int TAG_COPY = 1;
    private final int TAG_MOVE = 2;
    private final int TAG_MERGE = 3;
    private final int TAG_UPLOAD = 4;
    private final int TAG_ZIP = 5;
    private final int TAG_DELETE = 6;
    private final int TAG_SELECT_ALL = 10;
    private final int TAG_MULTI_SELECT = 11;
    private final int TAG_VIEW_MODE = 12;
    private final int TAG_SORT_1 = 13;
    private final int TAG_SORT_2 = 14;
    private final int TAG_SORT_3 = 15;
    private final int TAG_OPEN_SORT = 16;
    private final int TAG_OPEN_SORT_ALT = 17;
    private final int TAG_NEW_FOLDER = 20;
    private final int TAG_EDIT = 21;
    private final int TAG_SEARCH = 22;

    /**
     * Single click handler for every tagged toolbar item. Tags without a case, such as an untagged
     * item, fall through and do nothing.
     */
    private IUIBaseBarItem.ItemClickListener itemClickListener = new IUIBaseBarItem.ItemClickListener() {

        @Override
        public void onItemClick(final IUIBaseBarItem iuiBaseBarItem, View view) {

            switch (iuiBaseBarItem.getTag()) {
                // The Done item and the edit item both toggle the flag. The event is logged only
                // when entering edit mode.
                case TAG_MULTI_SELECT:
                case TAG_EDIT:
                    multiSelect = !multiSelect;

                    updateEditMode();
                    if (multiSelect) {
                        Analytics.logEvent("DocMgr_Files_OnThisPhone_Multiple");
                    }
                    break;

                // Delete asks for confirmation first. Only the OK button starts work, and the
                // prompt text replaces the input field.
                case TAG_DELETE:
                    final InputDialog deleteDialog = new InputDialog(AppController.getInstance().getActivity());
                    deleteDialog.setTitle(com.zaltero.uiextensions.R.string.menu_more_confirm);
                    deleteDialog.setConfirmMode();
                    deleteDialog.getInputView().setVisibility(View.GONE);
                    deleteDialog.getPromptView().setVisibility(View.VISIBLE);
                    deleteDialog.getPromptView().setText(FmResource.getString(R.string.cloud_delete_tips));
                    deleteDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The flag is set before dismiss, so the dismiss listener below
                            // returns early and the refresh waits for the background deletion.
                            operationInProgress = true;
                            deleteDialog.dismiss();

                            showProgress(AppController.getInstance().getContext().getString(R.string.fm_processing));
                            AppController.getInstance().getToolbar().runInBackground(new Runnable() {
                                @Override
                                public void run() {
                                    // The selection is read on the background thread. Each path
                                    // that deleteFileOrDir fails on shows its own toast, and the
                                    // loop moves on to the next path.
                                    List<FileRecord> files
                                            = fileList.getSelectedCopies();
                                    for (FileRecord file : files) {
                                        if (!FileUtils2.deleteFileOrDir(file.path)) {
                                            AppController.getInstance().getResources();
                                            ToastUtil.show(R.string.nui_failed_delete);
                                        }
                                    }

                                    // Back on the main thread, the progress dialog is closed, the
                                    // flag is cleared and the edit bars and select-all label are
                                    // refreshed.
                                    AppController.getInstance().getToolbar().runOnMain(new Runnable() {
                                        @Override
                                        public void run() {
                                            dismissProgress();
                                            operationInProgress = false;

                                            updateEditMode();
                                            updateSelectAllItem();
                                        }
                                    });
                                }
                            });
                        }
                    });
                    deleteDialog.show();
                    // When the dialog is cancelled the flag is still false, so the bars refresh
                    // right away.
                    deleteDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            if (operationInProgress) {
                                return;
                            }
                            updateEditMode();
                            updateSelectAllItem();
                        }
                    });
                    break;

                case TAG_SELECT_ALL:
                    // The label is refreshed after the toggle so it matches the browser's new
                    // all-selected state.
                    fileList.toggleSelectAll();
                    updateSelectAllItem();
                    break;

                case TAG_VIEW_MODE:
                    // Toggles between 1 and 2, and any other value becomes 1. For example, 2
                    // becomes 1, and the icon and description switch to their mode-1 variants
                    // before the browser receives the mode.
                    if (viewMode == 1) {
                        viewMode = 2;
                    } else {
                        viewMode = 1;
                    }
                    viewModeItem.setImageResource(getViewModeIcon());
                    viewModeItem.setContentDescription2(getViewModeLabel());
                    fileList.setViewMode(viewMode);
                    Analytics.logEvent("DocMgr_Files_OnThisPhone_ViewMode");
                    break;

                // The phone sort label, the phone arrow and the pad sort button carry these three
                // tags. All of them open the sort popup anchored at sortItem.
                case TAG_SORT_1:
                case TAG_SORT_2:
                case TAG_SORT_3:
                    sortHelper.showAt(sortItem.getContentView());
                    Analytics.logEvent("DocMgr_Files_OnThisPhone_Sort");
                    break;

                // The drawer's sort label and arrow open the popup anchored at the drawer arrow,
                // sortOrderItem.
                case TAG_OPEN_SORT:
                case TAG_OPEN_SORT_ALT:
                    sortHelper.showAt(sortOrderItem.getContentView());
                    break;

                case TAG_NEW_FOLDER:
                    // The new folder dialog targets whatever folder the browser shows at tap time.
                    FileOptionModule.showNewFolderDialog(fileList.getCurrentPath());
                    Analytics.logEvent("DocMgr_Files_OnThisPhone_NewFolder");
                    break;

                case TAG_SEARCH:
                    AppController.getInstance().getBookmarkMgr().execute("ShowSearchPanel", null, null);
                    Analytics.logEvent("DocMgr_Files_OnThisPhone_Search");
                    break;

                case TAG_ZIP:
                    zipSelectedItems();
                    break;

                case TAG_COPY:
                    // Copy and move receive the selected records as they stand at tap time.
                    showCopyDialog(fileList.getSelectedCopies());
                    break;

                case TAG_MOVE:
                    showMoveDialog(fileList.getSelectedCopies());
                    break;

                case TAG_MERGE:
                    // The selected records go in slot 0 of the params. The merge callback ignores
                    // its result.
                    FmParams params = new FmParams();
                    params.setValue(0, fileList.getSelectedCopies());
                    AppController.getInstance().getBookmarkMgr().execute("MergePdfsItem", params,
                            new ResultCallback() {
                                public void onMergePdfs(boolean b, FmParams fmParams, Void oldV, Void newV) {
                                }

                                @Override
                                public void onResult(boolean result, Object resultParams, Object oldV, Object newV) {
                                    onMergePdfs(result, (FmParams) resultParams, (Void) oldV, (Void) newV);
                                }
                            });
                    break;

                case TAG_UPLOAD:
                    // The selection goes in slot 0. Once the upload command reports back, with any
                    // result, the edit bars and select-all label are refreshed.
                    FmParams uploadParams = new FmParams();
                    uploadParams.setValue(0, fileList.getSelectedCopies());
                    AppController.getInstance().getBookmarkMgr().execute("UploadFile2Cloud", uploadParams,
                            new ResultCallback() {
                                public void onUpload(boolean b, FmParams fmParams, Void oldV, Void newV) {
                                    updateEditMode();
                                    updateSelectAllItem();
                                }

                                @Override
                                public void onResult(boolean result, Object resultParams, Object oldV, Object newV) {
                                    onUpload(result, (FmParams) resultParams, (Void) oldV, (Void) newV);
                                }
                            });
                    break;
            }
        }
    };

    /**
     * The label switches to "deselect all" only when the browser exists and reports every item
     * selected. Text and content description always change together.
     */
    private void updateSelectAllItem() {
        if (fileList != null && fileList.isAllSelected()) {
            selectAllItem.setTextAndRole(R.string.nui_deselect_all);
            selectAllItem.setContentDescription2(FmResource.getString(R.string.nui_deselect_all));
        } else {
            selectAllItem.setTextAndRole(R.string.fx_string_select_all);
            selectAllItem.setContentDescription2(FmResource.getString(R.string.fx_string_select_all));
        }
    }

    @Override
    public String getName() {
        return "LocalFile";
    }

    @Override
    public boolean loadModule() {
        // On pads the pad string replaces the phone string. title must be set before
        // createMainView, which puts it on the title text and back bar.
        title = FmResource.getString(R.string.nui_on_phone);
        if (DisplayUtil.isPad()) {
            title = FmResource.getString(R.string.nui_on_pad);
        }

        // init menu items
        ImageView phoneIcon = new ImageView(AppController.getInstance().getContext());
        phoneIcon.setImageResource(R.drawable.nui_ic_phone);
        // Id 1 sends taps on this entry to the show-this-page branch of openFileListener.
        localItem = new IndentedMenuItem(AppController.getInstance().getContext(),
                1, title, phoneIcon.getDrawable(), openFileListener);
        localItem.getIconView().setThemeIconColorAttr(R.attr.theme_color_primary);
        UIThemeImageView thirdView = new UIThemeImageView(AppController.getInstance().getContext());
        thirdView.setImageResource(R.drawable.nui_ic_nextlevel);
        thirdView.setThemeIconColorAttr(R.attr.theme_color_icon_i3_default);
        localItem.setThirdView(thirdView);
        // Both entries are handed to tab 2's FileSelectionCallback through onFileDeselected.
        FileSelectionCallback selectionCallback
                = (FileSelectionCallback) AppController.getInstance().getHomeView().getTabAt(2);
        selectionCallback.onFileDeselected(localItem);

        // more files
        ImageView moreFilesIcon = new ImageView(AppController.getInstance().getContext());
        moreFilesIcon.setImageResource(R.drawable.nui_browser_morefiles);
        moreFilesItem = new IndentedMenuItem(AppController.getInstance().getContext(),
                150,
                FmResource.getString(R.string.fx_string_more_files),
                moreFilesIcon.getDrawable(), openFileListener);
        moreFilesItem.getIconView().setThemeIconColorAttr(R.attr.theme_color_primary);
        selectionCallback.onFileDeselected(moreFilesItem);
        // The entries can take key focus but are not focusable in touch mode, so a tap does not
        // leave focus on them.
        localItem.getFocusView().setFocusable(true);
        localItem.getFocusView().setFocusableInTouchMode(false);
        localItem.setDescription(title);

        moreFilesItem.getFocusView().setFocusable(true);
        moreFilesItem.getFocusView().setFocusableInTouchMode(false);
        moreFilesItem.setDescription(FmResource.getString(R.string.fx_string_more_files));

        // Defaults to 1 when no view mode has been stored.
        viewMode = AppController.getInstance().getPreferences().getInt2(prefsName, listViewKeyName, 1);

        // Order matters: createMainView builds the sort helper, back bar and browser that
        // initPanels uses; initOpenFileItem needs the home view's tab bar.
        createMainView();
        initOpenFileItem();
        initPanels();
        return true;
    }

    @Override
    public void onAppReady() {
        // Registers the listeners the page reacts to. The storage cleanup listener is added only
        // on pre-R devices that need the permission, and unloadModule uses the same check to
        // remove it.
        AppController.getInstance().getEventMgr().addViewportListener(docListener);
        AppController.getInstance().getEventMgr().addActivityResultListener(activityListener);
        AppController.getInstance().getEventMgr().addAnalyticsListener(fileOpListener);
        AppController.getInstance().getEventMgr().addDocEventListener(docEventListener);
        AppController.getInstance().getEventMgr().addReadyListener(permissionListener);
        AppController.getInstance().getEventMgr().addSubscriptionListener(folderListener);

        if (FeatureFlags.needsStoragePermission() && Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            AppController.getInstance().getEventMgr().addCleanupListener(storageListener);
        }

        // Sends the msg_add_recent_to_board command with no params and no callback.
        AppController.getInstance().getBookmarkMgr().execute("msg_add_recent_to_board", null, null);
    }

    @Override
    public boolean unloadModule() {
        // Removes the listeners added in onAppReady under the same conditions used to add them.
        AppController.getInstance().getEventMgr().removeActivityResultListener(activityListener);
        AppController.getInstance().getEventMgr().removeAnalyticsListener(fileOpListener);
        AppController.getInstance().getEventMgr().removeDocEventListener(docEventListener);
        AppController.getInstance().getEventMgr().removeReadyListener(permissionListener);
        AppController.getInstance().getEventMgr().removeSubscriptionListener(folderListener);
        if (FeatureFlags.needsStoragePermission() && Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            AppController.getInstance().getEventMgr().removeCleanupListener(storageListener);
        }
        return true;
    }

    StatusListener folderListener = new StatusListener() {
        @Override
        public void onStatusText(String oldText, String newText, String unsupportQuota) {
        }

        @Override
        public void onFlagChanged(boolean isLogin) {
            // setPaidTag receives the negation of the flag.
            mergeItem.setPaidTag(!isLogin);
        }
    };

    DocEventListener2 docEventListener = new DocEventListener2() {
        @Override
        public void onDocWillOpen() {
        }

        @Override
        public void onDocOpened(PDFDoc pdfDoc, int errCode) {
            // Opening a document closes any copy or move picker, side panel dialog or pending file
            // dialog still on screen.
            if (copyMoveDialog != null && copyMoveDialog.isShowing()) {
                copyMoveDialog.dismiss();
            }

            if (popupDialog != null && popupDialog.isShowing()) {
                popupDialog.dismiss();
            }

            if (pendingDialog != null && pendingDialog.isShowing()) {
                pendingDialog.dismiss();
            }
        }

        @Override
        public void onDocWillClose(PDFDoc pdfDoc) {
        }

        @Override
        public void onDocClosed(PDFDoc pdfDoc, int errCode) {
            // After a document closes, the browser runs refreshIfCurrent. The null check covers
            // events that arrive before the view exists.
            if(fileList != null) {
                fileList.refreshIfCurrent();
            }
        }

        @Override
        public void onDocWillSave(PDFDoc pdfDoc) {
        }

        @Override
        public void onDocSaved(PDFDoc pdfDoc, int errCode) {
        }

        @Override
        public void onDocLoading(PDFDoc pdfDoc, int i) {
        }
    };

    /**
     * Handler on the main looper. Listener callbacks post browser updates through it, so
     * FileBrowser is changed on the main thread.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Mirrors file events into the browser: onOpen adds a path, onSelect removes one, onSwitch
     * moves one, onReset reloads and onRename updates a path. Each update is posted to the main
     * looper and skipped while the browser does not exist.
     */
    PanelListener fileOpListener = new PanelListener() {
        @Override
        public void onOpen(final String path) {
            if (fileList != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        fileList.onFileAdded(path);
                    }
                });
            }
        }

        @Override
        public void onClose(String path) {
        }

        @Override
        public void onSelect(final String path) {
            if (fileList != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        fileList.onFileRemoved(path);
                    }
                });
            }
        }

        @Override
        public void onUpdate(boolean b, String s, String s1, String s2) {
        }

        @Override
        public void onSwitch(final boolean isFolder, final String oldPath, final String newPath) {
            // A switch where the old and new paths are equal is ignored.
            if (!oldPath.equals(newPath) && fileList != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        fileList.onFileMoved(isFolder, oldPath, newPath);
                    }
                });
            }
        }

        @Override
        public void onReset() {
            if (fileList != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        fileList.reload(true);
                    }
                });
            }
        }

        @Override
        public void onRename(final String path) {
            if (fileList != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        fileList.onPathChanged(path);
                    }
                });
            }
        }
    };

    /**
     * The browser's multi-select (edit) flag is set to the opposite of the module's flag and then
     * to the module's flag, so it ends up following the module. In edit mode the edit title bar
     * and action bar replace the normal title bar and top bar.
     */
    private void updateEditMode() {
        fileList.setMultiSelect(!multiSelect);
        fileList.setMultiSelect(multiSelect);

        if (multiSelect) {
            editTitleBar.setVisibility(View.VISIBLE);
            titleBar.setVisibility(View.GONE);
            topBar.setVisibility(View.GONE);
            bottomBar.setVisibility(View.VISIBLE);
        } else {
            editTitleBar.setVisibility(View.GONE);
            titleBar.setVisibility(View.VISIBLE);
            topBar.setVisibility(View.VISIBLE);
            bottomBar.setVisibility(View.GONE);
        }

        // On phones the home navigation is hidden during edit mode and the root's bottom margin is
        // 0. Outside edit mode the margin is set from getTabCount().
        if (!DisplayUtil.isPad()) {
            AppController.getInstance().getHomeView().setNavigationVisible(!multiSelect);
        }

        if (!DisplayUtil.isPad()) {
            if (multiSelect) {
                ((RelativeLayout.LayoutParams) rootView.getLayoutParams()).bottomMargin = 0;
            } else {
                ((RelativeLayout.LayoutParams) rootView.getLayoutParams()).bottomMargin =
                        AppController.getInstance().getHomeView().getTabCount();
            }
        }
    }

    /**
     * Enables each action from the browser's selection counts. For example, 2 files and nothing
     * else enables everything. 1 file and 1 folder turns merge and upload off. Any synced folder
     * in the selection turns merge and zip off but leaves move, copy and delete on.
     */
    private void updateToolbarState(int numFiles, int numFolders, int numSyncFolders) {
        // update merge button state
        mergeItem.setEnabled(numFolders == 0 && numSyncFolders == 0 && numFiles > 1);

        // update move button state
        moveItem.setEnabled(numFiles > 0 || numFolders > 0);

        zipItem.setEnabled((numFiles > 0 || numFolders > 0) && numSyncFolders == 0);

        // update delete button state
        deleteItem.setEnabled(numFiles > 0 || numFolders > 0);
        // Upload needs at least one file and no folders. A lone file still enables upload even
        // though merge needs two.
        uploadItem.setEnabled(numFiles > 0 && numFolders == 0);
        copyItem.setEnabled(numFiles > 0 || numFolders > 0);
    }

    /**
     * count is files plus folders from onSelectionChanged. Zero shows the select prompt; otherwise
     * the count is formatted with Locale.ROOT, so 3 fills the placeholder with "3". The method
     * does nothing while the item has not been built.
     */
    private void updateSelectionCount(int count) {
        if (selectionCountItem != null) {
            String counter = FmResource.getString(R.string.fm_selected);
            if (count > 0) {
                counter = String.format(Locale.ROOT,
                        FmResource.getString(com.zaltero.uiextensions.R.string.fx_selected_count), count);
            } else {
                counter = FmResource.getString(com.zaltero.uiextensions.R.string.fx_select_file);
            }
            selectionCountItem.setText(counter);
        }
    }

    /**
     * Inside the synced folders path the new-folder and edit buttons are hidden. The test is a
     * prefix match, so every subfolder counts too.
     */
    private void updateSyncFolderVisibility(String path) {
        if (path.startsWith(StoragePaths.getSyncedFoldersPath())) {
            newFolderItem.getContentView().setVisibility(View.GONE);
            editItem.getContentView().setVisibility(View.GONE);
        } else {
            newFolderItem.getContentView().setVisibility(View.VISIBLE);
            editItem.getContentView().setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the drawer, which holds the sort bar with the browser placed below it while the panel
     * shows it, and the side panel with a phone entry and a more-files entry.
     */
    private void initPanels() {
        sortBar = new DefaultToolbar(AppController.getInstance().getContext());
        sortBar.setDividerVisible(false);
        sortBar.setStartMargin(FmResource.getDimensionPixelSize(R.dimen.ui_list_margin_16));
        sortBar.setBackgroundColorAttr(R.attr.theme_color_background_b1_white);

        // sort order
        sortOrderItem = new ToolbarItem(AppController.getInstance().getContext());
        sortOrderItem.setImageResource(R.drawable.nui_down);
        sortOrderItem.setTag(TAG_OPEN_SORT_ALT);
        sortOrderItem.setItemClickListener(itemClickListener);

        // sort label
        sortByItem = new ToolbarItem(AppController.getInstance().getContext());
        sortByItem.setText(sortHelper.sortLabel());
        sortByItem.setContentDescription2(FmResource.getString(R.string.atb_home_files_sort_by) + sortHelper.sortLabel());
        sortByItem.setTextResId(R.attr.theme_color_text_t4_text);
        sortByItem.setTag(TAG_OPEN_SORT);
        sortByItem.setItemClickListener(itemClickListener);

        // Both items go to the start side: the label is inserted first, then the arrow.
        sortBar.insertItem(sortByItem, IUIBaseBar.ItemPosition.Position_LT);
        sortBar.insertItem(sortOrderItem, IUIBaseBar.ItemPosition.Position_LT);

        drawerContainer = new LinearLayout(AppController.getInstance().getContext());
        drawerContainer.setOrientation(LinearLayout.VERTICAL);
        drawerContainer.addView(sortBar.getContentView());
        // Closing the panel also closes the popup dialog that hosts its list.
        sidePanel = new OpenFileBoard();
        sidePanel.setCloseListener(new OpenFileBoard.CloseListener() {
            @Override
            public void onClose() {
                if (popupDialog != null && popupDialog.isShowing()) {
                    popupDialog.dismiss();
                }
            }
        });

        // phone entry
        ImageView imageView = new ImageView(AppController.getInstance().getContext());
        imageView.setImageResource(R.drawable.nui_ic_phone);

        IndentedMenuItem phoneEntry = new IndentedMenuItem(AppController.getInstance().getContext(),
                1, title,
                imageView.getDrawable(), new ItemClickListener() {
            @Override
            public void onItemClick(MenuItem2 item) {
                if (!CloudPermissions.checkSecondaryPermission(true)) return;
                // A view can have only one parent, so the back bar and the browser are detached
                // before being added to the panel. The browser is appended under the sort bar in
                // drawerContainer.
                CommonUtil.removeViewFromParent(backBar.getContentView());
                sidePanel.setContentView(backBar.getContentView());
                CommonUtil.removeViewFromParent(fileList.getRootView());
                fileList.requestFocusOnLoad();
                drawerContainer.addView(fileList.getRootView());
                sidePanel.showBoard(drawerContainer, new OpenFileBoard.DismissListener() {
                    // On dismiss, the popup is closed and the browser is moved back into
                    // contentLayout and reloaded with true.
                    @Override
                    public void onDismiss() {
                        if (popupDialog != null && popupDialog.isShowing()) {
                            popupDialog.dismiss();
                        }
                        CommonUtil.removeViewFromParent(fileList.getRootView());
                        contentLayout.addView(fileList.getRootView());
                        fileList.reload(true);
                    }

                    @Override
                    public boolean onKeyBack() {
                        // While the panel itself is showing, back is not consumed. At the browser
                        // root, back shows the panel; otherwise the browser handles it with a null
                        // event.
                        if (sidePanel.isShowing()) {
                            return false;
                        }
                        String currentPath = fileList.getCurrentPath();
                        if (currentPath.equals("/")) {
                            sidePanel.show();
                            return true;
                        } else {
                            return fileList.handleBack(KeyEvent.KEYCODE_BACK, null);
                        }
                    }
                });
                fileList.reload(true);
            }
        });
        phoneEntry.getIconView().setThemeIconColorAttr(R.attr.theme_color_primary);

        ImageView nextLevelIcon = new ImageView(AppController.getInstance().getContext());
        nextLevelIcon.setImageResource(R.drawable.nui_ic_nextlevel);
        phoneEntry.setThirdView(nextLevelIcon);
        sidePanel.addFileItem(phoneEntry);

        // more files
        ImageView moreFilesIcon = new ImageView(AppController.getInstance().getContext());
        moreFilesIcon.setImageResource(R.drawable.nui_browser_morefiles);
        IndentedMenuItem moreFiles = new IndentedMenuItem(AppController.getInstance().getContext(),
                150,
                FmResource.getString(R.string.fx_string_more_files),
                moreFilesIcon.getDrawable(), openFileListener);
        moreFiles.getIconView().setThemeIconColorAttr(R.attr.theme_color_primary);
        sidePanel.addFileItem(moreFiles);
    }

    /**
     * Builds the bar shown at the top of the panel view: a back icon, a centered title and an
     * invisible item on the right.
     */
    void initBackBar() {
        backBar = new DefaultToolbar(AppController.getInstance().getContext());
        backBar.setDividerVisible(true);

        ToolbarItem backItem = new ToolbarItem(AppController.getInstance().getContext());
        backItem.setImageResource(R.drawable.nui_back);
        backItem.getImageView().setThemeIconColorAttr(R.attr.theme_color_primary);
        backItem.setContentDescription2(FmResource.getString(R.string.atb_back));
        backBar.setStartMargin(FmResource.getDimensionPixelSize(R.dimen.ui_icon_margin));
        backBar.insertItem(backItem, IUIBaseBar.ItemPosition.Position_LT);
        backItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // At the root, or without storage permission, back returns to the side panel
                // instead of calling navigate(true).
                if (fileList.getCurrentPath().equals("/") || !CommonUtil.hasStoragePermission()) {
                    sidePanel.show();
                } else {
                    fileList.navigate(true);
                }
            }
        });

        // onBrowseChanged writes to titleItem, so initBackBar must run before the browser reports
        // a path.
        titleItem = new ToolbarItem(AppController.getInstance().getContext());
        titleItem.setTypeface(Typeface.DEFAULT_BOLD);
        titleItem.setText(title);
        titleItem.setTextSize(DisplayUtil.px2sp(FmResource.getDimension(R.dimen.ui_text_size_title_16sp)));
        titleItem.setTextResId(R.attr.theme_color_text_t4_text);
        backBar.insertItem(titleItem, IUIBaseBar.ItemPosition.Position_CENTER);

        // placeholder
        ToolbarItem placeHolderItem = new ToolbarItem(AppController.getInstance().getContext());
        // The placeholder takes up its slot but is invisible and ignored by accessibility
        // services.
        placeHolderItem.setImageResource(R.drawable.nui_back);
        placeHolderItem.getContentView().setVisibility(View.INVISIBLE);
        placeHolderItem.getContentView().setImportantForAccessibility(
                View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        backBar.insertItem(placeHolderItem, IUIBaseBar.ItemPosition.Position_RB);
    }

    ToolbarItem titleItem;

    /**
     * Posted to the main thread so background tasks can call it. It does nothing when no dialog
     * was ever created.
     */
    void dismissProgress() {
        AppController.getInstance().getToolbar().runOnMain(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        });
    }


    /**
     * Rebuilds the open-file tab-bar item. It is called from loadModule and from updateTheme, so
     * the icon follows dark mode. An existing item is passed to canShow before it is replaced.
     */
    private void initOpenFileItem() {
        ToolbarItemFilter toolbarItemFilter = AppController.getInstance().getHomeView().getTabBar();
        if (openFileItem != null) {
            toolbarItemFilter.canShow(openFileItem);
        }

        int iconId = R.drawable.nui_openfile_selector;
        boolean darkMode = ThemeUtil2.isDarkMode();
        // The two branches differ only in the icon resource: dark mode uses the dark selector.
        if (darkMode) {
            iconId = R.drawable.nui_openfile_dark_selector;
            openFileItem = new ToolbarItem(AppController.getInstance().getContext(),
                    FmResource.getString(R.string.fx_string_openfile), iconId, 13);
            openFileItem.setContentDescription2(FmResource.getString(R.string.fx_string_openfile));
            openFileItem.setTag(3);
            openFileItem.getImageView().setThemeIconColorAttr(0);
            toolbarItemFilter.canEnable(openFileItem);
        } else {
            openFileItem = new ToolbarItem(AppController.getInstance().getContext(),
                    FmResource.getString(R.string.fx_string_openfile), iconId, 13);
            openFileItem.setContentDescription2(FmResource.getString(R.string.fx_string_openfile));
            openFileItem.setTag(3);
            openFileItem.getImageView().setThemeIconColorAttr(0);
            toolbarItemFilter.canEnable(openFileItem);
        }

        openFileItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The home toolbar is hidden and the tap is logged before the activity checks, so
                // both happen even when no dialog is then shown.
                AppController.getInstance().getHomeView().setToolbarVisible(false);
                Analytics.logEvent("DocMgr_Add_Upload");

                Activity activity = AppController.getInstance().getActivity();
                // No dialog is shown for a missing, finishing or destroyed activity.
                if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                // A cached dialog is reused only when its context is the current activity and its
                // owner is unset or the same activity. Otherwise it is dropped so that a new one
                // is built for this activity.
                if (popupDialog != null) {
                    Activity ownerActivity = popupDialog.getOwnerActivity();
                    if ((ownerActivity == null || ownerActivity == activity) &&
                            popupDialog.getContext() == activity) {
                        // do nothing
                    } else {
                        popupDialog = null;
                    }
                }
                if (popupDialog == null) {
                    // The list view is detached first because the new dialog becomes its parent.
                    CommonUtil.removeViewFromParent(sidePanel.getListView());
                    popupDialog = new BaseDialog(activity);
                    popupDialog.setTitleBar(null);
                    popupDialog.setContentView(sidePanel.getListView());
                    popupDialog.setButton(0L);
                    popupDialog.setCanceledOnTouchOutside(false);
                    popupDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            sidePanel.show();
                            sidePanel.dismiss();
                        }
                    });

                    // Back inside the dialog is passed to the side panel's onKeyBack2; other keys
                    // are not consumed.
                    popupDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                            if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                                return sidePanel.onKeyBack2();
                            }
                            return false;
                        }
                    });
                }

                // Set again on every tap so the first entry takes focus each time the dialog
                // appears.
                popupDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        sidePanel.getFirstItemView().requestFocus();
                    }
                });

                // Exceptions from show are printed and swallowed.
                try {
                    popupDialog.show();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        });
    }

    /**
     * Runs on the main thread. If a dialog is already showing, it is kept and the new title is not
     * applied. The dialog is not cancelable, so it stays until dismissProgress.
     */
    void showProgress(String title) {
        AppController.getInstance().getToolbar().runOnMain(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    return;
                }
                progressDialog = ProgressDialogs.create(AppController.getInstance().getActivity());
                progressDialog.setCancelable(false);
                progressDialog.setIndeterminate(false);
                progressDialog.setMessage(title);
                progressDialog.show();
            }
        });
    }

    /**
     * index is zero-based: index 0 of 3 fills the status format with 1 and 3. Only a dialog that
     * is already showing is updated.
     */
    void updateProgressMessage(final int index, final int total) {
        AppController.getInstance().getToolbar().runOnMain(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.setMessage(String.format(FmResource.getString(R.string.move_progress_status), index + 1, total));
                }
            }
        });
    }

    /**
     * Zips the selection after a primary access check. A single selected record of type 1 is
     * zipped beside itself; any other selection asks for a name and writes into the browser's
     * current folder.
     */
    private void zipSelectedItems() {
        if (!CloudPermissions.checkPrimaryAccess(true)) return;
        final List<FileRecord> selected = fileList.getSelectedCopies();
        // Paths are turned into File objects up front, and both branches zip this same array.
        final File[] files = new File[selected.size()];
        for (int i = 0; i < selected.size(); i++) {
            files[i] = new File(selected.get(i).path);
        }

        // a single file is zipped next to itself without asking for a name
        if (selected.size() == 1 && selected.get(0).type == 1) {
            showProgress(AppController.getInstance().getContext().getString(R.string.fm_processing));

            AppController.getInstance().getToolbar().runInBackground(new Runnable() {
                @Override
                public void run() {
                    // The target is the record's parent path, a separator, the value of
                    // getBaseName and ".zip", passed through getUniquePath.
                    final String zipPath = FileUtils2.getUniquePath(
                            FileUtils2.getParentPath(
                                    selected.get(0).path) + File.separator + FileUtils2.getBaseName(selected.get(0).path) + ".zip");

                    final boolean result = FileUtils2.zipFiles(files, zipPath);
                    AppController.getInstance().getToolbar().runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgress();
                            if (result) {
                                AppController.getInstance().getResources();
                                // The success toast names the parent folder of the new zip.
                                ToastUtil.show(String.format(FmResource.getString(R.string.nui_zip_result_toast), FileUtils2.getParentPath(zipPath)));
                            } else {
                                AppController.getInstance().getResources();
                                ToastUtil.show(R.string.nui_failed_zip);
                            }

                            // The edit bars, select-all label and list are refreshed after either
                            // outcome.
                            updateEditMode();
                            updateSelectAllItem();
                            fileList.reload(true);
                            dismissProgress();
                        }
                    });
                }
            });
            return;
        }

        final InputDialog renameDialog = new InputDialog(AppController.getInstance().getActivity());

        renameDialog.getPromptView().setVisibility(View.GONE);
        final EditText editText = renameDialog.getInputView();
        // Enter on key down only hides the soft keyboard; it does not confirm the dialog.
        editText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                if (KeyEvent.KEYCODE_ENTER == i && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    AppUtil.dismissInputSoft(view);
                    return true;
                }
                return false;
            }
        });

        // The watcher below keeps OK disabled while the text equals this value or is blank.
        final String defaultName = FileUtils2.getBaseName("");
        editText.setText(defaultName);
        editText.setSelectAllOnFocus(true);

        renameDialog.setTitle(com.zaltero.uiextensions.R.string.fx_string_rename);
        final View okView = renameDialog.getOkButton();
        // OK starts disabled, and the watcher enables it once a usable name is typed.
        okView.setEnabled(false);

        renameDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                renameDialog.dismiss();
            }
        });

        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                final String inputName = editText.getText().toString();

                final String targetName = removeInvalidChars(inputName);

                // Writing the cleaned text back fires this watcher again. The second pass finds
                // nothing to strip, so the loop stops, and the cursor is moved to the end.
                if (!inputName.equals(targetName)) {
                    editText.setText(targetName);
                    editText.setSelection(targetName.length());
                }

                // For example, "  " trims to empty and keeps OK off, while "a:b" is rewritten to
                // "ab" and turns OK on.
                if (targetName.trim().length() == 0 ||
                        targetName.equals(defaultName)) {
                    // disable
                    okView.setEnabled(false);
                } else{
                    okView.setEnabled(true);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }

            // Strips slash, colon, asterisk, question mark, angle brackets, pipe, double quote,
            // newline and tab; the escaped colon in the pattern matches only a colon.
            private String removeInvalidChars(CharSequence source) {
                String input = source.toString();
                String regEx = "[/\\:*?<>|\"\n\t]"; //remove specific symbols
                Pattern pa = Pattern.compile(regEx);
                java.util.regex.Matcher ma = pa.matcher(input);
                input = ma.replaceAll("");

                return input;
            }
        });

        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rapid repeat taps are dropped so a single zip starts.
                if (CommonUtil.isFastDoubleClick()) {
                    return;
                }

                renameDialog.dismiss();
                // The flag is set so the dismiss listener below skips its refresh. The completion
                // block refreshes the edit bars and list instead.
                operationInProgress = true;

                showProgress(AppController.getInstance().getContext().getString(R.string.fm_processing));
                AppController.getInstance().getToolbar().runInBackground(new Runnable() {
                    @Override
                    public void run() {
                        // The name is read from the field on the background thread and trimmed,
                        // then placed in the current folder: "docs" in /a gives /a/docs.zip before
                        // getUniquePath.
                        final String zipPath = FileUtils2.getUniquePath(
                                fileList.getCurrentPath() + "/" + editText.getText().toString().trim() + ".zip");
                        final boolean result = FileUtils2.zipFiles(files, zipPath);
                        AppController.getInstance().getToolbar().runOnMain(new Runnable() {
                            @Override
                            public void run() {
                                dismissProgress();

                                if (result) {
                                    AppController.getInstance().getResources();
                                    ToastUtil.show(String.format(FmResource.getString(R.string.nui_zip_result_toast), FileUtils2.getParentPath(zipPath)));
                                } else {
                                    AppController.getInstance().getResources();
                                    ToastUtil.show(R.string.nui_failed_zip);
                                }

                                updateEditMode();
                                fileList.reload(true);
                            }
                        });
                    }
                });
            }
        });

        renameDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Cancel leaves the flag false, so dismissing refreshes edit mode and the list.
                if (operationInProgress) {
                    return;
                }

                updateEditMode();
                fileList.reload(true);
            }
        });

        renameDialog.show();
        // The soft keyboard is requested after show so the input field can receive it.
        AppUtil.showSoftInput(editText);
    }

    /**
     * Order matters here. The sort helper, toolbars and back bar come first, because the inflated
     * layout receives mainBar, selectionBar and bottomBarLayout, and titleItem must exist before
     * the browser reports a path.
     */
    private void createMainView() {
        initSortHelper();

        initToolbars();
        initBackBar();
        if (DisplayUtil.isPad()) {
            // Pad and phone inflate different layouts that share the same view ids looked up
            // below.
            rootView = (RelativeLayout) View.inflate(AppController.getInstance().getCompatContext(),
                    R.layout.nui_files_detail_pad, null);
        } else {
            rootView = (RelativeLayout) View.inflate(AppController.getInstance().getCompatContext(),
                    R.layout.nui_files_detail, null);
        }

        titleText = (TextView) rootView.findViewById(R.id.files_title_tv);
        titleBar = rootView.findViewById(R.id.files_title_bar);
        editTitleBar = (ViewGroup) rootView.findViewById(R.id.files_edit_title_bar);
        topBar = (ViewGroup) rootView.findViewById(R.id.files_topbar);
        contentLayout = (ViewGroup) rootView.findViewById(R.id.files_content_ly);
        bottomBar = (ViewGroup) rootView.findViewById(R.id.files_bottombar);
        backButton = (UIThemeImageView) rootView.findViewById(R.id.files_title_back);
        titleText.setText(title);
        topBar.addView(mainBar.getContentView());
        editTitleBar.addView(selectionBar.getContentView());

        bottomBar.addView(bottomBarLayout.getContentView());

        // On pads, tapping the title acts as the back button, but only while that button is
        // visible.
        if (DisplayUtil.isPad()) {
            titleText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (backButton.getVisibility() == View.VISIBLE)
                        backButton.callOnClick();
                }
            });
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // At the root, or without permission, back leaves the files subtab by setting it
                // to -1 and detaching tab 2's page; otherwise the browser navigates.
                if (fileList.getCurrentPath().equals("/") || !CommonUtil.hasStoragePermission()) {
                    AppController.getInstance().getSettings().setFilesSubtab(-1);
                    ((FileSelectionCallback) AppController.getInstance().getHomeView().getTabAt(2))
                            .onPageAttached(null);
                } else {
                    fileList.navigate(true);
                }
            }
        });

        if (DisplayUtil.isPad()) backButton.setThemeIconColorAttr(0);

        viewMode = 1;
        // The browser listener passes selection counts to the bars and path changes to the titles.
        fileList = new FileBrowser(true, false, 3, false, new FileBrowser.FileBrowserListener() {
            @Override
            public void onSelectionChanged(int files, int folders, int syncFolders) {
                // The count shown is files plus folders. Synced folders only affect which actions
                // are enabled.
                updateSelectionCount(files + folders);
                updateToolbarState(files, folders, syncFolders);
                updateSelectAllItem();
            }

            @Override
            public int getDisplayMode() {
                // Reports 1 while the side panel dialog is showing, and 0 otherwise.
                if (popupDialog != null && popupDialog.isShowing()) {
                    return 1;
                }
                return 0;
            }

            @Override
            public boolean isFileSupported(String path) {
                return FileSupportChecker.isSupported(path);
            }

            @Override
            public boolean canSelect(FileRecord record) {
                // Every record may be selected.
                return true;
            }

            // A path whose last segment is "/" counts as the root: the pad back button hides and
            // the page title returns. Otherwise the title is the synced folders label for that
            // exact path, or the segment returned by getLastSegment.
            @Override
            public void onBrowseChanged(String path, String title, boolean navigate) {
                // update title
                if (FileBrowser.getLastSegment(path).equals("/")) {
                    if (DisplayUtil.isPad()) {
                        backButton.setVisibility(View.GONE);
                        rootView.findViewById(R.id.files_title_space1).setVisibility(View.VISIBLE);
                    }
                    titleText.setText(LocalFileModule.this.title);
                    titleItem.setText(LocalFileModule.this.title);
                } else {
                    if (DisplayUtil.isPad()) {
                        backButton.setVisibility(View.VISIBLE);
                        rootView.findViewById(R.id.files_title_space1).setVisibility(View.GONE);
                    }

                    if (path.equals(StoragePaths.getSyncedFoldersPath())) {
                        titleText.setText(FmResource.getString(R.string.sync_folders));
                        titleItem.setText(FmResource.getString(R.string.sync_folders));
                    } else {
                        titleText.setText(FileBrowser.getLastSegment(path));
                        titleItem.setText(FileBrowser.getLastSegment(path));
                    }
                }

                // The new-folder and edit buttons are updated on every browse change.
                updateSyncFolderVisibility(path);
            }
        });
        fileList.setPathBarVisible(false);

        contentLayout.addView(fileList.getRootView());

        // From Android R the panel button requests all-files access. Earlier versions request
        // storage permission only when the feature flag requires it, and hide the panel otherwise.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            permissionListener.onEvent();
            rootView.findViewById(R.id.files_setting_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CommonUtil.requestAllFilesAccess();
                }
            });
        } else {
            if (FeatureFlags.needsStoragePermission()) {
                storageListener.onAction();
                rootView.findViewById(R.id.files_setting_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AppController.getInstance().getActivity().requestStoragePermission(null);
                    }
                });
            } else {
                rootView.findViewById(R.id.files_permission).setVisibility(View.GONE);
            }
        }

        // Runs last because updateTheme needs fileList.
        updateTheme();
    }


    private void initSortHelper() {
        // Restores the last sort order from preferences, defaulting to 0.
        int lastOrder = AppController.getInstance().getPreferences().getInt2(prefsName, sortKeyName, 0);
        sortHelper = new SortController(lastOrder, new SortController.SortChangeListener() {
            @Override
            public void onSortChanged(int order) {
                // Ignores changes reported before the browser exists.
                if (fileList == null) {
                    return;
                }

                // Persists the order, applies it to the browser's sorter, reloads with false and
                // updates both sort labels and their descriptions.
                AppController.getInstance().getPreferences()
                        .putInt2(prefsName, sortKeyName, order);
                fileList.getSorter().setSortType(order);
                fileList.reload(false);
                // update sort labels
                sortLabelItem.setText(sortHelper.sortLabel());
                sortByItem.setText(sortHelper.sortLabel());

                sortLabelItem.setContentDescription2(FmResource.getString(R.string.atb_home_files_sort_by) + sortHelper.sortLabel());
                sortByItem.setContentDescription2(FmResource.getString(R.string.atb_home_files_sort_by) + sortHelper.sortLabel());
            }
        });
    }

    /**
     * Builds three bars: the main top bar, the selection bar for edit mode and the bottom action
     * bar. Each item's tag sends its taps to itemClickListener.
     */
    private void initToolbars() {
        mainBar = new UIBaseBar(AppController.getInstance().getContext());

        viewModeItem = new ToolbarItem(AppController.getInstance().getContext());
        sortItem = new ToolbarItem(AppController.getInstance().getContext());
        sortLabelItem = new ToolbarItem(AppController.getInstance().getContext());
        openSortItem = new ToolbarItem(AppController.getInstance().getContext());

        newFolderItem = new ToolbarItem(AppController.getInstance().getContext());
        editItem = new ToolbarItem(AppController.getInstance().getContext());
        searchItem = new ToolbarItem(AppController.getInstance().getContext());

        viewModeItem.setId(com.zaltero.uiextensions.R.id.local_topbar_view);
        sortItem.setId(com.zaltero.uiextensions.R.id.local_topbar_sort);
        sortLabelItem.setId(com.zaltero.uiextensions.R.id.local_topbar_sort_str);
        openSortItem.setId(com.zaltero.uiextensions.R.id.local_topbar_sort_open);
        newFolderItem.setId(com.zaltero.uiextensions.R.id.local_topbar_new_folder);
        editItem.setId(com.zaltero.uiextensions.R.id.local_topbar_edit);
        searchItem.setId(com.zaltero.uiextensions.R.id.local_topbar_search);

        // contentDescription
        sortItem.setContentDescription2(FmResource.getString(R.string.fm_menu_sort));
        openSortItem.setContentDescription2(FmResource.getString(R.string.fm_menu_sort));
        viewModeItem.setContentDescription2(getViewModeLabel());
        newFolderItem.setContentDescription2(FmResource.getString(R.string.cloud_createfolder_tv));
        editItem.setContentDescription2(FmResource.getString(R.string.atb_convert_select_files));
        searchItem.setContentDescription2(FmResource.getString(R.string.fm_search));

        // icon
        sortItem.setImageResource(R.drawable.nui_ic_fb_sort);
        // sortItem, openSortItem and sortLabelItem carry TAG_SORT_3, TAG_SORT_2 and TAG_SORT_1,
        // which itemClickListener treats the same.
        sortItem.setTag(TAG_SORT_3);
        sortItem.setItemClickListener(itemClickListener);

        openSortItem.setImageResource(R.drawable.nui_down);
        openSortItem.setTag(TAG_SORT_2);
        openSortItem.setItemClickListener(itemClickListener);

        sortLabelItem.setText(sortHelper.sortLabel());
        sortLabelItem.setContentDescription2(FmResource.getString(R.string.atb_home_files_sort_by) + sortHelper.sortLabel());
        sortLabelItem.setTextResId(R.attr.theme_color_text_t4_text);
        sortLabelItem.setTag(TAG_SORT_1);
        sortLabelItem.setItemClickListener(itemClickListener);

        viewModeItem.setImageResource(getViewModeIcon());
        viewModeItem.setTag(TAG_VIEW_MODE);
        viewModeItem.setItemClickListener(itemClickListener);

        newFolderItem.setImageResource(R.drawable.nui_ic_bar_new_folder);
        newFolderItem.setTag(TAG_NEW_FOLDER);
        newFolderItem.setItemClickListener(itemClickListener);

        editItem.setImageResource(R.drawable.nui_ic_fb_edit);
        editItem.setTag(TAG_EDIT);
        editItem.setItemClickListener(itemClickListener);

        searchItem.setImageResource(R.drawable.nui_search);
        searchItem.setTag(TAG_SEARCH);
        searchItem.setItemClickListener(itemClickListener);

        mainBar.insertItem(viewModeItem, IUIBaseBar.ItemPosition.Position_RB);
        // Pads get the single sort icon on the right. Phones get the sort label and its arrow on
        // the left.
        if (DisplayUtil.isPad()) {
            mainBar.insertItem(sortItem, IUIBaseBar.ItemPosition.Position_RB);
        } else {
            mainBar.insertItem(sortLabelItem, IUIBaseBar.ItemPosition.Position_LT);
            mainBar.insertItem(openSortItem, IUIBaseBar.ItemPosition.Position_LT);
        }
        mainBar.insertItem(newFolderItem, IUIBaseBar.ItemPosition.Position_RB);
        mainBar.insertItem(editItem, IUIBaseBar.ItemPosition.Position_RB);
        mainBar.insertItem(searchItem, IUIBaseBar.ItemPosition.Position_RB);

        mainBar.setStartMargin(FmResource.getDimensionPixelSize(R.dimen.ui_list_margin_16));
        mainBar.setBackgroundColorAttr(R.attr.theme_color_background_b1_white);

        selectionBar = new UIBaseBar(AppController.getInstance().getContext());
        selectAllItem = new ToolbarItem(AppController.getInstance().getContext());
        selectionCountItem = new ToolbarItem(AppController.getInstance().getContext());
        doneItem = new ToolbarItem(AppController.getInstance().getContext());

        selectAllItem.setTextSize(DisplayUtil.px2sp(FmResource.getDimension(R.dimen.ui_text_size_body_15sp)));
        selectAllItem.setTag(TAG_SELECT_ALL);
        selectAllItem.setTextResId(R.attr.theme_color_primary_text);
        selectAllItem.setItemClickListener(itemClickListener);
        // Runs before fileList exists, so the null check in updateSelectAllItem sets the "select
        // all" text.
        updateSelectAllItem();

        // A count of zero sets the select-file prompt as the starting text.
        updateSelectionCount(0);

        selectionCountItem.setTypeface(Typeface.DEFAULT_BOLD);
        selectionCountItem.setTextResId(R.attr.theme_color_text_t4_text);
        if (DisplayUtil.isPad()) {
            selectionCountItem.setTextSize(DisplayUtil.px2sp(FmResource.getDimension(R.dimen.ui_text_size_title_20sp)));
        } else {
            selectionCountItem.setTextSize(DisplayUtil.px2sp(FmResource.getDimension(R.dimen.ui_text_size_title_18sp)));
        }

        doneItem.setText(FmResource.getString(com.zaltero.uiextensions.R.string.fx_string_done));
        doneItem.setContentDescription2(FmResource.getString(com.zaltero.uiextensions.R.string.fx_string_done));
        doneItem.setTextSize(DisplayUtil.px2sp(FmResource.getDimension(R.dimen.ui_text_size_body_15sp)));
        doneItem.setTag(TAG_MULTI_SELECT);
        doneItem.setTextResId(R.attr.theme_color_primary_text);
        doneItem.setItemClickListener(itemClickListener);

        // item position depend on screen size
        if (DisplayUtil.isPad()) {
            selectionBar.insertItem(selectAllItem, IUIBaseBar.ItemPosition.Position_RB);
            selectionBar.insertItem(selectionCountItem, IUIBaseBar.ItemPosition.Position_LT);
            selectionBar.insertItem(doneItem, IUIBaseBar.ItemPosition.Position_RB);

            // interval set
            selectionBar.setItemInterval(FmResource.getDimensionPixelSize(R.dimen.ui_list_margin_16));
        } else {
            selectionBar.insertItem(selectAllItem, IUIBaseBar.ItemPosition.Position_LT);
            selectionBar.insertItem(selectionCountItem, IUIBaseBar.ItemPosition.Position_CENTER);
            selectionBar.insertItem(doneItem, IUIBaseBar.ItemPosition.Position_RB);
        }

        selectionBar.setStartMargin(FmResource.getDimensionPixelSize(R.dimen.ui_list_margin_16));
        selectionBar.setEndMargin(FmResource.getDimensionPixelSize(R.dimen.ui_list_margin_16));
        if (DisplayUtil.isPad()) {
            selectionBar.setBackgroundColorAttr(R.attr.theme_color_background_b1_white);
        }

        bottomBarLayout = new BottomBar(AppController.getInstance().getContext());
        mergeItem = new ToolbarItem(AppController.getInstance().getContext());
        moveItem = new ToolbarItem(AppController.getInstance().getContext());
        zipItem = new ToolbarItem(AppController.getInstance().getContext());
        deleteItem = new ToolbarItem(AppController.getInstance().getContext());

        copyItem = new ToolbarItem(AppController.getInstance().getContext());
        uploadItem = new ToolbarItem(AppController.getInstance().getContext());

        mergeItem.setId(com.zaltero.uiextensions.R.id.local_bottombar_merge);
        moveItem.setId(com.zaltero.uiextensions.R.id.local_bottombar_move);
        zipItem.setId(com.zaltero.uiextensions.R.id.local_bottombar_zip);
        deleteItem.setId(com.zaltero.uiextensions.R.id.local_bottombar_delete);

        copyItem.setId(com.zaltero.uiextensions.R.id.local_bottombar_copy);
        uploadItem.setId(com.zaltero.uiextensions.R.id.local_bottombar_upload);

        mergeItem.setContentDescription2(FmResource.getString(R.string.fx_string_merge));
        moveItem.setContentDescription2(FmResource.getString(R.string.fx_string_move));
        zipItem.setContentDescription2(FmResource.getString(R.string.nui_string_zip));
        deleteItem.setContentDescription2(FmResource.getString(R.string.fx_string_delete));

        copyItem.setContentDescription2(FmResource.getString(R.string.fx_string_copy));
        uploadItem.setContentDescription2(FmResource.getString(R.string.cloud_toolbar_more_upload));

        mergeItem.setImageResource(R.drawable.nui_ic_bar_mergepdf);
        mergeItem.setTag(TAG_MERGE);
        mergeItem.setItemClickListener(itemClickListener);

        moveItem.setImageResource(R.drawable.nui_ic_bar_move);
        moveItem.setTag(TAG_MOVE);
        moveItem.setItemClickListener(itemClickListener);

        zipItem.setImageResource(R.drawable.nui_ic_bar_zip);
        zipItem.setTag(TAG_ZIP);
        zipItem.setItemClickListener(itemClickListener);

        deleteItem.setImageResource(R.drawable.nui_ic_file_delete);
        deleteItem.setTag(TAG_DELETE);
        deleteItem.setItemClickListener(itemClickListener);

        copyItem.setImageResource(R.drawable.nui_ic_file_copy);
        copyItem.setTag(TAG_COPY);
        copyItem.setItemClickListener(itemClickListener);

        uploadItem.setImageResource(R.drawable.nui_cloud_upload);
        uploadItem.setTag(TAG_UPLOAD);
        uploadItem.setItemClickListener(itemClickListener);

        // All six actions are inserted in the center position in this order: copy, move, merge,
        // upload, zip, delete.
        bottomBarLayout.insertItem(copyItem, IUIBaseBar.ItemPosition.Position_CENTER);
        bottomBarLayout.insertItem(moveItem, IUIBaseBar.ItemPosition.Position_CENTER);
        bottomBarLayout.insertItem(mergeItem, IUIBaseBar.ItemPosition.Position_CENTER);
        bottomBarLayout.insertItem(uploadItem, IUIBaseBar.ItemPosition.Position_CENTER);
        bottomBarLayout.insertItem(zipItem, IUIBaseBar.ItemPosition.Position_CENTER);
        bottomBarLayout.insertItem(deleteItem, IUIBaseBar.ItemPosition.Position_CENTER);
        bottomBarLayout.setItemInterval(FmResource.getDimensionPixelSize(R.dimen.ui_bottombar_button_margin_phone));

        // When the pad sort button is laid out again while the sort popup is showing, the popup is
        // moved on the main thread to follow the button.
        sortItem.setItemLayoutListener(new IUIBaseBarItem.ItemLayoutListener() {
            @Override
            public void onItemLayout(int centerX, int width, int height, int degree) {
                AppController.getInstance().getToolbar().runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        if (sortHelper.isShowing5()) {
                            sortHelper.updatePosition(sortItem.getContentView());
                        }
                    }
                });
            }
        });
    }

    public boolean isDialogShowing() {
        if (popupDialog != null && popupDialog.isShowing()) {
            return true;
        }

        return false;
    }

    /**
     * Exceptions from dismiss are printed and swallowed.
     */
    public void hideDialog() {
        if (popupDialog != null && popupDialog.isShowing()) {
            try {
                popupDialog.dismiss();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Opens the picker for a copy destination; an empty path does nothing. Under the synced
     * folders path, the copy goes to the localCopyToSyncFolder command with the items in slot 1
     * and the destination in slot 2. Elsewhere each record is copied on a background thread.
     */
    private void showCopyDialog(final List<FileRecord> items) {
        copyMoveDialog = new SyncFolderSelectDialog(
                AppController.getInstance().getActivity(),
                FmResource.getString(R.string.hm_copy_to),
                true,
                false,
                new SyncFolderSelectDialog.FolderSelectCallback() {
                    @Override
                    public void onFolderSelected(final String destFolderPath, String action) {
                        if (CommonUtil.isEmpty(destFolderPath)) {
                            return;
                        }

                        showProgress(AppController.getInstance().getContext().getString(R.string.fm_processing));
                        if (destFolderPath.startsWith(StoragePaths.getSyncedFoldersPath())) {
                            FmParams params = new FmParams();
                            params.setValue(1, items);
                            params.setValue(2, destFolderPath);
                            AppController.getInstance().getBookmarkMgr().execute("localCopyToSyncFolder",
                                    params, new ResultCallback() {
                                        // Only a failed sync copy shows a toast. The progress
                                        // dialog closes either way, and edit mode is left as it
                                        // is.
                                        public void onCopyDone(boolean b, FmParams fmParams, Void oldV, Void newV) {
                                            if (!b) {
                                                AppController.getInstance().getResources();
                                                ToastUtil.show(R.string.nui_failed_copy);
                                            }

                                            dismissProgress();
                                        }

                                        @Override
                                        public void onResult(boolean result, Object resultParams, Object oldV, Object newV) {
                                            onCopyDone(result, (FmParams) resultParams, (Void) oldV, (Void) newV);
                                        }
                                    });
                        } else {
                            AppController.getInstance().getToolbar().runInBackground(new Runnable() {
                                @Override
                                public void run() {
                                    // Each failed copy shows its own toast, and the loop continues
                                    // with the next record.
                                    for (FileRecord item : items) {
                                        if (!FileUtils2.copyFileOrDir(item.path, destFolderPath)) {
                                            AppController.getInstance().getResources();
                                            ToastUtil.show(R.string.nui_failed_copy);
                                        }
                                    }

                                    AppController.getInstance().getToolbar().runOnMain(new Runnable() {
                                        @Override
                                        public void run() {
                                            dismissProgress();

                                            updateEditMode();
                                            updateSelectAllItem();
                                        }
                                    });
                                }
                            });
                        }
                    }
                });

        copyMoveDialog.setFullScreenWithStatusBar();
        copyMoveDialog.setCanceledOnTouchOutside(false);
        copyMoveDialog.showDialog();
    }

    /**
     * Same picker as copy. MoveToCallback handles the choice, moving items one at a time through
     * moveFiles or, for synced folders, copying them and then deleting the sources.
     */
    private void showMoveDialog(final List<FileRecord> items) {
        copyMoveDialog = new SyncFolderSelectDialog(
                AppController.getInstance().getActivity(),
                FmResource.getString(R.string.hm_move_to),
                true,
                false,
                new MoveToCallback(this, items));

        copyMoveDialog.setFullScreenWithStatusBar();
        copyMoveDialog.setCanceledOnTouchOutside(false);
        copyMoveDialog.showDialog();
    }

    ToolbarItem openSortItem;

    /**
     * Reapplies the theme to the empty image and list, an open sort popup, the copy or move
     * picker, and a rebuilt open-file item. It needs fileList, so its first call is at the end of
     * createMainView.
     */
    @Override
    public void updateTheme() {
        fileList.updateEmptyImage();
        fileList.reload(false);
        if (sortHelper != null && sortHelper.isShowing5()) {
            sortHelper.refreshItems();
        }

        if (copyMoveDialog != null) {
            copyMoveDialog.updateTheme();
        }

        initOpenFileItem();
    }

    /**
     * Leaves edit mode, browses to the folder and brings tab 2 with files subtab 1 forward.
     * updateEditMode runs last to bring the bars in line. Nothing happens before the browser
     * exists.
     */
    public void openFolder(String folder) {
        if (fileList != null) {
            multiSelect = false;
            fileList.browse(folder);

            // show files window
            AppController.getInstance().getHomeView().setCurrentTab(2);
            AppController.getInstance().getSettings().setFilesSubtab(1);
            ((FileSelectionCallback) AppController.getInstance().getHomeView().getTabAt(2)).onItemChecked(4);
            ((FileSelectionCallback) AppController.getInstance().getHomeView().getTabAt(2))
                    .onPageAttached(rootView);

            updateEditMode();
        }
    }

    /**
     * Mode 1 shows the thumbnail icon and any other mode the list icon. getViewModeLabel pairs
     * with it the same way.
     */
    private int getViewModeIcon() {
        if (viewMode == 1) {
            return R.drawable.nui_ic_bar_thumbnail;
        }
        return R.drawable.nui_ic_bar_list;
    }

    private String getViewModeLabel() {
        if (viewMode == 1) {
            return FmResource.getString(R.string.atb_home_files_liststyle_grid);
        }
        return FmResource.getString(R.string.atb_home_files_liststyle_list);
    }

    /**
     * Posted to the main thread so the background move chain can end edit mode.
     */
    void exitEditMode() {
        AppController.getInstance().getToolbar().runOnMain(new Runnable() {
            @Override
            public void run() {
                multiSelect = false;
                updateEditMode();
                updateSelectAllItem();
            }
        });
    }

    /**
     * Moves items[index] into folder, then continues with index + 1; the last item ends edit mode.
     * index must be a valid position in items. It runs on the caller's thread, which in the code
     * shown is a runInBackground thread.
     */
    final void moveFiles(final int index, final List<FileRecord> items, final String folder) {
        updateProgressMessage(index, items.size());
        final String filePath = items.get(index).path;
        // If the destination already holds a file with that name, the chain pauses. MoveFileTask
        // shows the replace prompt on the main thread, and the chain resumes from MoveFileRunnable
        // or ends if replacement is declined.
        boolean file = (new File(folder + File.separator + FileUtils2.getFileName(filePath))).exists();
        if (file) {
            AppController.getInstance().getToolbar().runOnMain(new MoveFileTask(this, filePath, folder, index, items));
        } else {
            // A failed move shows a toast with the file name, and the chain still continues.
            if (!FileUtils2.moveFileOrDir(filePath, folder)) {
                AppController.getInstance().getResources();
                ToastUtil.show(FmResource.getString(
                        R.string.nui_failed_move) + " : " + FileUtils2.getFileName(filePath));
            }

            // For example, with 3 items, indices 0, 1 and 2 are moved by nested calls, and index 2
            // ends edit mode.
            if (index + 1 == items.size()) {
                exitEditMode();
            } else {
                moveFiles(index + 1, items, folder);
            }
        }
    }

    public OpenFileBoard getSidePanel() {
        return sidePanel;
    }

}
