/*
 * Adds a search button and panel to the home view; each filter change clears the shown results and
 * queues a background search of recent folders, then every storage root walked breadth first, then
 * synced cloud folders. Each matching folder becomes a header record followed by file records,
 * posted to a main-thread handler that appends them to allResults or taggedResults and refreshes
 * the panel. A shared searchId counter ties these together: search bumps it, tasks poll it to stop
 * early, and the handler drops messages carrying an older id. Folders where files match are saved
 * in RecentFileList, so later searches list them in the first phase.
 */
package search;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import com.zaltero.mobile.pdf.lite.R;
import com.fx.app.event.ActivityListener;
import com.fx.app.event.ZoomListener;
import com.fx.data.FmParams;
import com.fx.data.ResultCallback;
import com.fx.uicontrol.toolbar.IUIBaseBar;
import com.fx.uicontrol.toolbar.IUIBaseBarItem;
import com.fx.uicontrol.toolbar.ToolbarItem;
import com.fx.util.res.FmResource;

import ui.search.SearchPanel;

import app.dispatch.ActionHandler;
import app.module.AppController;
import app.module.AppModule;
import app.features.FileSupportChecker;
import app.share2.KeyboardUtil;
import app.cloud2.CloudPermissions;
import app.files.FileRecord;
import app.file.FileUtils2;
import app.file.StoragePaths;
import app.sync.CloudFile;
import app.sync.SyncFileUtils;
import app.sync.SyncFolderManager;
import analytics.Analytics;
import app.ui.support.CommonUtil;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HomeSearchModule extends AppModule.ModuleBase {

    /**
     * Filled only by resultHandler on the main looper. Holds flat runs of one header record (type
     * 5) followed by its file records (type 2), one run per matching folder.
     */
    ArrayList allResults = new ArrayList();
    /**
     * Same layout as allResults, but holds only items that have tags, plus tagged directories
     * whose names match.
     */
    ArrayList taggedResults = new ArrayList();

    SearchPanel searchPanel;
    ToolbarItem searchButton;

    /**
     * Created in loadModule and read by search tasks on the executor thread.
     */
    RecentFileList recentFiles;

    /**
     * A single thread, so tasks run one after another in submission order; a superseded task
     * returns at its next isCancelled check and frees the thread for the newest one.
     */
    ExecutorService executor;
    String keyword;
    /**
     * Generation counter for searches: only the task and messages whose id equals the current
     * value may publish results.
     */
    int searchId;
    /**
     * When true, isCancelled reports every task as cancelled, whatever its id.
     */
    boolean stopped;

    /**
     * All four zoom callbacks are empty; the listener is added at the end of loadModule and
     * removed in unloadModule.
     */
    private ZoomListener eventListener = new ZoomListener() {

        @Override
        public void onZoomStart(int start, int pos) {
        }

        @Override
        public void onZoomLock(boolean locked) {
        }

        @Override
        public void onZoomEnd(int end, int pos) {
        }

        @Override
        public void onFitChanged(boolean isFit) {
        }
    };

    /**
     * The panel reads the two live result lists directly, so it sees every addAll and clear as
     * soon as it refreshes.
     */
    SearchPanel.SearchDataSource dataSource = new SearchPanel.SearchDataSource() {

        @Override
        public List getDocuments() {
            return allResults;
        }

        @Override
        public List getTags() {
            return taggedResults;
        }

        @Override
        public void onFilterChanged(String oldFilter, String newFilter) {
            // Every filter change restarts the search; oldFilter is not used.
            search(newFilter);
        }
    };

    /**
     * Bound to the main looper, so result lists and the panel are changed only on the UI thread. A
     * message has what 1, arg1 the search id, arg2 the list type (0 all, 1 tagged) and obj an
     * ArrayList of FileRecord.
     */
    Handler resultHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                int searchId = msg.arg1;
                int type = msg.arg2;
                // Drops stale results: if the user types "ab" (id 3) and then "abc" (id 4), a late
                // message from task 3 arrives with arg1 3 and is ignored.
                if (searchId != HomeSearchModule.this.searchId)
                    return;
                ArrayList results = (ArrayList) msg.obj;
                // An empty batch changes nothing, so no refresh is done; any type other than 0 or
                // 1 still triggers a refresh but adds nothing.
                if (results.size() > 0) {
                    if (type == 0) {
                        allResults.addAll(results);
                    } else if (type == 1) {
                        taggedResults.addAll(results);
                    }
                    searchPanel.refresh();
                }
            }
        }
    };

    /**
     * Empties both lists before a new search so old groups never mix with new ones.
     */
    void clearResults() {
        allResults.clear();
        taggedResults.clear();
        searchPanel.refresh();
    }

    void openPanel() {
        searchPanel.show();
    }

    /**
     * Clearing and bumping the id happen even for an empty filter, which cancels any running task
     * and leaves the panel empty; a task is queued only for a non-empty filter.
     */
    void search(String newFilter) {
        clearResults();
        searchId++;
        keyword = newFilter;
        if (!CommonUtil.isEmpty(keyword))
            executor.execute(new SearchTask(searchId, keyword));
    }

    @Override
    public String getName() {
        return "HomeSearch";
    }

    /**
     * Sets up the button, panel, executor and recent list before wiring the listeners, so anything
     * that can open the panel or change its filter finds them already created.
     */
    @Override
    public boolean loadModule() {
        searchButton = new ToolbarItem(AppController.getInstance().getContext(), R.drawable.nui_search);
        searchButton.setTag(1);
        searchButton.setId(R.id.id_search_btn);
        searchButton.setContentDescription2(FmResource.getString(R.string.nui_search));
        searchButton.getContentView().setFocusable(true);
        // The button can take key focus but not touch focus, so tapping does not leave it focused
        // while key navigation can still reach it.
        searchButton.getContentView().setFocusableInTouchMode(false);
        searchPanel = new SearchPanel(new SearchPanel.DismissListener() {

            @Override
            public void onDismiss() {
                // Returns key focus to the search button when the panel closes.
                searchButton.getContentView().requestFocus();
            }
        });
        executor = Executors.newSingleThreadExecutor();
        recentFiles = new RecentFileList();

        // Places the button in the RB slot of the home view's tab at index 1.
        AppController.getInstance().getHomeView().getTabAt(1).onItemPositioned(searchButton, IUIBaseBar.ItemPosition.Position_RB);
        searchButton.setItemClickListener(new IUIBaseBarItem.ItemClickListener() {

            @Override
            public void onItemClick(IUIBaseBarItem iuiBaseBarItem, View currView) {
                // Opens the panel and logs the event only if the permission check passes;
                // otherwise the click is ignored.
                if (!CloudPermissions.checkSecondaryPermission(true)) {
                    return;
                } else {
                    openPanel();
                    Analytics.logEvent("DocMgr_Home_Search");
                }
            }
        });
        searchPanel.setDataSource(dataSource);
        // Lets other code open the panel by the action name "ShowSearchPanel"; the handler ignores
        // its params and callback and returns 0.
        AppController.getInstance().getBookmarkMgr().register("ShowSearchPanel", new ActionHandler() {

            @Override
            public int handle(FmParams params, ResultCallback callback) {
                openPanel();
                return 0;
            }
        });

        AppController.getInstance().getEventMgr().addActivityResultListener(new ActivityListener.ActivityListenerAdapter() {
            @Override
            public boolean onKeyDown(Activity activity, int keyCode, KeyEvent event) {
                // Returning true consumes the key only while the panel is showing: Back closes the
                // panel, Enter or Search just hides the keyboard. Any other case returns false so
                // other listeners get the key.
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        if (searchPanel.isShowing()) {
                            searchPanel.dismiss();
                            return true;
                        }
                        break;
                    case KeyEvent.KEYCODE_ENTER:
                    case KeyEvent.KEYCODE_SEARCH:
                        if (searchPanel.isShowing()) {
                            KeyboardUtil.hideKeyboard();
                            return true;
                        }
                        break;
                    default:
                        break;
                }
                return false;
            }
        });

        AppController.getInstance().getEventMgr().addViewportListener(eventListener);
        return false;
    }

    @Override
    public boolean unloadModule() {
        // Removes the zoom listener registered in loadModule.
        AppController.getInstance().getEventMgr().removeViewportListener(eventListener);
        return false;
    }

    @Override
    public void updateTheme() {

    }

    /**
     * One search run; it keeps its own copy of the id and keyword, so later changes to the module
     * fields don't alter a running task but do make it cancel.
     */
    class SearchTask implements Runnable {

        String keyword;
        int searchId;

        SearchTask(int searchId, String keyword) {
            this.searchId = searchId;
            // Lowercasing here lets every name test compare against lowercased file names for a
            // case-insensitive match; a null or empty keyword is kept as it is.
            if (!CommonUtil.isEmpty(keyword))
                this.keyword = keyword.toLowerCase();
            else
                this.keyword = keyword;
        }

        /**
         * Polled inside every loop, so a newer search or the stopped flag ends this task at its
         * next check.
         */
        boolean isCancelled() {
            return searchId != HomeSearchModule.this.searchId || stopped;
        }

        /**
         * Sorts the given list in place by name ignoring case, builds a header record whose path
         * and name are both the folder path, then one record per file, and posts them as one
         * batch. If the task is cancelled partway through, nothing is posted for this folder.
         */
        void addFileResults(String path, ArrayList files, int type) {
            if (files == null || files.size() == 0)
                return;
            Collections.sort(files, new Comparator() {

                public int compareFiles(File f1, File f2) {
                    try {
                        // Any exception while comparing treats the two files as equal instead of
                        // aborting the sort.
                        return f1.getName().compareToIgnoreCase(f2.getName());
                    } catch (Exception exception) {
                        return 0;
                    }
                }

                @Override
                public int compare(Object o1, Object o2) {
                    return compareFiles((File) o1, (File) o2);
                }
            });
            ArrayList results = new ArrayList();

            // group header item
            FileRecord record = new FileRecord();
            record.type = 5;
            record.path = path;
            record.name = path;
            results.add(record);

            for (int i = 0; i < files.size(); i++) {
                if (isCancelled())
                    return;
                File file = (File) files.get(i);

                // file item
                record = new FileRecord();
                record.type = 2;
                record.path = file.getPath();
                // The record's name gets the parent directory and its folder field gets the file's
                // own name.
                record.name = file.getParent();
                record.folder = file.getName();
                record.modifiedTime = file.lastModified();
                record.size = file.length();
                // Only tagged batches (type 1) look up tag text from RecentFileList; all others
                // get an empty id.
                if (type == 1)
                    record.id = recentFiles.getTag(file.getPath());
                else
                    record.id = ""; // file tag
                results.add(record);
            }

            // The message carries the new results list, so the caller may clear or reuse the list
            // it passed in.
            Message msg = resultHandler.obtainMessage(1, results);
            msg.arg1 = searchId;
            msg.arg2 = type;
            msg.sendToTarget();
        }

        /**
         * Same header-plus-items layout as addFileResults, but for cloud entries, which are sorted
         * by name ignoring case.
         */
        void addDbResults(String path, List items) {
            if (items == null || items.size() == 0)
                return;
            Collections.sort(items, new Comparator() {

                public int compareItems(CloudFile f1, CloudFile f2) {
                    try {
                        return f1.name.compareToIgnoreCase(f2.name);
                    } catch (Exception exception) {
                        return 0;
                    }
                }

                @Override
                public int compare(Object o1, Object o2) {
                    return compareItems((CloudFile) o1, (CloudFile) o2);
                }
            });
            ArrayList results = new ArrayList();

            // first item: section item
            FileRecord record = new FileRecord();
            record.type = 5;
            record.path = path;
            record.name = path;
            results.add(record);

            for (int i = 0; i < items.size(); i++) {
                if (isCancelled())
                    return;
                CloudFile item = (CloudFile) items.get(i);

                record = new FileRecord();
                record.folder = item.name;
                record.type = 2;
                record.preview = item.id;
                record.provider = item.rootPath;
                // The local path is the storage path from StoragePaths joined with the local name
                // path SyncFileUtils builds for the item.
                record.path = StoragePaths.getZalteroPath() + SyncFileUtils.getLocalNamePath(item);
                record.size = item.length;
                record.createdTime = item.createTime;
                record.modifiedTime = item.modifyTime;
                record.id = ""; // file tag
                results.add(record);
            }

            // arg2 is left unset, which is 0 for a newly obtained message, so the handler files
            // cloud batches under all results.
            Message msg = resultHandler.obtainMessage(1, results);
            msg.arg1 = searchId;
            msg.sendToTarget();
        }

        /**
         * Three phases run in order: direct children of recent folders, a breadth-first walk of
         * storage roots, and cloud folders. Only the first two phases check for cancellation in
         * their own loops.
         */
        @Override
        public void run() {
            // With no storage roots the whole task ends, skipping the recent and cloud phases as
            // well.
            List roots = StoragePaths.getStorageRoots();
            if (roots == null)
                return;
            List recentPaths = recentFiles.getPaths();
            // getPaths returns RecentFileList's own list, so this sorts that list in place,
            // case-insensitively.
            Collections.sort(recentPaths, new Comparator() {

                public int compareStrings(String s1, String s2) {
                    try {
                        return s1.compareToIgnoreCase(s2);
                    } catch (Exception exception) {
                        return 0;
                    }
                }

                @Override
                public int compare(Object o1, Object o2) {
                    return compareStrings((String) o1, (String) o2);
                }
            });
            ArrayList invalidRoots = new ArrayList();
            for (int i = 0; i < recentPaths.size(); i++) {
                if (isCancelled())
                    return;
                String rootPath = (String) recentPaths.get(i);
                // Paths under the StoragePaths directory are skipped in this phase.
                if (rootPath.startsWith(StoragePaths.getZalteroPath()))
                    continue;

                File file = new File(rootPath);
                // Lists only the direct children that NameFileFilter accepts; it rejects
                // directories, so this phase never descends.
                File[] files = file.listFiles(new NameFileFilter(keyword));
                // A folder with no match, or one that cannot be listed (null), is marked for
                // removal from the recent list.
                if (files == null || files.length <= 0) {
                    invalidRoots.add(rootPath);
                    continue;
                }

                ArrayList results = new ArrayList();
                Collections.addAll(results, files);
                // show all results
                addFileResults(rootPath, results, 0);
                results = new ArrayList();
                // show tagged results
                for (File matchedFile : files) {
                    if (recentFiles.isTagged(matchedFile.getPath()))
                        results.add(matchedFile);
                }
                if (results.size() > 0)
                    addFileResults(rootPath, results, 1);
            }

            // Removal waits until the loop ends, because removing from the list being indexed
            // would shift positions and skip entries.
            for (int i = 0; i < invalidRoots.size(); i++) {
                recentFiles.remove((String) invalidRoots.get(i));
            }

            // search files
            List rootFiles = new ArrayList();
            // Seeds the walk with top-level roots that are directories, are not hidden and are not
            // under the StoragePaths directory.
            for (int i = 0; i < roots.size(); i++) {
                if (isCancelled())
                    return;
                File file = new File((String) roots.get(i));
                if (file.getPath().startsWith(StoragePaths.getZalteroPath()))
                    continue;
                if (file.isHidden())
                    continue;
                if (file.isDirectory())
                    rootFiles.add(file);
            }

            ArrayList results = new ArrayList();
            ArrayList taggedResults = new ArrayList();
            // rootFiles works as a FIFO queue: the head is taken and subdirectories are appended,
            // which gives a breadth-first walk that ends when the queue is empty.
            while (rootFiles.size() > 0) {
                if (isCancelled())
                    return;
                File rootFile = (File) rootFiles.remove(0);
                File[] files = rootFile.listFiles();
                if (files == null || files.length == 0)
                    continue;
                // Both lists are reused for each folder; clearing is fine because each posted
                // batch is a fresh list of records.
                results.clear();
                taggedResults.clear();

                // files of recent folders were already listed above
                boolean isRecentFolder = false;
                // Files directly inside a recent folder were already posted in the first phase, so
                // they are skipped here, but its subdirectories are still queued.
                if (recentFiles.contains(rootFile.getPath())) {
                    isRecentFolder = true;
                }

                for (File file : files) {
                    if (isCancelled())
                        return;
                    if (file.isHidden())
                        continue;
                    if (!file.canRead())
                        continue;
                    if (file.isDirectory()) {
                        rootFiles.add(file);
                        // A directory is matched on its full lowercased name, and it is reported
                        // only if tagged, and then only in the tagged list.
                        if (file.getName().toLowerCase().contains(keyword)) {
                            if (recentFiles.isTagged(file.getPath()))
                                taggedResults.add(file);
                        }
                        continue;
                    }
                    if (!isRecentFolder && file.isFile()) {
                        String fname = file.getName().toLowerCase();
                        String fnameNoExt = FileUtils2.getBaseName(fname);
                        // A file matches only if FileSupportChecker accepts its name and the
                        // keyword appears in the name FileUtils2.getBaseName returns.
                        if (FileSupportChecker.isSupported(fname) && fnameNoExt.contains(keyword)) {
                            results.add(file);
                            if (recentFiles.isTagged(file.getPath()))
                                taggedResults.add(file);
                        }
                    }
                }

                if (results.size() > 0) {
                    addFileResults(rootFile.getPath(), results, 0);
                    // Remembering the folder lets the next search list it in the first phase; add
                    // ignores paths already stored.
                    recentFiles.add(rootFile.getPath());
                }
                if (taggedResults.size() > 0)
                    addFileResults(rootFile.getPath(), taggedResults, 1);
            }

            // search cloud files
            List cloudMatches = new ArrayList();
            // Each synced path is searched for the keyword; searchFolderFiles fills cloudMatches
            // and returns the name used as the batch header.
            List paths = SyncFolderManager.getInstance().getAllPaths();
            while (paths.size() > 0) {
                // The match list is reused, so it is cleared before each folder.
                cloudMatches.clear();
                String path = (String) paths.get(0);
                String groupName = SyncFolderManager.getInstance().searchFolderFiles(keyword, SyncFileUtils.stripRootSegment(path), cloudMatches);
                if (cloudMatches.size() > 0)
                    addDbResults(groupName, cloudMatches);
                // Drops the processed head, so the loop consumes the path list until it is empty.
                paths.remove(0);
            }
        }
    }

    /**
     * Accepts regular files that are visible, readable and of a supported type whose base name
     * contains the keyword, which must already be lowercase; directories are always rejected.
     */
    class NameFileFilter implements FileFilter {

        String keyword;

        NameFileFilter(String keyword) {
            this.keyword = keyword;
        }

        @Override
        public boolean accept(File file) {
            if (file.isHidden())
                return false;
            if (!file.canRead())
                return false;
            if (file.isFile()) {
                String fname = file.getName().toLowerCase();
                String fnameNoExt = FileUtils2.getBaseName(fname);
                if (FileSupportChecker.isSupported(fname) && fnameNoExt.contains(keyword)) {
                    return true;
                }
            }
            return false;
        }
    }
}
