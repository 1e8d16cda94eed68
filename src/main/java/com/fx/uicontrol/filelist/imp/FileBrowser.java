/*
 * Shows a folder browser view that lists local storage folders and supported files, or the app's
 * synced cloud folders, as either a single-column list or a thumbnail grid, and tracks which
 * entries the user has checked. Navigation calls (navigate, browse, reload and the item-click
 * callback) fill the shared items list through loadLocalFiles or loadCloudFiles and sort it with
 * the sort mode stored in preferences. notifyDataChanged then refreshes both adapters on the main
 * thread. Both adapters read items through one FileListCallback, whose check handler updates
 * selectedFiles, selectedFolders and the zip count and reports them to the FileBrowserListener.
 * The host supplies that listener and forwards file system change events to the onFile* and
 * onPathChanged methods, so the current folder is re-read when it is affected.
 */
package com.fx.uicontrol.filelist.imp;

import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zaltero.mobile.pdf.lite.R;
import com.zaltero.uiextensions.utils.AppDisplay;
import com.zaltero.uiextensions.utils.AppUtil;
import com.fx.app.ui.FileSelectionCallback;
import com.fx.data.FmParams;
import com.fx.uicontrol.filelist.FmLinearLayoutManager;
import com.fx.uicontrol.theme.UIThemeRefreshLayout;
import com.fx.util.res.FmResource;

import theme.ThemeUtil2;
import filelist.FileListCallback;
import filelist.FileSorter;
import app.files.FileRecord;
import app.files.StarredFolders;
import app.features.FileSupportChecker;
import app.module.AppController;
import toast.ToastUtil;
import app.sync.CloudFile;
import app.sync.SyncFileUtils;
import app.sync.SyncFolderManager;
import ui.DisplayUtil;
import app.log.AppLog;
import app.file.FileUtils2;
import app.file.StoragePaths;
import app.cloud2.CloudPermissions;
import app.ui.support.CommonUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Loading runs on whichever thread calls browse, while adapter refreshes are posted through the
 * toolbar's runOnMain, so the adapters read the items list after it has been replaced.
 */
public class FileBrowser {
    private View rootView;
    private View emptyView;
    private ImageView emptyImage;
    private RelativeLayout listLayout;
    private RecyclerView listRecycler;
    private RelativeLayout thumbLayout;
    private RecyclerView thumbRecycler;
    private View pathBar;
    /**
     * Local path shown now. "/" stands for the list of storage roots, and a path under the synced
     * folders root makes browse load cloud items instead of files.
     */
    private String currentPath;
    /**
     * Path under the synced folders root built from cloud ids (item.preview) rather than names. It
     * is extended on each cloud folder click, trimmed with parentPath on back, and reset to the
     * synced root by browse.
     */
    private String syncBrowsePath;
    /**
     * A value of 1 shows the linear list; any other value shows the thumbnail grid.
     */
    private int viewMode;
    private boolean multiSelect;
    private boolean singleSelect;
    /**
     * Chooses which numeric type code is stored on loaded records (for example 3, 18 or 10 for
     * local folders); the click and check handlers branch on those codes.
     */
    private int fileMode;
    boolean showSyncFolders = false;
    /**
     * abstract operation File/Folder of current display
     */
    List<FileRecord> items = new ArrayList<>();
    /**
     * abstract operation File of selected by user
     */
    private final List<FileRecord> selectedFiles = new ArrayList<>();
    /**
     * abstract operation Folder of selected by user
     */
    private final List<FileRecord> selectedFolders = new ArrayList<>();
    /**
     * Number of checked files whose FileUtils2.getFileName result equals "zip" ignoring case; it
     * is reported to the listener together with the sizes of the two selection lists.
     */
    private int selectedZipCount = 0;
    private FileSorter sorter;
    private boolean allSelected;
    /**
     * Thumbnail cell width in pixels from the last computeColumnCount call.
     */
    private int cellWidth;
    /**
     * initViews must run before setViewMode and navigate because both use the inflated layouts and
     * adapters. The browser then opens the app's own storage folder in list mode.
     */
    public FileBrowser(boolean showSyncFolder, boolean mExport, int fileMode, boolean singleSelect, FileBrowserListener listener) {
        multiSelect = mExport;
        this.fileMode = fileMode;
        this.singleSelect = singleSelect;
        this.showSyncFolders = showSyncFolder;
        this.listener = listener;
        this.sorter = new FileSorter();

        initViews();
        mHelper = new StarredFolders();
        setViewMode(1);

        currentPath = StoragePaths.getZalteroPath();
        navigate(false);
    }

    /**
     * Cuts at the last slash: "/a/b" gives "/a", while "/a" and a path with no slash both give
     * "/"; an empty path gives "". It is used for both local paths and syncBrowsePath.
     */
    private String parentPath(String path) {
        if (CommonUtil.isEmpty(path)) {
            return "";
        }
        int pos = path.lastIndexOf("/");
        if (pos > 0) {
            return path.substring(0, pos);
        } else {
            return "/";
        }
    }

    /**
     * Takes the text after the last slash: "/a/b" gives "b". "/" splits into no elements and so
     * returns "/", and split drops trailing empty parts, so "a/" gives "a".
     */
    public static String getLastSegment(String path) {
        if (CommonUtil.isEmpty(path)) {
            return "";
        }
        String[] list = path.split("/");
        if (list.length < 1) {
            return "/";
        } else {
            return list[list.length - 1];
        }
    }

    /**
     * Inflates the layout and gives the list a linear manager and the grid a two-column manager,
     * whose span setViewMode later replaces. It wires both pull-to-refresh views and attaches both
     * adapters to one shared callback, so list and grid show the same items and selection.
     */
    private void initViews() {
        rootView = View.inflate(AppController.getInstance().getCompatContext(), R.layout.nui_filebrowser, null);
        pathBar = rootView.findViewById(R.id.nui_filebrowser_path_ly);
        listRecycler = rootView.findViewById(R.id.nui_filebrowser_list_rv);
        thumbRecycler = rootView.findViewById(R.id.nui_filebrowser_thumb2_gv);
        listLayout = rootView.findViewById(R.id.nui_filebrowser_list_ly);
        thumbLayout = rootView.findViewById(R.id.nui_filebrowser_thumb_ly);
        FmLinearLayoutManager linearLayoutManager = new FmLinearLayoutManager(AppController.getInstance().getContext());
        listRecycler.setLayoutManager(linearLayoutManager);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(AppController.getInstance().getContext(), 2);
        thumbRecycler.setLayoutManager(gridLayoutManager);

        emptyView = rootView.findViewById(R.id.nui_filebrowser_empty);
        emptyImage = rootView.findViewById(R.id.nui_filebrowser_empty_iv);
        // Matches focusability to the layout's initial empty-view visibility before any data is
        // loaded.
        setEmptyState(emptyView.getVisibility() == View.VISIBLE);

        final UIThemeRefreshLayout refresh1 = rootView.findViewById(R.id.nui_filebrowser_refresh1);
        // Pull-to-refresh drops the selection and re-reads the folder. Inside synced folders it
        // also runs SyncFolderRefresh with syncBrowsePath relative to the synced root; for
        // example, root + "/id1/id2" becomes "/id1/id2".
        refresh1.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                resetSelection();
                reload(true);
                if (currentPath.startsWith(StoragePaths.getSyncedFoldersPath())) {
                    FmParams params = new FmParams();
                    params.setValue(1, syncBrowsePath.replace(StoragePaths.getSyncedFoldersPath(), ""));
                    AppController.getInstance().getBookmarkMgr().execute("SyncFolderRefresh", params, null);
                }
                // The local reload above has already run synchronously, so the spinner is stopped
                // immediately.
                refresh1.setRefreshing(false);
            }
        });

        final UIThemeRefreshLayout refresh2 = rootView.findViewById(R.id.nui_filebrowser_refresh2);
        // Same behaviour for the second refresh layout.
        refresh2.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                resetSelection();
                reload(true);
                if (currentPath.startsWith(StoragePaths.getSyncedFoldersPath())) {
                    FmParams params = new FmParams();
                    params.setValue(1, syncBrowsePath.replace(StoragePaths.getSyncedFoldersPath(), ""));
                    AppController.getInstance().getBookmarkMgr().execute("SyncFolderRefresh", params, null);
                }
                refresh2.setRefreshing(false);
            }
        });
        // Built once and shared by both adapters to read items and report clicks and checks.
        if (itemCallback == null) {
            itemCallback = new FileListCallback() {
                @Override
                public int getColumnCount() {
                    // Columns: 3 on a landscape tablet, 2 on a portrait tablet, 1 on a phone.
                    return DisplayUtil.isPad() ? DisplayUtil.isLandscape() ? 3
                            : 2 : 1;
                }

                @Override
                public List getDataSource() {
                    return items;
                }

                @Override
                public int getSortMode() {
                    // Without a listener the mode falls back to 0.
                    return listener != null ? listener.getDisplayMode() : 0;
                }

                @Override
                public boolean isEditMode() {
                    return multiSelect;
                }

                @Override
                public boolean isMultiSelect() {
                    return singleSelect;
                }

                @Override
                public boolean onItemChecked(boolean checked, int position, FileRecord item) {
                    // Returns false to refuse the check when the listener rejects the record,
                    // leaving the selection lists and counts untouched.
                    if (listener != null
                            && !listener.canSelect(item)) {
                        return false;
                    }
                    // In this branch types 1 and 21 are files, and only one may be checked at a
                    // time: the file list is cleared first, so checking B after A leaves just B.
                    // Other types are folders, toggled individually; removing before adding keeps
                    // a folder from being listed twice.
                    if (singleSelect) {
                        if (item.type != 1 && item.type != 21) {
                            selectedFolders.remove(item);
                            if (checked) {
                                selectedFolders.add(item);
                            }
                        } else {
                            selectedFiles.clear();
                            selectedZipCount = 0;
                            if (checked) {
                                selectedFiles.add(item);
                                if (FileUtils2.getFileName(item.path).equalsIgnoreCase("zip")) {
                                    selectedZipCount = 1;
                                }
                            } else if (FileUtils2.getFileName(item.path).equalsIgnoreCase("zip")) {
                                selectedZipCount = 0;
                            }
                        }
                    } else {
                        // Here types 1, 6 and 21 count as files and everything else as folders.
                        // Each check adds and each uncheck removes, and the zip counter moves only
                        // with file checks.
                        if (item.type != 1 && item.type != 6 && item.type != 21) {
                            if (checked) {// select
                                selectedFolders.add(item);
                            } else {// deselect
                                selectedFolders.remove(item);
                            }
                        } else if (checked) {// select
                            selectedFiles.add(item);
                            if (FileUtils2.getFileName(item.path).equalsIgnoreCase("zip")) {
                                selectedZipCount++;
                            }
                        } else {// deselect
                            selectedFiles.remove(item);
                            if (FileUtils2.getFileName(item.path).equalsIgnoreCase("zip")) {
                                selectedZipCount--;
                            }
                        }

                        // Check if all items are selected
                        if (currentPath.equals(StoragePaths.getZalteroPath()) && !SyncFolderManager.getInstance().isFolderEmpty(null)
                                && showSyncFolders) {
                            // At the app storage root with synced folders shown, items holds the
                            // extra synthetic Synced Folders entry, so the all-selected state is
                            // reached at items.size() - 1. For example, with 5 items including
                            // that entry, 4 checks set allSelected.
                            if ((selectedFiles.size() + selectedFolders.size()) == items.size() - 1) {
                                allSelected = true;
                            } else {
                                allSelected = false;
                            }
                        } else {
                            // Elsewhere every entry counts toward the total.
                            if ((selectedFiles.size() + selectedFolders.size()) == items.size()) {
                                allSelected = true;
                            } else {
                                allSelected = false;
                            }
                        }
                    }
                    // Reported after every accepted check, in both branches.
                    if (listener != null) {
                        listener.onSelectionChanged(selectedFiles.size(), selectedFolders.size(), selectedZipCount);
                    }
                    return true;
                }

                @Override
                public View getItemView(int position) {
                    return null;
                }

                @Override
                public boolean onItemClick(int position) {
                    // Types 1 and 19 are files, which are opened or unzipped; the folder types 3,
                    // 10, 18, 20 and 22 navigate into the record. Other types do nothing but still
                    // return true.
                    FileRecord item = items.get(position);
                    if (item.type == 1
                            || item.type == 19) {
                        // A zip entry is only handled when CloudPermissions grants primary access;
                        // otherwise the click returns false. The archive is extracted beside
                        // itself into a path made by dropping the last four characters, so
                        // "/x/a.zip" gives "/x/a" passed through FileUtils2.getUniquePath. The
                        // folder is then re-read so the result appears.
                        if (FileUtils2.getFileName(item.path).equalsIgnoreCase("zip")) {
                            if (CloudPermissions.checkPrimaryAccess(true)) {
                                String unzipPath = item.path;
                                unzipPath = FileUtils2.getUniquePath(unzipPath.substring(0, unzipPath.length() - 4));
                                try {
                                    FileUtils2.unzip(new File(item.path), unzipPath);
                                    AppController.getInstance().cancelToast();
                                    ToastUtil.show(String.format(FmResource.getString(R.string.nui_unzip_result_toast), unzipPath));
                                    browse(currentPath);
                                } catch (Exception e) {
                                    AppController.getInstance().cancelToast();
                                    ToastUtil.show(FmResource.getString(R.string.nui_failed_unzip));
                                    e.printStackTrace();
                                }
                            } else {
                                return false;
                            }
                        } else {
                            // A record with no label is a local file and is opened by its path.
                            // Cloud records carry their cloud path in label. Without a remoteName,
                            // the file is moved through SyncFileUtils to a local path built from
                            // provider and label and opened there; with one,
                            // OpenCoperationSyncFolder runs with the record.
                            if (CommonUtil.isEmpty(item.label)) {
                                AppController.getInstance().getReader().openDocument(item.path, null);
                            } else {
                                if (CommonUtil.isEmpty(item.remoteName)) {
                                    String path = SyncFileUtils.moveFile(SyncFileUtils.buildLocalPath(item.provider, item.label),
                                            item.folder);
                                    AppController.getInstance().getReader().openDocument(path, null);
                                } else {
                                    FmParams params = new FmParams();
                                    params.setValue(1, item);
                                    AppController.getInstance().getBookmarkMgr().execute("OpenCoperationSyncFolder", params, null);
                                }

                            }
                        }
                    } else if (item.type == 3
                            || item.type == 10
                            || item.type == 18
                            || item.type == 20
                            || item.type == 22) {
                        // item.path becomes the new folder. Cloud folders also append their id to
                        // syncBrowsePath, so the name path and the id path each gain one segment,
                        // and the back step removes one from each.
                        currentPath = item.path;
                        if (!CommonUtil.isEmpty(item.preview)) {
                            syncBrowsePath = syncBrowsePath + File.separator + item.preview;
                        }
                        // Focus is requested before navigate so that the notifyDataChanged call
                        // inside browse applies it after the new listing.
                        requestFocusOnLoad();
                        navigate(false);

                    }
                    return true;
                }

                @Override
                public int getIconRes(String path) {
                    return 0;
                }

                @Override
                public void onPathChanged(String path) {
                    // Nothing to do.
                }
            };
        }

        listAdapter = new FmRecyclerFileListAdapter(itemCallback, scrollListener);
        listRecycler.setAdapter(listAdapter);

        thumbAdapter = new FmFileThumbAdapter(itemCallback, scrollListener);
        thumbRecycler.setAdapter(thumbAdapter);

        // Tapping the path bar goes up one level, like the back key.
        pathBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigate(true); // Go back
            }
        });
    }

    /**
     * Like resetSelection, but it also redraws the adapters so the cleared check states are shown;
     * toggleSelectAll uses it to turn select-all off.
     */
    private void clearSelection() {
        allSelected = false;
        for (FileRecord item : items) {
            item.selected = false;
        }
        selectedFiles.clear();
        selectedFolders.clear();
        selectedZipCount = 0;

        if (listener != null) {
            listener.onSelectionChanged(selectedFiles.size(), selectedFolders.size(), selectedZipCount);
        }

        notifyDataChanged();
    }

    /**
     * Only the configured storage roots count. Going back from one of them jumps to "/", which
     * lists all roots instead of the real parent directory.
     */
    private boolean isRootPath(String path) {
        if (StoragePaths.getStorageRoots().contains(path)) {
            return true;
        }
        return false;
    }

    /**
     * Always requests a scroll to top. Going backward from a storage root hides the path bar and
     * shows the list of roots. Otherwise currentPath and syncBrowsePath each step up one segment,
     * for example "/s/A/B" to "/s/A". Going forward re-reads currentPath and shows the path bar
     * unless setPathBarVisible(false) was called.
     */
    public void navigate(boolean backward) {
        scrollToTopPending = true;

        if (backward) {
            if (isRootPath(currentPath)) {
                pathBar.setVisibility(View.GONE);
                currentPath = "/";
                browse(currentPath);
            } else {
                currentPath = parentPath(currentPath);
                syncBrowsePath = parentPath(syncBrowsePath);
                browse(currentPath);
            }
        } else {
            if (showPathBar) {
                pathBar.setVisibility(View.VISIBLE);
            }
            browse(currentPath);
        }
    }

    /**
     * Clears the selection state and reports zero counts to the listener but does not redraw; the
     * callers here follow it with a reload, which does.
     */
    public void resetSelection() {
        allSelected = false;
        selectedFiles.clear();
        selectedFolders.clear();
        selectedZipCount = 0;
        for (FileRecord item : items) {
            item.selected = false;
        }

        if (listener != null) {
            listener.onSelectionChanged(selectedFiles.size(), selectedFolders.size(), selectedZipCount);
        }
    }

    /**
     * Builds a fresh list of new FileRecord objects, files first and then folders, so clearing the
     * selection lists afterwards does not empty the result.
     */
    public List getSelectedCopies() {
        List selectedCopies = new ArrayList<>();
        for (FileRecord item : selectedFiles) {
            selectedCopies.add(new FileRecord(item));
        }
        for (FileRecord item : selectedFolders) {
            selectedCopies.add(new FileRecord(item));
        }
        return selectedCopies;
    }

    public FileSorter getSorter() {
        return sorter;
    }

    public View getRootView() {
        return rootView;
    }

    public String getCurrentPath() {
        return currentPath;
    }

    /**
     * Inside synced folders this returns the id-based path; elsewhere it returns the local path.
     */
    public String getBrowsePath() {
        return currentPath.startsWith(StoragePaths.getSyncedFoldersPath()) ? syncBrowsePath : currentPath;
    }

    public boolean isAllSelected() {
        return allSelected;
    }

    public boolean isMultiSelect() {
        return multiSelect;
    }

    /**
     * Returns the first attached child of the recycler for the active view mode, or null when that
     * recycler has no layout manager.
     */
    private View getFirstVisibleView() {
        if (viewMode == 1) {
            FmLinearLayoutManager manager = (FmLinearLayoutManager) listRecycler.getLayoutManager();
            if (manager != null) {
                return manager.getChildAt(0);
            }
        } else {
            GridLayoutManager manager = (GridLayoutManager) thumbRecycler.getLayoutManager();
            if (manager != null) {
                return manager.getChildAt(0);
            }
        }
        return null;
    }

    /**
     * Returns the last attached child of the recycler for the active view mode, or null when that
     * recycler has no layout manager.
     */
    private View getLastVisibleView() {
        if (viewMode == 1) {
            FmLinearLayoutManager manager = (FmLinearLayoutManager) listRecycler.getLayoutManager();
            if (manager != null) {
                return manager.getChildAt(manager.getChildCount() - 1);
            }
        } else {
            GridLayoutManager manager = (GridLayoutManager) thumbRecycler.getLayoutManager();
            if (manager != null) {
                return manager.getChildAt(manager.getChildCount() - 1);
            }
        }

        return null;
    }

    /**
     * The listener decides which files count as supported; without a listener FileSupportChecker
     * decides. The result filters listings and also drives folder child counts.
     */
    boolean isSupportedFile(String path) {
        if (listener != null) {
            return listener.isFileSupported(path);
        } else {
            return FileSupportChecker.isSupported(path);
        }
    }

    /**
     * Re-reads the listing when the document open in the reader is in the current folder; for
     * example, reader file "/d/x.pdf" with currentPath "/d" triggers a browse.
     */
    public void refreshIfCurrent() {
        String docPath = AppController.getInstance().getReader().getViewCtrl().getFilePath();
        String nameNoPath = FileUtils2.getParentPath(docPath);
        if (nameNoPath.equals(currentPath)) {
            browse(currentPath);
        }
    }

    /**
     * Re-reads when the changed path is a child or grandchild of the current folder, so the child
     * folder's shown count can change. With currentPath "/d", changes to "/d/a" or "/d/a/b"
     * refresh the view, but "/d/a/b/c" does not.
     */
    public void onPathChanged(String path) {
        if (CommonUtil.isEmpty(path)) {
            return;
        }
        String parent = parentPath(path);
        if (parent.equals(currentPath)) {
            browse(currentPath);
        }else if(parentPath(parent).equals(currentPath)) {
            browse(currentPath);
        }
    }

    /**
     * Removes the record in place without reading the disk. The synced folders root instead forces
     * a full reload because its entry is synthetic. Searching from the end, only the last matching
     * record is removed. It is also taken out of both selection lists, so the counts reported
     * afterwards match items.
     */
    public void onFileRemoved(String path) {
        if (CommonUtil.isEmpty(path)) {
            return;
        }

        if (path.equals(StoragePaths.getSyncedFoldersPath())) {
            reload(true);
            return;
        }
        for (int i = items.size() - 1; i >= 0; --i) {
            FileRecord item = items.get(i);
            if (item.path.equals(path)) {
                selectedFiles.remove(item);
                selectedFolders.remove(item);
                items.remove(item);

                if (listener != null) {
                    listener.onSelectionChanged(selectedFiles.size(), selectedFolders.size(), selectedZipCount);
                }

                break;
            }
        }

        setEmptyState(items.isEmpty());
        notifyDataChanged();
    }

    /**
     * Only the old path's parent is compared, so the listing is re-read when the moved item came
     * from the current folder; isFolder is not used.
     */
    public void onFileMoved(boolean isFolder, String oldPath, String newPath) {
        if (CommonUtil.isEmpty(oldPath) || CommonUtil.isEmpty(newPath)) {
            return;
        }

        String srcFolder = parentPath(oldPath);
        if (srcFolder.equals(currentPath)) {
            browse(currentPath);
        }
    }

    /**
     * Re-reads the listing when the new file's parent is the current folder.
     */
    public void onFileAdded(String filePath) {
        if (CommonUtil.isEmpty(filePath)) {
            return;
        }

        String parent = parentPath(filePath);
        if (parent.equals(currentPath)) {
            browse(currentPath);
        }
    }

    /**
     * Only the back key is handled. At "/" it returns false so the caller can handle the key;
     * otherwise it moves up one level with focus requested and consumes the key.
     */
    public boolean handleBack(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (currentPath.equals("/")) {
                return false;
            } else {
                requestFocusOnLoad();
                navigate(true);
                return true;
            }
        }

        return false;
    }

    /**
     * Flips allSelected. When it turns on, both lists are rebuilt from items: every record gets
     * selected = true, but type 20 records go into neither list. Types 1 and 6 become files and
     * the rest folders, and each record whose name check matches "zip" raises the counter. When it
     * turns off, clearSelection does the work.
     */
    public void toggleSelectAll() {
        allSelected = !allSelected;

        if (allSelected) {
            // Select all items
            selectedFiles.clear();
            selectedFolders.clear();
            selectedZipCount = 0;

            for (FileRecord item : items) {
                item.selected = true;
                if (item.type == 20) {
                    continue;
                }

                if (item.type != 1
                        && item.type != 6) {
                    selectedFolders.add(item);
                } else {
                    selectedFiles.add(item);
                }

                if (FileUtils2.getFileName(item.path).equalsIgnoreCase("zip")) {
                    selectedZipCount++;
                }
            }

            if (listener != null) {
                listener.onSelectionChanged(selectedFiles.size(), selectedFolders.size(), selectedZipCount);
            }

            notifyDataChanged();
        } else {
            // Deselect all items
            clearSelection();
        }
    }

    /**
     * Mode 1 shows the list layout. Any other value sets the grid's span count from the current
     * width and the tablet or phone thumbnail dimension, then shows the thumbnail layout.
     */
    public void setViewMode(int viewMode) {
        this.viewMode = viewMode;
        if (viewMode == 1) {
            listLayout.setVisibility(View.VISIBLE);
            thumbLayout.setVisibility(View.GONE);
        } else {
            int columnCount;
            if (DisplayUtil.isPad()) {
                columnCount = computeColumnCount(FmResource.getDimensionPixelSize(R.dimen.ui_thumb_image_width_pad));
            } else {
                columnCount = computeColumnCount(FmResource.getDimensionPixelSize(R.dimen.ui_thumb_image_width_phone));
            }
            ((GridLayoutManager) thumbRecycler.getLayoutManager()).setSpanCount(columnCount);
            listLayout.setVisibility(View.GONE);
            thumbLayout.setVisibility(View.VISIBLE);
        }
    }

    // Computes how many thumbnail columns fit into the files tab width.
    private int computeColumnCount(int thumbWidth) {
        // Uses the measured width of the home view's tab at index 2. On a tablet this is replaced
        // by the screen width, or, when the left navigation bar is visible, by the screen width
        // minus 298 dp and that bar's layout width.
        View contentView = ((FileSelectionCallback) AppController.getInstance().getHomeView().getTabAt(
                2)).getRootView();
        int width = contentView.getMeasuredWidth();
        int margin = FmResource.getDimensionPixelSize(R.dimen.ui_content_margin);
        if (AppDisplay.isPad()) {
            //for pad
            View leftModuleLayout = AppController.getInstance().getHomeView().getRootView().findViewById(R.id.home_left_nav_bar_rl);
            if (leftModuleLayout.getVisibility() == View.GONE) {
                width = DisplayUtil.getScreenWidth();
            } else {
                width = DisplayUtil.getScreenWidth() - DisplayUtil.dp2px(298.0f) -
                       leftModuleLayout.getLayoutParams().width;
            }
        }
        AppLog.debug("devuser", "filesTab width: " + width);
        // Example: a width of 1000 px, a margin of 20 px, a 200 px thumbnail and a density where 4
        // dp = 8 px and 24 dp = 48 px give a cell of 228 px and (1000 - 20 - 48) / 228 = 4
        // columns. The result is never below 1, even when the measured width is still 0.
        cellWidth = thumbWidth + margin + DisplayUtil.dp2px(4.0f);
        int columnCount = (width - margin - DisplayUtil.dp2px(24.0f)) / (cellWidth);
        return Math.max(1, columnCount);
    }

    private StarredFolders mHelper;
    private FileListCallback itemCallback;
    FmRecyclerFileListAdapter listAdapter;
    FmFileThumbAdapter thumbAdapter;

    private FileBrowserListener listener;

    /**
     * Hooks the host provides: a support filter, a selection veto, selection count updates,
     * browse-change notices and the display mode read by the adapters.
     */
    public interface FileBrowserListener {
        boolean isFileSupported(String filePath);

        /**
         * Callback when the file selection changes.
         */
        void onSelectionChanged(int selectedFileCount, int selectedFolderCount, int selectedZipCount);

        /**
         * Returning false makes onItemChecked refuse the check.
         */
        boolean canSelect(FileRecord fileRec);

        /**
         * Callback when path or sync change.
         */
        void onBrowseChanged(String currentPath, String syncFolderPath, boolean isEmpty);

        /**
         * Handed to the adapters as the sort mode through getSortMode.
         */
        int getDisplayMode();
    }

    /**
     * Does nothing when the mode is unchanged. Otherwise it drops the selection and re-reads the
     * folder, so both adapters redraw in the new mode with focus requested.
     */
    public void setMultiSelect(boolean enable) {
        if (multiSelect == enable) {
            return;
        }

        multiSelect = enable;
        resetSelection();
        requestFocusOnLoad();
        reload(true);
    }

    /**
     * Counts the non-hidden, readable subdirectories and supported files directly inside dir. It
     * returns 0 for null, missing, unreadable or non-directory input. A failure on one entry is
     * caught so the remaining entries are still counted.
     */
    private int countVisibleChildren(File dir) {
        int count = 0;
        if (dir == null) {
            return count;
        }
        if (!dir.exists()) {
            return count;
        }
        if (!dir.isDirectory()) {
            return count;
        }

        if (dir.canRead() == false) {
            return count;
        }
        try {
            File[] files = dir.listFiles();
            if (files == null) {
                return count;
            }
            for (File file : files) {
                try {
                    if (file == null)
                        continue;
                    if (file.isHidden())
                        continue;
                    if (!file.canRead())
                        continue;

                    if (file.isDirectory() || isSupportedFile(file.getPath())) {
                        count++;
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * Builds a separate list and replaces items only at the end. When the folder cannot be listed,
     * items ends up holding at most the Synced Folders entry.
     */
    private void loadLocalFiles(File folder) {
        if (folder == null) {
            return;
        }

        List<FileRecord> newItems = new ArrayList<>();
        newItems.clear();
        File[] fileList = null;
        try {
            // The app's own folder is created if it is missing, so the first browse can list it.
            if (!folder.exists() && folder.getPath().equals(StoragePaths.getZalteroPath())) {
                folder.mkdirs();
            }
            // "/" is a virtual level whose entries are the storage roots rather than the real root
            // directory.
            if ("/".equals(folder.getPath())) {// browse root path
                List<String> rootList = StoragePaths.getStorageRoots();
                if (rootList != null) {
                    fileList = new File[rootList.size()];
                    for (int i = 0; i < rootList.size(); ++i) {
                        fileList[i] = new File(rootList.get(i));
                    }
                }
            } else if (folder.exists() && folder.isDirectory() && folder.canRead()) {
                fileList = folder.listFiles();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        FileRecord syncRecord = null;
        // At the app folder, when synced folders exist and showing them is enabled, a synthetic
        // folder record for the synced root is prepared. Its level holds the active file count,
        // and its type follows fileMode in the same way as cloud folders.
        if (folder.getPath().equals(StoragePaths.getZalteroPath()) && !SyncFolderManager.getInstance().isFolderEmpty(null) && showSyncFolders) {
            syncRecord = new FileRecord();
            if (fileMode == 3) {
                syncRecord.type = 20;
            } else if (fileMode == 4) {
                syncRecord.type = 18;
            } else {
                syncRecord.type = 22;
            }
            syncRecord.level = SyncFolderManager.getInstance().countActiveFiles(null);
            syncRecord.folder = "Synced Folders";
            syncRecord.path = StoragePaths.getSyncedFoldersPath();
        }

        if (fileList != null) {
            for (File file : fileList) {
                try {
                    if (file == null)
                        continue;

                    if (file.isHidden())
                        continue;
                    if (!file.canRead())
                        continue;

                    FileRecord record = new FileRecord();
                    if (file.isDirectory()) {
                        if (fileMode == 3) {
                            record.type = 3;
                        } else if (fileMode == 4) {
                            record.type = 18;
                        } else {
                            record.type = 10;
                        }
                        // level holds the number of visible children from countVisibleChildren.
                        record.level = countVisibleChildren(file);
                        record.folder = AppUtil.getFileName(file.getPath());
                        record.path = file.getPath();
                        record.modifiedTime = file.lastModified();
                        record.id = StarredFolders.tagOf(file.getPath());
                    } else if (file.isFile()) {
                        String filePath = file.getPath();
                        // Unsupported files are skipped entirely, so they never appear in the
                        // list.
                        if (!isSupportedFile(filePath)) {
                            continue;
                        }
                        if (fileMode == 2) {
                            record.type = 9;
                        } else if (fileMode == 5) {
                            record.type = 2;
                        } else {
                            record.type = 1;
                        }

                        record.folder = AppUtil.getFileName(file.getPath());
                        record.path = file.getPath();

                        record.name = AppUtil.getFileFolder(file.getPath());
                        record.modifiedTime = file.lastModified();
                        record.createdTime = file.length();
                        record.id = StarredFolders.tagOf(file.getPath());

                    }
                    newItems.add(record);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }

        // The sort mode is re-read from preferences on every load, defaulting to 0. An exception
        // from the comparator leaves the list unsorted instead of stopping the load.
        int currentMode = AppController.getInstance().getPreferences().getInt2(PREF_NAME_FILEBROWSER, SORT_MODE_KEY, 0);
        sorter.setSortType(currentMode);
        try {
            Collections.sort(newItems, sorter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Inserted after sorting so the synthetic entry stays first; the all-selected check in
        // onItemChecked counts on this one extra item.
        if (syncRecord != null) {
            newItems.add(0, syncRecord);
        }

        items.clear();
        items.addAll(newItems);
    }

    /**
     * Lists cloud items from SyncFolderManager for an id path. The synced root lists the top
     * level; a deeper path loses the root prefix and separator and is split into segments, so root
     * + "/id1/id2" becomes ["id1", "id2"].
     */
    private void loadCloudFiles(String path) {
        List<FileRecord> newItems = new ArrayList<>();
        newItems.clear();
        List<CloudFile> cloudFiles;
        if (path.equals(StoragePaths.getSyncedFoldersPath())) {
            cloudFiles = SyncFolderManager.getInstance().listItems(null);
        } else {
            String[] subPaths = path.replaceAll(StoragePaths.getSyncedFoldersPath() + File.separator, "").split("/");
            cloudFiles = SyncFolderManager.getInstance().listItems(subPaths);
        }
        if (cloudFiles != null) {
            for (CloudFile cloudFile : cloudFiles) {
                FileRecord record = new FileRecord();

                // Folders keep their cloud id in preview, which onItemClick appends to
                // syncBrowsePath, while path is built from the display name under currentPath. The
                // two paths therefore use different segments for the same level.
                if (cloudFile.folder) {
                    if (fileMode == 3) {
                        record.type = 20;
                    } else if (fileMode == 4) {
                        record.type = 18;
                    } else {
                        record.type = 22;
                    }
                    // The folder's level is its active file count from SyncFolderManager, looked
                    // up by its cloud path with the root segment stripped.
                    String[] subArray = SyncFileUtils.stripRootSegment(cloudFile.path).split("/");
                    record.level = SyncFolderManager.getInstance().countActiveFiles(subArray);
                    record.folder = cloudFile.name;
                    record.preview = cloudFile.id;
                    record.provider = cloudFile.rootPath;
                    record.pageCount = cloudFile.status;
                    record.path = currentPath + File.separator + cloudFile.name;
                    record.label = cloudFile.path;
                    record.modifiedTime = cloudFile.modifyTime;
                    record.version = cloudFile.pace;
                } else {
                    if (fileMode == 2) {
                        record.type = 21;
                    } else if (fileMode == 5) {
                        record.type = 2;
                    } else {
                        record.type = 19;
                    }
                    record.folder = cloudFile.name;
                    record.preview = cloudFile.id;
                    record.provider = cloudFile.rootPath;
                    record.pageCount = cloudFile.status;

                    record.path = currentPath + File.separator + cloudFile.name;
                    record.name = AppUtil.getFileFolder(record.path);
                    // label holds the cloud path, which onItemClick uses to tell cloud files from
                    // local ones.
                    record.label = cloudFile.path;
                    record.summary = AppUtil.getFileFolder(record.label);

                    record.modifiedTime = cloudFile.modifyTime;
                    record.createdTime = cloudFile.length;
                    // A non-empty reviewId is kept in remoteName, which makes onItemClick open the
                    // file through OpenCoperationSyncFolder.
                    if (!CommonUtil.isEmpty(cloudFile.reviewId)) {
                        record.remoteName = cloudFile.reviewId;
                    }
                }
                newItems.add(record);
            }
        }

        // Sorted the same way as local listings; no synthetic entry is added here.
        int currentMode = AppController.getInstance().getPreferences().getInt2(PREF_NAME_FILEBROWSER, SORT_MODE_KEY, 0);
        sorter.setSortType(currentMode);
        try {
            Collections.sort(newItems, sorter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        items.clear();
        items.addAll(newItems);
    }

    private static final String SORT_MODE_KEY = "SP_KEY_SORT";
    private static final String PREF_NAME_FILEBROWSER = "SP_NAME_FILEBROWSER";

    /**
     * Updates the path label, then picks cloud or local loading based on currentPath rather than
     * folder, redraws and updates the empty view. At the app folder or the synced root,
     * syncBrowsePath is reset to the synced root, so entering cloud folders starts from there.
     * currentPath is set to folder and onBrowseChanged fires only when a listener exists.
     */
    public void browse(String folder) {
        if (CommonUtil.isEmpty(folder))
            return;
        updatePathLabel(folder);
        if (currentPath.equals(StoragePaths.getZalteroPath()) || folder.equals(StoragePaths.getSyncedFoldersPath())) {
            syncBrowsePath = StoragePaths.getSyncedFoldersPath();
        }
        if (currentPath.startsWith(StoragePaths.getSyncedFoldersPath())) {
            loadCloudFiles(syncBrowsePath);
        } else {
            loadLocalFiles(new File(folder));
        }
        // Emptiness is judged after loading, so at the app folder the Synced Folders entry alone
        // makes the view non-empty.
        boolean isEmpty = false;
        notifyDataChanged();
        if (items.size() == 0) {
            isEmpty = true;
        }
        setEmptyState(isEmpty);
        if (listener != null) {
            currentPath = folder;
            listener.onBrowseChanged(currentPath, syncBrowsePath, isEmpty);
        }
    }

    /**
     * When false, forward navigation does not show the path bar again.
     */
    boolean showPathBar = true;

    public void setPathBarVisible(boolean show) {
        showPathBar = show;
        pathBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Set by requestFocusOnLoad and consumed once by the next notifyDataChanged.
     */
    private boolean focusPending = false;
    /**
     * Adapter callback for jumping to either end: isHead scrolls to the first item, otherwise to
     * the last. After 200 ms the first or last attached child gets focus, which gives the layout
     * time to run after the scroll before a child is picked.
     */
    private final FmRecyclerFileAdapter.OnSelectionChangedListener scrollListener =
            new FmRecyclerFileAdapter.OnSelectionChangedListener() {
                @Override
                public void onSelectionChanged(boolean isHead) {
                    if (items.isEmpty())
                        return;
                    if (isHead) {
                        if (viewMode == 1) {
                            listRecycler.scrollToPosition(0);
                        } else {
                            thumbRecycler.scrollToPosition(0);
                        }

                        AppController.getInstance().getToolbar().getHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                View view = getFirstVisibleView();
                                if (view != null) {
                                    view.requestFocus();
                                }
                            }
                        }, 200);
                    } else {
                        if (viewMode == 1) {
                            listRecycler.scrollToPosition(listAdapter.getItemCount() - 1);
                        } else {
                            thumbRecycler.scrollToPosition(thumbAdapter.getItemCount() - 1);
                        }

                        AppController.getInstance().getToolbar().getHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                View view = getLastVisibleView();
                                if (view != null) {
                                    view.requestFocus();
                                }
                            }
                        }, 200);
                    }
                }
            };
    /**
     * Set by navigate, so only a folder change resets the scroll position and a plain redraw does
     * not.
     */
    private boolean scrollToTopPending = false;

    public void requestFocusOnLoad() {
        focusPending = true;
    }

    public void setShowSyncFolders(boolean showSyncFolders) {
        this.showSyncFolders = showSyncFolders;
    }

    /**
     * Posts to the main thread through the toolbar. Both adapters are refreshed each time,
     * whichever is visible, so switching view modes shows current data. The pending scroll and
     * focus flags are consumed here once; focus waits 300 ms and is skipped if items is empty by
     * then.
     */
    private void notifyDataChanged() {
        AppController.getInstance().getToolbar().runOnMain(new Runnable() {
            @Override
            public void run() {
                listAdapter.notifyDataSetChanged();
                thumbAdapter.notifyDataSetChanged();
                if (scrollToTopPending) {
                    scrollToTopPending = false;
                    if (viewMode == 1) {
                        listRecycler.scrollToPosition(0);
                    } else {
                        thumbRecycler.scrollToPosition(0);
                    }
                }
                if (focusPending) {
                    focusPending = false;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!items.isEmpty()) {
                                View view = getFirstVisibleView();
                                if (view != null) {
                                    view.requestFocus();
                                }
                            }
                        }
                    }, 300);

                }
            }
        });
    }

    /**
     * With force set, the current folder is re-read. Otherwise only the existing items are
     * re-sorted with the stored sort mode and redrawn, without touching the disk.
     */
    public void reload(boolean force) {
        if (force) {
            browse(currentPath);
        } else {
            int sortMode = AppController.getInstance().getPreferences().getInt2(PREF_NAME_FILEBROWSER, SORT_MODE_KEY, 0);
            sorter.setSortType(sortMode);
            try {
                Collections.sort(items, sorter);
            } catch (Exception e) {
                e.printStackTrace();
            }
            notifyDataChanged();
        }
    }

    /**
     * Shows or hides the empty view. When the list is empty it also makes the list unfocusable and
     * blocks its children, so key navigation does not land on an empty list. Focus in touch mode
     * stays off in both cases.
     */
    private void setEmptyState(boolean isEmpty) {
        emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        listLayout.setFocusable(!isEmpty);
        listLayout.setFocusableInTouchMode(false);
        listLayout.setDescendantFocusability(isEmpty
                ? ViewGroup.FOCUS_BLOCK_DESCENDANTS : ViewGroup.FOCUS_AFTER_DESCENDANTS);
        listRecycler.setFocusable(!isEmpty);
        listRecycler.setFocusableInTouchMode(false);

        if (isEmpty) {
            listRecycler.clearFocus();
            listLayout.clearFocus();
        }
    }

    /**
     * Shows the localized synced folders name at the synced root and the last path segment
     * elsewhere. The same text goes into the bar's content description through the return-path
     * format string.
     */
    private void updatePathLabel(String currentPath) {
        TextView pathLabel = pathBar.findViewById(R.id.nui_filebrwoser_path);
        if (currentPath.equals(StoragePaths.getSyncedFoldersPath())) {
            pathLabel.setText(FmResource.getString(R.string.sync_folders));
        } else {
            pathLabel.setText(getLastSegment(currentPath));
        }
        pathBar.setContentDescription(String.format(Locale.ROOT, FmResource.getString(R.string.atb_filebrowser_path_return), pathLabel.getText()));
    }

    /**
     * Picks the empty-state image that matches the dark or light theme.
     */
    public void updateEmptyImage() {
        if (ThemeUtil2.isDarkMode()) {
            emptyImage.setImageResource(R.drawable.nui_ic_no_recently_purple_dark);
        } else {
            emptyImage.setImageResource(R.drawable.nui_ic_no_recently_purple);
        }
    }
}
