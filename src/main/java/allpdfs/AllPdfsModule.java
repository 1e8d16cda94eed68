/*
 * Builds the page shown in tab 1 of the home view, which lists every PDF found on the device
 * either as a linear list or as a thumbnail grid, and keeps that page in step with scan results
 * and file events. Scan batches from SearchService arrive through the action registered under
 * "allpdfs_search_service". Those batches, along with removal, rename and rescan events from
 * searchListener, become messages for the main-looper handler, which appends to, removes from and
 * renames records in fileList and thumbList and then notifies the adapters. Both views share
 * itemCallback, which reads whichever list belongs to the visible view. loadModule must run before
 * onAppReady, because it builds the views, adapters, moreButton and viewHelper that onAppReady
 * wires up; unloadModule removes the listeners registered under the same Build and FeatureFlags
 * checks.
 */
package allpdfs;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.module.AppController;
import app.module.AppModule;

import theme.ThemeUtil2;

import dialog.BaseDialog;

import filelist.FileListCallback;

import com.zaltero.mobile.pdf.lite.R;
import com.zaltero.sdk.pdf.PDFDoc;
import com.zaltero.uiextensions.utils.AppDisplay;
import com.fx.app.event.ActionListener;
import com.fx.app.event.ActivityListener;
import com.fx.app.event.AppEventListener;
import com.fx.app.event.DocEventListener2;
import com.fx.app.event.PanelListener;
import com.fx.app.event.SimpleListener;
import com.fx.app.event.ZoomListener;
import com.fx.app.ui.WelcomeTab;
import com.fx.app.ui.ToolbarCallback;
import com.fx.app.ui.ToolbarCallbackExtension;
import com.fx.data.FmParams;
import com.fx.data.ResultCallback;
import com.fx.data.ResultHandlerBase;
import com.fx.module.allpdfs.SearchService;
import com.fx.module.cloud.CloudModule;
import com.fx.uicontrol.filelist.FmLinearLayoutManager;
import com.fx.uicontrol.filelist.imp.FmFileThumbAdapter;
import com.fx.uicontrol.filelist.imp.FmRecyclerFileAdapter;
import com.fx.uicontrol.filelist.imp.FmRecyclerFileListAdapter;
import com.fx.uicontrol.toolbar.ToolbarItem;
import com.fx.util.res.FmResource;

import app.dispatch.ActionHandler;

import ui.DisplayUtil;

import config.FeatureFlags;

import app.files.FileRecord;
import app.files.HomeFileSelectView;
import app.files.StarredFolders;

import storage.UriUtils;
import app.file.FileUtils2;
import app.file.StoragePaths;

import app.history.HistoryManager;

import app.log.AppLog;

import app.recent.ViewModeMenu;

import app.cloud2.CloudPermissions;

import app.ui.support.CommonUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Page state lives in instance fields. The two RecyclerViews are switched by visibility, and
 * whichever one is VISIBLE decides whether the click, data-source, edit-mode and config-change
 * code works on fileList or on thumbList.
 */
public class AllPdfsModule extends AppModule.ModuleBase {
    RecyclerView listView;
    FmRecyclerFileAdapter listAdapter;
    ViewGroup rootView;
    RecyclerView thumbView;
    FmFileThumbAdapter thumbAdapter;
    ToolbarItem moreButton;
    BaseDialog loadingDialog;
    ActivityListener lifecycleListener;
    HomeFileSelectView viewHelper;
    private ViewModeMenu popupMenu;
    /**
     * True while the multi-select view built by viewHelper is showing. It is set in enterEditMode
     * and cleared by onDone on pads or by the key-press path, and it is read to decide whether key
     * presses and config changes must deal with that view.
     */
    private boolean inEditMode;
    /**
     * Raw column count from the last computeSpanCount call. It stays 0 until grid mode has been
     * laid out once and can be 0 on narrow screens, while the grid itself is given at least 1.
     */
    private int spanCount;
    private int itemWidth;
    private final StarredFolders fileInfoHelper = new StarredFolders();
    /**
     * Main-looper handler. Listener events and scan batches are turned into messages and sent
     * here, so list edits and adapter notifications run on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AppLog.debug("suyu", "handleMessage! : " + msg.what);
            switch (msg.what) {
                // Scan batch: records are appended, not replaced, which is why startSearch clears
                // both lists before starting the service. For example, batches of 10 and then 5
                // records leave 15 in fileList.
                case 11002:
                    AppLog.debug("suyu", "handle : MSG_UPDATE_PDFs");
                    if (msg.obj instanceof FileRecord[]) {
                        FileRecord[] list = (FileRecord[]) msg.obj;
                        Collections.addAll(fileList, list);
                        addThumbItems(list);
                        AppLog.debug("suyu", "list size:  " + fileList.size());
                        // The empty view follows fileList, not thumbList. A batch made only of
                        // type 5 records therefore hides it even though the grid stays empty.
                        if (fileList.size() > 0) {
                            setEmptyVisible(false);
                        } else {
                            setEmptyVisible(true);
                        }

                        // Both adapters are notified, since addThumbItems also grew thumbList.
                        synchronized (listAdapter) {
                            listAdapter.notifyDataSetChanged();
                            thumbAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
                // Reached from searchListener.onRename; the whole folder is rescanned and msg.obj
                // is not read.
                case 11003: {
                    startSearch();
                }
                break;
                case 11005: {
                    String path = (String) msg.obj;
                    // Removes only the first record with this path, and the loop breaks at once so
                    // the iterator is not used after the removal. The same record is also removed
                    // from thumbList.
                    for (FileRecord item : fileList) {
                        if (item.path.equals(path)) {
                            fileList.remove(item);
                            thumbList.remove(item);
                            break;
                        }
                    }
                    synchronized (listAdapter) {
                        listAdapter.notifyDataSetChanged();
                        thumbAdapter.notifyDataSetChanged();
                    }
                }
                break;
                case 11006: {
                    // msg.obj is the two-element list built in onSwitch: index 0 is the new path
                    // and index 1 is the old one.
                    String newPath = (String) ((List) msg.obj).get(0);
                    String oldPath = (String) ((List) msg.obj).get(1);
                    for (FileRecord item : fileList) {
                        if (item.path.equals(oldPath)) {
                            item.path = newPath;
                            // Type 5 records take the full new path as folder, while others take
                            // only the file name from FileUtils2. The same object is held in
                            // thumbList, so the grid sees the rename too.
                            if (item.type == 5) {
                                item.folder = newPath;
                            } else {
                                item.folder = FileUtils2.getFileName(newPath);
                            }
                            break;
                        }
                    }
                    synchronized (listAdapter) {
                        listAdapter.notifyDataSetChanged();
                        thumbAdapter.notifyDataSetChanged();
                    }
                }
                break;
                case 11009:
                    // Copies the created and modified times from the local-files history onto the
                    // first record with a matching path. Only listAdapter is notified here.
                    String path = (String) msg.obj;
                    if (!path.startsWith(StoragePaths.getFilesPath())) {//do not update file info while opening from apps dir
                        // A cloud URI is replaced by its local copy path when storage permission
                        // is granted and a non-empty path comes back, so both the history lookup
                        // and the record match use that path.
                        if (UriUtils.isCloudUri(path) && CommonUtil.hasStoragePermission()) {
                            String tmp  = UriUtils.getCloudLocalPath(path);
                            if(!CommonUtil.isEmpty(tmp)) {
                                path = tmp;
                            }
                        }
                        HistoryManager.HistoryItem item = AppController.getInstance().getLocalFiles().find(path);
                        if (item != null) {
                            for (FileRecord r : fileList) {
                                if (item.getPath().equals(r.path)) {
                                    r.createdTime = item.createdTime;
                                    r.modifiedTime = item.modifiedTime;
                                    break;
                                }
                            }

                            synchronized (listAdapter) {
                                listAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                    break;
            }
        }
    };
    /**
     * Every scanned record, in arrival order; this list backs the list view.
     */
    private List<FileRecord> fileList = new ArrayList<>();
    /**
     * Holds the same record objects as fileList minus type 5 entries and backs the grid. Both
     * lists must be changed together, as the handler cases do.
     */
    private List<FileRecord> thumbList = new ArrayList<>();
    private DocEventListener2 docEventListener = new DocEventListener2() {
        public void onDocWillOpen() {
        }

        // Opening a document closes the phone edit dialog, which loadingDialog holds, if it is
        // still up.
        public void onDocOpened(PDFDoc document, int errCode) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }

        public void onDocWillSave(PDFDoc document) {
        }

        public void onDocSaved(PDFDoc document, int errCode) {
        }

        public void onDocWillClose(PDFDoc document) {
            // When a document with a reader file path is about to close, any pending 11009
            // timestamp refresh is dropped; otherwise the list is just redrawn.
            if (document != null && !CommonUtil.isEmpty(AppController.getInstance().getReader().getViewCtrl().getFilePath())) {
                handler.removeMessages(11009);
            } else {
                listAdapter.notifyDataSetChanged();
            }
        }

        public void onDocClosed(PDFDoc document, int errCode) {
        }

        public void onDocLoading(PDFDoc document, int errCode) {
        }
    };
    /**
     * Registered through the analytics listener slot. Apart from onOpen, each event is forwarded
     * to the handler as a message code instead of touching the lists directly.
     */
    private PanelListener searchListener = new PanelListener() {
        public void onUpdate(boolean res, String status, String path, String name) {
        }

        public void onSwitch(boolean bJBIG2, String jbig2, String xfa) {
            // Whatever the parameter names suggest, jbig2 is sent as the new path and xfa as the
            // old path, in the order case 11006 reads them.
            Message msg = new Message();
            msg.what = 11006;
            msg.arg1 = bJBIG2 ? 1 : 0;
            List<String> list = new ArrayList<>();
            list.add(jbig2);
            list.add(xfa);
            msg.obj = list;
            handler.sendMessage(msg);
        }

        public void onReset() {
        }

        public void onRename(String path) {
            Message msg = new Message();
            msg.what = 11003;
            msg.obj = path;
            handler.sendMessage(msg);
        }

        public void onOpen(String path) {
            // Unlike the other events, this one runs on the caller's thread: it refreshes the tag
            // of the first record with a matching path from fileInfoHelper and redraws only the
            // list view.
            for (FileRecord r : fileList) {
                if (r.path.equals(path)) {
                    r.id = fileInfoHelper.tagOf(path);
                    listAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }

        public void onClose(String path) {
        }

        public void onSelect(String path) {
            // Cloud files are ignored; any other path is removed from both lists through message
            // 11005.
            if (CloudModule.isCloudFile(path)) return;
            Message msg = new Message();
            msg.what = 11005;
            msg.obj = path;
            handler.sendMessage(msg);
        }

    };
    /**
     * Both permission listeners only re-evaluate the permission banner. loadModule registers this
     * one on Android R and later, and permissionListener2 below R when FeatureFlags is enabled.
     */
    private SimpleListener permissionListener = new SimpleListener() {
        @Override
        public void onEvent() {
            refreshPermissionView();
        }
    };
    private ActionListener permissionListener2 = new ActionListener() {
        @Override
        public void onAction() {
            refreshPermissionView();
        }
    };
    /**
     * Preference file and key holding the view mode: 1 for list, 2 for grid, with 1 as the default
     * when nothing has been saved.
     */
    private final String prefName = "SP_NAME_ALLPDFS";
    private final String viewModeKey = "VIEW_MODE";

    /**
     * Type 5 records are left out of the grid, so thumbList can be shorter than fileList and the
     * same index can point to different records in the two lists.
     */
    private void addThumbItems(FileRecord[] list) {
        for (FileRecord item : list) {
            if (item.type == 5) {
                continue;
            }
            thumbList.add(item);
        }
    }

    /**
     * Shared by both adapters. getDataSource and onItemClick pick the list with the same
     * visibility test, so a click index matches the rows the active adapter shows.
     */
    private FileListCallback itemCallback = new FileListCallback() {
        @Override
        public boolean onItemClick(int index) {
            // If the secondary permission check (with true passed in) fails, the method returns
            // false and the click is left unhandled.
            if (!CloudPermissions.checkSecondaryPermission(true)) return false;
            List<FileRecord> sourceData = thumbView.getVisibility() == View.VISIBLE ? thumbList : fileList;
            // An index past the end, such as a click that arrives after startSearch has cleared
            // the lists, is consumed without opening anything.
            if (index >= sourceData.size()) return true;
            FileRecord record = sourceData.get(index);
            AppController.getInstance().getReader().openDocument(record.path, null);
            return true;
        }

        @Override
        public boolean onItemChecked(boolean select, int index, FileRecord record) {
            return true;
        }

        @Override
        public boolean isMultiSelect() {
            return false;
        }

        @Override
        public boolean isEditMode() {
            return false;
        }

        @Override
        public int getColumnCount() {
            // Pads get 2 columns, other devices get 1.
            return DisplayUtil.isPad() ? 2 : 1;
        }

        @Override
        public List getDataSource() {
            return thumbView.getVisibility() == View.VISIBLE ? thumbList : fileList;
        }

        @Override
        public int getSortMode() {
            return 0;
        }

        @Override
        public void onPathChanged(String path) {

        }

        @Override
        public View getItemView(int index) {
            return null;
        }

        @Override
        public int getIconRes(String key) { return 0; }
    };

    /**
     * Only builds lifecycleListener; onAppReady registers it and unloadModule removes it.
     */
    public AllPdfsModule() {
        lifecycleListener = new ActivityListener() {
            @Override
            public void onActivityAttach(Activity act) {
            }

            @Override
            public void onActivityResult(Activity activity, int i, int i1, Intent intent) {
            }

            @Override
            public void onConfigChanged(Activity activity, Configuration newConfig) {
                // The work waits 200 ms before reading widths. On pads in grid mode,
                // setViewMode(2) recomputes the spans for the new width, which also scrolls to the
                // top and saves mode 2. An open edit view then gets the new raw spanCount.
                AppController.getInstance().getToolbar().runOnMainDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (AppDisplay.isPad()) {
                            if (thumbView.getVisibility() == View.VISIBLE) {
                                setViewMode(2);
                                if (inEditMode) {
                                    viewHelper.setColumnCount(spanCount);
                                }
                            } else {
                                listAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }, 200L);
            }

            @Override
            public boolean onKeyDown(Activity activity, int i, KeyEvent keyEvent) {
                // Acts only when tab 1 is current and holds exactly one item. A key press while in
                // edit mode leaves edit mode by detaching the attached page and is consumed by
                // returning true.
                int current = AppController.getInstance().getHomeView().getCurrentTab();
                if (current != 1) {
                    return false;
                }
                if (AppController.getInstance().getHomeView().getTabAt(1).getItemCount() != 1) {
                    return false;
                }
                if (inEditMode) {
                    inEditMode = false;
                    ((WelcomeTab) AppController.getInstance().getHomeView().getTabAt(1)).onPageAttached(null);
                    return true;
                }
                return false;
            }
        };
    }

    // Stores the full item width (thumb + margin + 4dp) and the raw column count; returns at least 1 column.
    private int computeSpanCount(int thumbWidth) {
        ToolbarCallback callback = (ToolbarCallbackExtension) AppController.getInstance().getHomeView().getTabAt(1);
        int parentWidth;
        // Pads use the screen width minus the layout width of the left navigation bar. Phones use
        // the tab root's measured width, falling back to the screen width when that measures 0
        // before the first layout.
        if (AppDisplay.isPad()) {
            int navWidth = AppController.getInstance().getHomeView().getRootView().findViewById(R.id.home_left_nav_bar_rl).getLayoutParams().width;
            parentWidth = DisplayUtil.getScreenWidth() - navWidth;
        } else {
            parentWidth = callback.getRootView().getMeasuredWidth();
            if (parentWidth == 0) parentWidth = DisplayUtil.getScreenWidth();
        }

        int m28 =FmResource.getDimensionPixelSize(R.dimen.ui_content_margin);
        itemWidth = thumbWidth + m28 + DisplayUtil.dp2px(4f);
        // Example at 2x density: parent 1080, margin 32, dp2px(4) = 8, dp2px(24) = 48 and thumb
        // 300 give itemWidth 340, so (1080 - 32 - 48) / 340 = 2 columns. A parent narrower than
        // one item gives 0, which the return lifts to 1.
        spanCount = (parentWidth - m28 - DisplayUtil.dp2px(24)) / itemWidth;
        return Math.max(1, spanCount);
    }

    private void refreshPermissionView() {
        // With storage permission, the banner is hidden and a rescan starts; without it, the
        // banner is shown. The null check only guards the banner, so startSearch still runs before
        // inflation.
        if (CommonUtil.hasStoragePermission()) {
            if (rootView != null) rootView.findViewById(R.id.allpdfs_permission).setVisibility(View.GONE);
            startSearch();
        } else {
            if (rootView != null) rootView.findViewById(R.id.allpdfs_permission).setVisibility(View.VISIBLE);
        }

    }

    /**
     * Hands viewHelper the active list, its first visible position, the mode (1 for list, 2 for
     * grid) and the raw spanCount, so the selection view opens where the user was scrolled.
     */
    private void enterEditMode() {
        inEditMode = true;
        List<FileRecord> sourceData = fileList;
        int viewMode = 1;
        int scrollPos = ((FmLinearLayoutManager) listView.getLayoutManager()).findFirstVisibleItemPosition();
        if (thumbView.getVisibility() == View.VISIBLE) {
            sourceData = thumbList;
            viewMode = 2;
            scrollPos = ((GridLayoutManager) thumbView.getLayoutManager()).findFirstVisibleItemPosition();
        }

        // On pads the selection view is embedded in tab 1. On phones it goes into a full-screen
        // dialog kept in loadingDialog, which onDone, onDocOpened and non-type-1 zoom events
        // dismiss.
        if (DisplayUtil.isPad()) {
            viewHelper.setDataSource(sourceData, scrollPos, viewMode, spanCount);
            ((WelcomeTab) AppController.getInstance().getHomeView().getTabAt(1)).onPageAttached(viewHelper.getContentView());
        } else {
            loadingDialog = new BaseDialog(AppController.getInstance().getActivity());
            loadingDialog.setFullScreenWithStatusBar();
            loadingDialog.setButton(0L);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setDismissListener(null);
            viewHelper.setDataSource(sourceData, scrollPos, viewMode, spanCount);
            loadingDialog.setContentView(viewHelper.getContentView());
            loadingDialog.show();
        }
    }

    private void setViewMode(int mode) {
        // The mode is saved first, so the menu and later sessions see it. Any value other than 1
        // is treated as grid.
        AppController.getInstance().getPreferences().putInt2(prefName, viewModeKey, mode);
        if (mode == 1) {
            listView.scrollToPosition(0);
            listView.setVisibility(View.VISIBLE);
            thumbView.setVisibility(View.GONE);
        } else {
            // This local spanCount hides the field: computeSpanCount stores the raw count in the
            // field, while the grid gets the value clamped to at least 1.
            int spanCount;
            if (DisplayUtil.isPad()) {
                spanCount = computeSpanCount(FmResource.getDimensionPixelSize(R.dimen.ui_thumb_image_width_pad));
            } else {
                spanCount = computeSpanCount(FmResource.getDimensionPixelSize(R.dimen.ui_thumb_image_width_phone));
            }
            ((GridLayoutManager) thumbView.getLayoutManager()).setSpanCount(spanCount);
            thumbView.scrollToPosition(0);
            listView.setVisibility(View.GONE);
            thumbView.setVisibility(View.VISIBLE);
        }
    }

    private void setEmptyVisible(boolean visible) {
        // Needs rootView, so it can only run after loadModule.
        rootView.findViewById(R.id.allpdfs_empty).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void startSearch() {
        // The secondary permission check is made without prompting (false passed in); if it fails,
        // no scan starts.
        if (!CloudPermissions.checkSecondaryPermission(false)) return;

        // On Android R and later the service starts with no runtime request, since the banner's
        // button asks for all-files access instead. Earlier versions first ask for read and write
        // storage. Both paths clear the lists without notifying the adapters, so old rows stay
        // drawn until the first batch arrives.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            fileList.clear();
            thumbList.clear();
            Intent intent = new Intent(AppController.getInstance().getActivity(), SearchService.class);
            AppController.getInstance().getActivity().startService(intent);
        } else {
            AppLog.debug("suyu", "startSearch");
            String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
            AppController.getInstance().getActivity().checkAndRequestPermissions(permissions, false, FmResource.getString(R.string.nui_allpdfs), new ResultHandlerBase<Void, Void, Void>() {
                @Override
                public void onResult(boolean granted, Void param1, Void param2, Void param3) {
                    if (granted) {
                        fileList.clear();
                        thumbList.clear();
                        // start scan files
                        Intent intent = new Intent(AppController.getInstance().getActivity(), SearchService.class);
                        AppController.getInstance().getActivity().startService(intent);
                    } else {
                        // A denial is only logged; the lists are left as they were.
                        AppLog.debug("suyu", "checkPermissions: READ_EXTERNAL_STORAGE denied.");
                    }
                }
            });
        }
    }

    @Override
    public String getName() {
        return "AllPdfs";
    }

    @Override
    public void onAppReady() {
        updateTheme();
        FmParams params = new FmParams();
        params.setValue(0, 1);

        // A rescan runs whenever polling starts. On screen open, a rescan runs only when this is
        // not the first run and storage permission is held.
        AppController.getInstance().getEventMgr().addScreenListener(new AppEventListener.AppEventAdapter() {
            @Override
            public void onScreenOpened() {
                // Once the startup page (and its permission step) is done, a run past the first permission check rescans here.
                if (!AppController.getInstance().getVersionInfo().isFirstRun() && CommonUtil.hasStoragePermission()) {
                    startSearch();
                }
            }

            @Override
            public void onPollingStarted() {
                startSearch();
            }
        });
        AppController.getInstance().getEventMgr().addViewportListener(new ZoomListener.ZoomListenerAdapter() {
            @Override
            public void onZoomStart(int type, int state) {
                // Type 1 events add moreButton to tab 1's toolbar when state is 1 and remove it
                // otherwise. Any other type closes the phone edit dialog or, on pads in edit mode,
                // detaches the edit page.
                if (type == 1) {
                    ToolbarCallback toolbar = AppController.getInstance().getHomeView().getTabAt(1);
                    if (state == 1) {
                        toolbar.onItemUpdated(moreButton);
                    } else {
                        toolbar.onItemRemoved(moreButton);
                    }
                } else {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    if (DisplayUtil.isPad() && inEditMode) {
                        ((WelcomeTab) AppController.getInstance().getHomeView().getTabAt(1)).onPageAttached(null);
                    }
                }
            }
        });
        // Each click builds a new ViewModeMenu that shows the saved mode (default 1) as current.
        // Mode 3 dismisses the menu and opens edit mode; any other mode switches the view.
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupMenu = new ViewModeMenu(new ViewModeMenu.OnModeSelectedListener() {
                    @Override
                    public void onModeSelected(int mode) {
                        if (mode == 3) {
                            popupMenu.dismiss();
                            enterEditMode();
                        } else {
                            setViewMode(mode);
                        }
                    }
                });
                popupMenu.show(moreButton.getContentView(), 3, AppController.getInstance().getPreferences().getInt2(prefName, viewModeKey, 1));
            }
        });
        AppController.getInstance().getEventMgr().addActivityResultListener(lifecycleListener);
        AppController.getInstance().getEventMgr().addDocEventListener(docEventListener);

        // Restores the saved view mode; this needs the views built in loadModule.
        setViewMode(AppController.getInstance().getPreferences().getInt2(prefName, viewModeKey, 1));

        // Scan results return through this registered action: params slot 1 holds a FileRecord[]
        // batch, which is posted to the main handler as 11002. A null batch is dropped, and the
        // action returns 0 in both cases.
        AppController.getInstance().getBookmarkMgr().register("allpdfs_search_service", new ActionHandler() {
            @Override
            public int handle(FmParams params, ResultCallback callback) {
                FileRecord[] list = (FileRecord[]) params.getValue(1);
                if (list != null) {
                    handler.obtainMessage(11002, list).sendToTarget();
                }
                return 0;
            }
        });
    }

    @Override
    public boolean loadModule() {
        rootView = (ViewGroup) View.inflate(AppController.getInstance().getCompatContext(), R.layout.nui_allpdfs, null);
        listView = (RecyclerView) rootView.findViewById(R.id.allpdfs_list_view);
        // Both adapters share itemCallback, which supplies their data according to which view is
        // visible.
        listAdapter = new FmRecyclerFileListAdapter(itemCallback);
        listView.setAdapter(listAdapter);
        thumbView = (RecyclerView) rootView.findViewById(R.id.allpdfs_thumb_view);
        thumbAdapter = new FmFileThumbAdapter(itemCallback);
        thumbView.setAdapter(thumbAdapter);
        if (listView.isFocusable()) listView.setFocusable(false);
        FmLinearLayoutManager listLayoutManager = new FmLinearLayoutManager(AppController.getInstance().getContext());
        listView.setLayoutManager(listLayoutManager);
        // The grid starts with 2 spans; setViewMode replaces this with computeSpanCount's result.
        GridLayoutManager thumbLayoutManager = new GridLayoutManager(AppController.getInstance().getContext(), 2);
        thumbView.setLayoutManager(thumbLayoutManager);
        ToolbarCallback callback = AppController.getInstance().getHomeView().getTabAt(1);
        // Registers rootView as the page of tab 1.
        callback.onMenuItem(1, FmResource.getString("", R.string.nui_allpdfs), rootView);
        moreButton = new ToolbarItem(AppController.getInstance().getContext(), R.drawable.nui_ic_list_more);
        moreButton.setTag(3);
        moreButton.setContentDescription2(FmResource.getString(com.zaltero.uiextensions.R.string.atb_more_actions));

        AppController.getInstance().getEventMgr().addAnalyticsListener(searchListener);
        AppController.getInstance().getEventMgr().addDocEventListener(docEventListener);

        // Below R, the banner is used only when FeatureFlags is enabled: it is refreshed on
        // cleanup events and right away, and its button opens the app settings. From R on, it is
        // refreshed on ready events and right away, and its button requests all-files access.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            if (!FeatureFlags.isEnabled()) {
                rootView.findViewById(R.id.allpdfs_permission).setVisibility(View.GONE);
            } else {
                AppController.getInstance().getEventMgr().addCleanupListener(permissionListener2);
                permissionListener2.onAction();
                rootView.findViewById(R.id.allpdfs_setting_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AppController.getInstance().getActivity().openAppSettings();
                    }
                });
            }
        } else {
            AppController.getInstance().getEventMgr().addReadyListener(permissionListener);
            permissionListener.onEvent();
            rootView.findViewById(R.id.allpdfs_setting_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CommonUtil.requestAllFilesAccess();
                }
            });
        }

        // onDone ends edit mode: on pads it clears inEditMode and detaches the page, and on phones
        // it dismisses the dialog.
        viewHelper = new HomeFileSelectView(1, new HomeFileSelectView.SelectionListener() {
            public void onDeleteItems(List list) {
            }

            public void onDone() {
                if (DisplayUtil.isPad()) {
                    inEditMode = false;
                    ((WelcomeTab) AppController.getInstance().getHomeView().getTabAt(1)).onPageAttached(null);
                } else {
                    loadingDialog.dismiss();
                }
            }
        });

        return true;
    }

    @Override
    public boolean unloadModule() {
        // Removal uses the same Build and FeatureFlags checks as registration, so each listener is
        // removed under the condition that added it.
        AppController.getInstance().getEventMgr().removeActivityResultListener(lifecycleListener);
        AppController.getInstance().getEventMgr().removeAnalyticsListener(searchListener);
        AppController.getInstance().getEventMgr().removeDocEventListener(docEventListener);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            AppController.getInstance().getEventMgr().removeReadyListener(permissionListener);
        }
        if (FeatureFlags.isEnabled()) AppController.getInstance().getEventMgr().removeCleanupListener(permissionListener2);
        return true;
    }

    @Override
    public void updateTheme() {
        // Returns early until loadModule has inflated rootView, then picks the dark or light
        // empty-state image to match the current theme.
        if (rootView == null) {
            return;
        }
        ImageView imageView = (ImageView) rootView.findViewById(R.id.allpdfs_empty_iv);
        if (ThemeUtil2.isDarkMode()) {
            imageView.setImageResource(R.drawable.nui_ic_no_recently_purple_dark);
        } else {
            imageView.setImageResource(R.drawable.nui_ic_no_recently_purple);
        }
    }

}
