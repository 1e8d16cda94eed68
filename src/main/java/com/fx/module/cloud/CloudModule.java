package com.fx.module.cloud;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import cloudapi.CloudAccount;
import cloudapi.CloudClient;
import com.zaltero.uiextensions.controls.menu.IMenuItem;
import com.fx.app.event.ActivityListener;
import com.fx.app.event.CloudConfigListener;
import com.fx.app.event.DocEventListener2;
import com.fx.app.event.ZoomListener;
import com.fx.app.ui.PopupMenuItem;
import com.fx.data.FileData;
import com.fx.data.FileInfo;
import com.fx.data.ResultCallback;
import com.fx.module.ai.PageLoadClient;
import com.fx.uicontrol.filelist.imp.FmRecyclerFileListAdapter;
import com.fx.uicontrol.popup.UIPopupFragment;
import com.fx.uicontrol.theme.UIThemeImageView;
import com.fx.uicontrol.theme.UIThemeRelativeLayout;
import com.fx.uicontrol.theme.UIThemeTextView;
import com.fx.uicontrol.toolbar.IUIBaseBarItem;
import com.fx.uicontrol.toolbar.ToolbarItem;
import com.fx.uicontrol.toolbar.UIBaseBar;
import app.convert2.ConvertCreateView;
import dialog.BaseDialog;
import filelist.FileListController;
import app.files.FileBrowserPanel;
import app.files.FileRecord;
import dialog.InputDialog;
import app.localfiles.SortController;
import app.menu.IndentedMenuItem;
import app.module.AppModule;
import app.file.StoragePaths;
import task.TaskInfo;
import toolbar.DefaultToolbar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Holds the views, toolbars, dialogs and task state of the cloud file browser. Most fields are
 * package-private so other classes in this package can set and read them directly.
 */
public class CloudModule extends AppModule.ModuleBase implements PageLayoutHelper {

    /**
     * Receives the file record the user chose. Pairs with folderCallback and folderPickMode below.
     */
    interface CloudCallback {
        void onFileSelected(FileRecord fileRecord);
    }

    // Runs queued tasks one after another on a background thread.
    class TaskQueue {
        /**
         * The queue is unbounded, so offer() always accepts and never blocks the caller. It is a
         * raw type, which is why the worker casts each item back to Runnable.
         */
        private final LinkedBlockingQueue queue = new LinkedBlockingQueue<>();
        /**
         * Volatile because the caller's thread writes the flag and the worker thread reads it.
         */
        private volatile boolean running = false;

        public void enqueue(Runnable task) {
            queue.offer(task);
        }

        /**
         * Each call starts another worker thread. Two workers would drain the same queue and run
         * tasks at the same time, so call this once.
         */
        public void start2() {
            running = true;
            new Thread(() -> {
                while (running) {
                    try {
                        ((Runnable) queue.take()).run();
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                }
            }).start();
        }

        /**
         * The flag is checked only between tasks. A worker waiting in take() does not wake up for
         * this, so the loop ends only after the next task has run.
         */
        public void stop() {
            running = false;
        }
    }
    /**
     * Static, so every instance shares these timestamps and they outlive any one module.
     */
    private static long lastSyncTime;
    private static long lastCheckTime;
    /**
     * These are evaluated once, when the class loads, so StoragePaths must already be usable then.
     * Each path ends with a separator, so a file name can be appended directly.
     */
    public static final String BOX_PATH = StoragePaths.getDefaultZalteroPath() + "/Public Cloud/Box/";
    public static final String DROPBOX_PATH = StoragePaths.getDefaultZalteroPath() + "/Public Cloud/Dropbox/";
    /**
     * ONEDRIVE_ROOT_PATH and ONEDRIVE_PATH resolve to the same folder.
     */
    public static final String ONEDRIVE_ROOT_PATH = StoragePaths.getDefaultZalteroPath() + "/Public Cloud/OneDrive/";
    public static final String ONEDRIVE_PATH = StoragePaths.getDefaultZalteroPath() + "/Public Cloud/OneDrive/";
    public static final String GDRIVE_PATH = StoragePaths.getDefaultZalteroPath() + "/Public Cloud/Google Drive/";
    public static final String ZALTERO_CLOUD_PATH = StoragePaths.getDefaultZalteroPath() + "/Zaltero cloud/";
    public static final String ZALTERO_CLOUD_DOCS_PATH = StoragePaths.getDefaultZalteroPath() + "/Zaltero Cloud Documents/";
    public static final String ZALTERO_DMS_PATH = StoragePaths.getDefaultZalteroPath() + "/Zaltero DMS/";
    /**
     * Built from the external storage root rather than StoragePaths, so it need not equal
     * ZALTERO_CLOUD_PATH.
     */
    public static final String CLOUD_ROOT_PATH = Environment.getExternalStorageDirectory() + File.separator + "Zaltero/Zaltero cloud/";
    /**
     * Lives under the app files path, not the shared Zaltero folder. The leading dot makes it a
     * hidden folder.
     */
    public static final String CLOUD_TMP_DIR = StoragePaths.getFilesPath() + "/Zaltero cloud/.Tmp/";
    /**
     * Static and shared across instances. It starts at -1 until something assigns it.
     */
    public static int downloadTaskState = -1;
    public static String requestId = "";
    /**
     * Task ids start at 1 and are shared by all instances.
     */
    private static int nextTaskId = 1;
    /**
     * Static lists, so tasks queued here survive after the module that added them is gone.
     */
    private static ArrayList taskList = new ArrayList<>();
    private static ArrayList pendingTaskList = new ArrayList<>();
    public static String HAS_NEW_TASK_KEY = "havenewtask";
    private IndentedMenuItem driveSubRowA;
    UIBaseBar bottomBar;
    String titleText;
    private UIThemeImageView driveIcon;
    ToolbarItem backButton;
    String subtitleText;
    private boolean isUploading;
    private IndentedMenuItem driveSubRowB;
    ToolbarItem titleItem;
    private InputDialog renameInputDialog;
    private IndentedMenuItem externalStorageItem;
    ToolbarItem searchButton;
    private boolean isDownloading;
    private IndentedMenuItem addPlaceItem;
    ToolbarItem sortButton;
    private boolean isEditMode;
    private FileRecord selectedFile;
    private UIThemeImageView storageIcon;
    ToolbarItem selectButton;
    private boolean isPaused;
    IndentedMenuItem addPlaceMenuItem;
    ToolbarItem createFolderButton;
    private View emptyView;
    private ResultCallback resultCallback;
    IndentedMenuItem addPlaceItem2;
    ToolbarItem uploadButton;
    private BaseDialog sortDialog;
    private CloudSession cloudSession;
    IndentedMenuItem addConnectionItem;
    ToolbarItem moreButton;
    private ViewGroup contentContainer;
    ToolbarItem selectAllButton;
    private ViewGroup editBarContainer;
    IndentedMenuItem focusItem;
    ToolbarItem doneButton;
    private View uploadListView;
    IndentedMenuItem retryItem;
    ToolbarItem shareButton;
    private UIBaseBar editBar;
    private LinearLayout headerRow;
    View rootView;
    ToolbarItem deleteButton;
    private ToolbarItem editBackButton;
    private LinearLayout addAccountRow;
    FileBrowserPanel fileBrowserPanel;
    ToolbarItem moveButton;
    private ToolbarItem editTitleItem;
    private TextView noticeTextView;
    WebView webView;
    ToolbarItem copyButton;
    private ToolbarItem editDoneButton;
    private RelativeLayout addConnectionLayout;
    PageLoadClient pageLoadClient;
    ToolbarItem renameButton;
    private UploadItemAdapter uploadItemAdapter;
    private RelativeLayout addConnectionLayout2;
    private RecyclerView uploadList;
    private BaseDialog addConnectionDialog;
    private CloudListAdapter cloudListAdapter;
    private View requestDetailView;
    ConvertCreateView convertView;
    private DefaultToolbar uploadToolbar;
    int currentPage;
    TextView noFilesTextView;
    private ToolbarItem uploadListBackButton;
    Activity activity;
    RelativeLayout searchLayout;
    private RecyclerView addConnectionList;
    private boolean switchAccountPending;
    UIThemeImageView accountIcon;
    private BaseDialog renameDialog;
    private CloudCallback folderCallback;
    UIThemeTextView accountNameView;
    private boolean folderPickMode;
    private boolean pendingRefresh;
    View dialogContent;
    private int selectedItemPosition;
    ViewGroup listContainer;
    ViewGroup toolbarContainer;
    UIPopupFragment popupFragment;
    ViewGroup bottomBarContainer;
    private IndentedMenuItem addPlaceRow;
    BaseDialog reduceDialog;
    private CloudClient cloudClient;
    View divider;
    private UIThemeImageView placeIcon;
    String requestTitle;
    boolean isLoaded;
    View loadingView;
    private IndentedMenuItem addPlaceRow2;
    private BaseDialog deleteDialog;
    fileselect.FileSelectDialog fileSelectDialog;
    RecyclerView fileListView;
    private UIThemeImageView connectionIcon;
    private View requestDetailContent;
    private long lastClickTime;
    ViewGroup searchBarView;
    private IndentedMenuItem focusField;
    DefaultToolbar localPanel;
    private SortController sortController;
    String currentPath;
    private UIThemeImageView focusIcon;
    ToolbarItem detailBackButton;
    private IMenuItem menuItem;
    UIThemeRelativeLayout titleLayout;
    private boolean isRefreshing;
    DefaultToolbar cloudPanel;
    FmRecyclerFileListAdapter fileListAdapter;
    private boolean needInvalidate;
    ToolbarItem detailTitleItem;
    ToolbarItem detailCloseButton;
    LinearLayout requestDetailLayout;
    protected CloudState currentAccount;
    /**
     * These keep a file handle open across calls. It stays open until it is closed explicitly.
     */
    private RandomAccessFile openPartialFile;
    ToolbarItem addConnectionBackButton;
    protected CloudState accountSession;
    private PopupMenuItem openItem;
    private int downloadCount;
    protected CloudState backupState;
    private PopupMenuItem renameItem;
    private FileOutputStream fileOutputStream;
    private PopupMenuItem moveItem;
    private int uploadCount;
    CloudAccount cloudAccount;
    private PopupMenuItem copyItem;
    InputDialog createFolderDialog;
    private PopupMenuItem deleteItem;
    InputDialog passwordDialog;
    private PopupMenuItem shareItem;
    AlertDialog alertDialog;
    private PopupMenuItem downloadItem;
    private PopupMenuItem uploadItem;
    private String currentFilePath;
    private PopupMenuItem propertiesItem;
    private String currentFileName;
    private PopupMenuItem favoriteItem;
    TaskQueue taskQueue;
    private PopupMenuItem compressItem;
    private PopupMenuItem printItem;
    protected IndentedMenuItem deleteMenuItem;
    private PopupMenuItem saveAsItem;
    protected IndentedMenuItem addMenuItem;
    private PopupMenuItem sendItem;
    protected IndentedMenuItem zalteroDocsSubRowB;
    private PopupMenuItem exportItem;
    private UIThemeImageView cloudIcon;
    UIBaseBar actionBar;
    private PopupMenuItem infoItem;
    private IndentedMenuItem zalteroDocsSubRowA;
    UIBaseBar topBar;
    PopupMenuItem.Callback popupItemCallback;
    ProgressDialog progressDialog;
    /**
     * This final field has no initializer, so every constructor must assign it exactly once.
     */
    private final long createdTime;
    List fileList;
    List selectedItems;
    private final List completedTasks;
    private List pendingPaths;
    /**
     * These final settings have no initializers, so each constructor must assign all of them.
     */
    private final int viewMode;
    private ActivityListener activityListener;
    List displayItems;
    private final int cacheLimit;
    private final int maxRetry;
    private final int pageSize;
    private final int pageOffset;
    private final int batchSize;
    private final int maxItems;
    private final int retryDelayMs;
    private final int pollIntervalMs;
    private final int timeoutSeconds;
    private final int maxRetries;
    private final int filterMode;
    private final int sortField;
    private final int errorCode;
    private final int maxCount;
    private final int requestCode;
    private final int resultCode;
    private final String defaultTitle;
    private final String defaultSubtitle;
    ArrayList cloudItems;
    FileListController fileListController;
    SortController.OnSortListener sortListener;
    IUIBaseBarItem.ItemClickListener itemClickListener;
    FileBrowserPanel.BrowserCallback browserCallback;
    private boolean isReadonly;
    List tabList;
    List tabNameList;
    List recentFilePaths;
    public String cloudDocsTitle;
    private String pendingPath;
    private FileData fileData;
    private FileInfo fileInfo;
    private ResultCallback cloudDataCallback;
    private String uploadFileName;
    private boolean uploadPending;
    TaskInfo taskInfo;
    private boolean syncPending;
    DocEventListener2.DocEventAdapter docEventListener;
    ZoomListener zoomListener;
    Handler uiHandler;
    /**
     * Final, so the listener is fixed for the lifetime of the module once the constructor sets it.
     */
    private final CloudConfigListener configListener;
    private ArrayList requestCategories;
    private ArrayList completedRequests;
    final String tempDirName;
    List uploadQueue;
}
