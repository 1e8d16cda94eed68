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
import com.zaltero.uiextensions.controls.menu.IMenuItem;
import com.fx.app.event.ActivityListener;
import com.fx.app.event.CloudConfigListener;
import com.fx.app.event.DocEventListener2;
import com.fx.app.event.ZoomListener;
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
import app.files.FileBrowserPanel;
import app.files.FileRecord;
import dialog.InputDialog;
import app.localfiles.SortController;
import app.menu.IndentedMenuItem;
import app.module.AppModule;
import app.file.StoragePaths;
import toolbar.DefaultToolbar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import analytics.Analytics;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import app.module.AppController;
import app.module.AppModule.ModuleBase;
import check.AccessChecker;
import com.zaltero.mobile.pdf.lite.R;
import com.zaltero.sdk.pdf.PDFDoc;
import com.zaltero.uiextensions.controls.menu.IMenuView;
import com.zaltero.uiextensions.modules.more.MoreMenuModule;
import com.zaltero.uiextensions.modules.more.MoreMenuView;
import com.fx.app.event.TabEventListener;
import com.fx.app.old.DM_Event;
import com.fx.app.read.ReadManager;
import com.fx.app.ui.FilesPage;
import com.fx.config.IntuneCloudConfigKey;
import com.fx.data.BlockDataSource;
import com.fx.data.BlockWriter;
import com.fx.data.FmParams;
import com.fx.module.account.AppZalteroAccount;
import com.fx.util.nativ.FmNativeUtil;
import com.fx.util.res.FmResource;
import ui.DisplayUtil;
import ui.DeviceIdProvider;
import dialog.MessageDialog;
import app.features.FileSupportChecker;
import config.FeatureFlags;
import filelist.FileListCallback;
import app.file.FileUtils2;
import app.localfiles.LocalFileModule;
import app.log.AppLog;
import app.pdf.PdfDocumentUtil;
import ui.search.SearchBar;
import app.share2.FileOpenHelper;
import app.sync.SyncFolderManager;
import toast.ToastUtil;
import app.ui.support.CommonUtil;
import java.io.IOException;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import com.fx.app.ui.OpenFileBoard;
import com.fx.module.cpdf.CdrmCryptoHelper;
import com.fx.uicontrol.toolbar.IUIBaseBar;
import app.fileselect.SyncFolderSelectDialog;
import app.fileselect.UIFileSelectDialog2;
import java.util.Locale;
import theme.ThemeUtil2;
import android.content.ContentValues;
import android.widget.ImageView;
import com.fx.app.ui.FileSelectionCallback;
import com.fx.data.ResultHandlerBase;
import app.cloud2.CloudPermissions;
import app.menu.ItemClickListener;
import app.menu.MenuItem2;
import taskinfo.TaskActions;
import java.util.Iterator;
import com.zaltero.uiextensions.utils.UIAcrRoleUtil;
import com.fx.uicontrol.filelist.FmLinearLayoutManager;
import android.webkit.ValueCallback;
import android.widget.ProgressBar;
import com.fx.uicontrol.filelist.imp.FmRecyclerFileAdapter;
import org.json.JSONObject;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Build;
import com.zaltero.sdk.common.Progressive;
import com.zaltero.uiextensions.utils.AppFileUtil;
import com.fx.module.cpdf.ServiceConfigManager;
import app.cloud.FileDigest;
import app.sync.SyncQueue;
import com.fx.app.IntuneAuthManager;
import com.fx.module.syncfolder.SyncFolderConstants;
import db.ColumnDef;
import app.sync.CloudFile;
import app.sync.SyncFileUtils;
import app.share2.SystemUtils;
import app.net.download.WebUtils;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import org.json.JSONArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.addon.optimization.ImageSettings;
import com.zaltero.sdk.addon.optimization.MonoImageSettings;
import com.zaltero.sdk.addon.optimization.Optimizer;
import com.zaltero.sdk.addon.optimization.OptimizerSettings;
import com.zaltero.sdk.common.fxcrt.PauseCallback;
import com.fx.data.FmResult;
import app.share2.KeyboardUtil;
import app.autosave.AutoSaveListener;
import app.autosave.LocalSaveAsModule;
import io.reactivex.Observable;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.regex.Pattern;
import android.util.Base64;
import dialog.DismissListener;
import com.zaltero.uiextensions.utils.AppUtil;
import app.dispatch.ActionHandler;
import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;
import androidx.recyclerview.widget.GridLayoutManager;
import com.fx.app.ui.HomeTab;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import com.fx.app.ui.AppActivity;
import com.fx.uicontrol.view.UICircleProgressBar;
import com.microsoft.intune.mam.client.content.MAMClipboard;
import app.share2.ShareHelper;
import io.reactivex.functions.Consumer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import java.util.HashMap;
import android.text.Spanned;
import com.zaltero.sdk.pdf.objects.PDFDictionary;
import com.zaltero.sdk.pdf.objects.PDFObject;
import com.zaltero.sdk.pdf.objects.PDFStream;
import com.fx.app.event.StatusListener;
import com.fx.iab.AppSku;
import app.dispatch2.Handler2;
import app.billing.BillingManager;
import callback.BooleanCallback;
import dialog.ProgressDialogs;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;
import com.microsoft.rightsmanagement.ui.utils.Logger;

/**
 * Holds the views, toolbars, dialogs and task state of the cloud file browser. Most fields are
 * package-private so other classes in this package can set and read them directly.
 */
public class CloudModule extends AppModule.ModuleBase implements CloudService {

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
         * Each call starts one more worker thread. With two workers draining the same queue, tasks
         * can run at the same time and out of order.
         */
        public void start2() {
            running = true;
            new Thread(() -> {
                while (running) {
                    try {
                        // take blocks until a task arrives. An unchecked exception thrown by a
                        // task ends this thread, and any later tasks then stay in the queue.
                        Runnable task = (Runnable) queue.take();
                        task.run();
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
    RelativeLayout bottomBar;
    String titleText;
    private UIThemeImageView driveIcon;
    UIThemeImageView backButton;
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

    View emptyView;
    private ResultCallback resultCallback;
    IndentedMenuItem addPlaceItem2;
    ToolbarItem uploadButton;
    private BaseDialog sortDialog;
    private CloudState cloudSession;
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
    private UploadItemAdapter cloudListAdapter;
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
    IndentedMenuItem addPlaceRow;
    BaseDialog reduceDialog;
    private CloudProvider cloudClient;
    View divider;
    private UIThemeImageView placeIcon;
    String requestTitle;
    boolean isLoaded;
    View loadingView;
    private IndentedMenuItem addPlaceRow2;
    private BaseDialog deleteDialog;
    UIFileSelectDialog2 fileSelectDialog;
    RecyclerView fileListView;
    private UIThemeImageView connectionIcon;
    private View requestDetailContent;
    private long lastClickTime;
    ViewGroup searchBarView;
    IndentedMenuItem focusField;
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
    private com.fx.uicontrol.toolbar.ToolbarItem addConnectionBackButton;
    private SyncFolderSelectDialog accountSession;
    private MenuItem2 openItem;
    private int downloadCount;
    protected CloudState backupState;
    private MenuItem2 renameItem;
    private FileOutputStream fileOutputStream;
    private MenuItem2 moveItem;
    private int uploadCount;
    CloudState cloudAccount;
    private MenuItem2 copyItem;
    InputDialog createFolderDialog;
    private MenuItem2 deleteItem;
    InputDialog passwordDialog;
    private MenuItem2 shareItem;
    AlertDialog alertDialog;
    private MenuItem2 downloadItem;
    private MenuItem2 uploadItem;
    private String currentFilePath;
    private MenuItem2 propertiesItem;
    private String currentFileName;
    private MenuItem2 favoriteItem;
    TaskQueue taskQueue;
    private MenuItem2 compressItem;
    private MenuItem2 printItem;
    protected IndentedMenuItem deleteMenuItem;
    private MenuItem2 saveAsItem;
    protected IndentedMenuItem addMenuItem;
    private MenuItem2 sendItem;
    protected IndentedMenuItem zalteroDocsSubRowB;
    private MenuItem2 exportItem;
    private UIThemeImageView cloudIcon;

    ToolbarItem actionBar;
    private MenuItem2 infoItem;
    private IndentedMenuItem zalteroDocsSubRowA;
    UIBaseBar topBar;
    ItemClickListener popupItemCallback;
    SortController progressDialog;
    private long createdTime;
    List fileList;
    private List selectedItems;
    private ArrayList completedTasks;
    private List pendingPaths;
    private int viewMode;
    private ActivityListener activityListener;
    ArrayList displayItems;
    private int cacheLimit;
    private int maxRetry;
    private int pageSize;
    private int pageOffset;
    private int batchSize;
    private int maxItems;
    private int retryDelayMs;
    private int pollIntervalMs;
    private int timeoutSeconds;
    private int maxRetries;
    private int filterMode;
    private int sortField;
    private int errorCode;
    private int maxCount;
    private int requestCode;
    private int resultCode;
    private String defaultTitle;
    private String defaultSubtitle;
    ArrayList cloudItems;
    private SearchBar fileListController;
    SortController.SortChangeListener sortListener;
    IUIBaseBarItem.ItemClickListener itemClickListener;
    FileBrowserPanel.BrowserCallback browserCallback;
    private boolean isReadonly;
    List tabList;
    List tabNameList;
    List recentFilePaths;
    public String cloudDocsTitle;
    private String pendingPath;
    private FileRecord fileData;
    private FileRecord fileInfo;
    private ResultCallback cloudDataCallback;
    private String uploadFileName;
    private boolean uploadPending;
    CloudTask taskInfo;
    private boolean syncPending;
    DocEventListener2.DocEventAdapter docEventListener;
    ZoomListener zoomListener;
    Handler uiHandler;
    /**
     * Final, so the listener is fixed for the lifetime of the module once the constructor sets it.
     */
    private CloudConfigListener configListener;
    private ArrayList requestCategories;
    private ArrayList completedRequests;
    String tempDirName;
    List uploadQueue;
    // Native reader/writer handles, used instead of the plain streams for encrypted files
    private static long readerHandle;
    /**
     * Set in the same step as readerHandle in onDocFileOpen. Both are zeroed together on the
     * plain-file path.
     */
    private static long writerHandle;
    private UIThemeImageView searchIcon;
    ToolbarItem moreItem;
    private boolean isLoading;
    ToolbarItem backItem;
    ToolbarItem searchItem;
    private boolean isInitialized;
    ToolbarItem downloadButton;
    private boolean encryptPending;
    private FileRecord currentDocument;
    private UIThemeImageView addIcon;
    ToolbarItem selectAllItem;
    private ResultCallback linkCallback;
    ToolbarItem cancelItem;
    private BaseDialog accountDialog;
    ToolbarItem doneItem;
    private ViewGroup accountListView;
    private ViewGroup accountLoadingView;
    ToolbarItem syncButton;
    private ToolbarItem addAccountItem;
    FileBrowserPanel docManager;
    private ToolbarItem confirmItem;
    SortController morePopup;
    TextView titleView;
    RelativeLayout titleBar;
    UIThemeImageView backIcon;
    private BaseDialog loginDialog;
    private IndentedMenuItem accountEntry;
    private int lastResultCode;
    private SyncFolderSelectDialog folderSelectDialog;
    boolean isSelectMode;
    View emptyHint;
    private BaseDialog accountMenuDialog;
    ProgressBar progressView;
    private UIThemeImageView sortIcon;
    private SearchBar searchBar;
    String rootTitle;
    private IMenuItem saveToCloudItem;
    FmRecyclerFileListAdapter searchAdapter;
    private boolean openedFromShortcut;
    ToolbarItem overflowItem;
    protected CloudState driveAccount;
    private int sourceSize;
    protected CloudState pendingAccount;
    private int outputSize;
    InputDialog warningDialog;
    MessageDialog confirmDialog;
    private HomeTab tabPanel;
    private String tempSavePath;
    IndentedMenuItem placeEntry;
    protected ToolbarItem openButton;
    private UIThemeImageView filterIcon;
    private final long maxFileSize;
    List allItems;
    List filteredItems;
    private final int noSelection;
    private TabEventListener tabListener;
    List accountList;
    // Bar item tags handled by barItemClickListener
    private final int TAG_SYNC;
    private final int TAG_SHARE;
    private final int TAG_DELETE;
    private final int TAG_SELECT_ALL;
    private final int TAG_MULTI_SELECT;
    private final int TAG_MORE;
    private final int TAG_MORE_ALT;
    private final int TAG_SYNC_FOLDER;
    private final int TAG_NEW_FOLDER;
    private final int TAG_UPLOAD;
    private final int TAG_MORE_PAD;
    private final int TAG_FOLDER_INFO;
    private final int TAG_MULTI_SELECT_ALT;
    private final int TAG_CAMERA;
    private final int TAG_OVERFLOW;
    private final int TAG_OVERFLOW_ALT;
    private final String SP_NAME;
    private final String SP_KEY_SORT;
    FileListCallback searchListCallback;
    SearchBar.SearchListener searchListener;
    IUIBaseBarItem.ItemClickListener barItemClickListener;
    private boolean listInitialized;
    List accountNames;
    List accountIcons;
    List accountItems;
    public String pendingOpenPath;
    private String lastPath;
    private BlockDataSource readSource;
    private BlockWriter writeTarget;
    private ResultCallback cloudData;
    private String errorMessage;
    private boolean openHandled;
    Handler2 docFileHandler;
    private boolean isDocOpen;
    private final CloudConfigListener intuneConfigListener;
    private ArrayList downloadQueue;
    final String reduceSuffix;
    List recentItems;

    public CloudModule() {
        // 30 * 1024 * 1024 = 31457280 bytes.
        maxFileSize = 31457280L;
        allItems = new ArrayList<>();
        filteredItems = new ArrayList<>();
        taskList = new ArrayList<>();
        selectedItems = new ArrayList<>();
        noSelection = -1;
        // Leaves select mode whenever the cloud browser stops being the visible page.
        tabListener = new TabEventListener() {
            @Override
            public void onPageChanged(int from, int to) {
                if (AppController.getInstance().getHomeView().getCurrentTab() == 2
                        && AppController.getInstance().getSettings().getFilesSubtab() != 100
                        && CloudModule.this.docManager.isEditMode()) {
                    CloudModule module = CloudModule.this;
                    module.isSelectMode = false;
                    module.updateViewMode();
                }
            }

            @Override
            public void onToolbarShown(boolean visible) {}

            @Override
            public void onTabChanged(int from, int to) {
                // Returning to tab 2 refreshes the home view.
                if (to == 2) {
                    CloudModule.this.refreshStorageUsage();
                }
                // This is the negation of being on tab 2 and page 100, so any tab or page change
                // away from there drops select mode.
                if ((AppController.getInstance().getHomeView().getCurrentTab() != 2
                        || AppController.getInstance().getSettings().getFilesSubtab() != 100)
                        && CloudModule.this.docManager.isEditMode()) {
                    CloudModule module = CloudModule.this;
                    module.isSelectMode = false;
                    module.updateViewMode();
                }
            }

            public void onToolbarHidden(boolean visible) {}
        };
        accountList = new ArrayList<>();
        // These numbers are repeated as literal case labels in barItemClickListener. Changing one
        // here means changing its case there too.
        TAG_SYNC = 1;
        TAG_SHARE = 2;
        TAG_DELETE = 3;
        TAG_SELECT_ALL = 4;
        TAG_MULTI_SELECT = 5;
        TAG_MORE = 6;
        TAG_MORE_ALT = 7;
        TAG_SYNC_FOLDER = 8;
        TAG_NEW_FOLDER = 9;
        TAG_UPLOAD = 10;
        TAG_MORE_PAD = 11;
        TAG_FOLDER_INFO = 12;
        TAG_MULTI_SELECT_ALT = 13;
        // 16 is out of sequence; 14 and 15 are the overflow tags.
        TAG_CAMERA = 16;
        TAG_OVERFLOW = 14;
        TAG_OVERFLOW_ALT = 15;
        SP_NAME = "SP_NAME_CLOUD_FILEBROWSER";
        SP_KEY_SORT = "SP_KEY_SORT_CLOUD";
        displayItems = new ArrayList<>();
        // Backs the search result list. Selection and editing are off, and positions index
        // displayItems.
        searchListCallback = new FileListCallback() {
            @Override
            public int getSortMode() {
                return 0;
            }

            @Override
            public void onPathChanged(String path) {}

            @Override
            public boolean onItemClick(int position) {
                LocalFileModule localFileModule = (LocalFileModule) AppController.getInstance().findModule("LocalFile");
                if (localFileModule != null && localFileModule.isDialogShowing()) {
                    localFileModule.hideDialog();
                }
                CloudModule module = CloudModule.this;
                module.openFile((FileRecord) module.displayItems.get(position));
                return true;
            }

            @Override
            public boolean isMultiSelect() {
                return false;
            }

            @Override
            public int getIconRes(String path) {
                return 0;
            }

            @Override
            public int getColumnCount() {
                // Pads show results in two columns.
                if (DisplayUtil.isPad()) {
                    return 2;
                }
                return 1;
            }

            @Override
            public List getDataSource() {
                return CloudModule.this.displayItems;
            }

            @Override
            public boolean onItemChecked(boolean checked, int position, FileRecord item) {
                return true;
            }

            @Override
            public View getItemView(int position) {
                return null;
            }

            @Override
            public boolean isEditMode() {
                return false;
            }
        };
        searchListener = new SearchBar.SearchListener() {
            @Override
            public void onQueryChanged(String oldText, String newText) {}

            @Override
            public void onEditorAction2(int actionId) {
                // Other actions and empty queries do nothing.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String query = CloudModule.this.searchBar.getText();
                    if (!CommonUtil.isEmpty(query)) {
                        CloudModule.this.showProgressDialog();
                        AppController.getInstance().getToolbar().runInBackground(new Runnable() {
                            @Override
                            public void run() {
                                ArrayList list = new ArrayList<>();
                                CloudState account = CloudModule.this.currentAccount;
                                // A nonzero search result only dismisses progress, so the previous
                                // results and hint stay as they were.
                                if (account.document.moveFiles(account, query, null, list) == 0) {
                                    CloudModule.this.groupFilesByFolder(list);
                                    AppController.getInstance().getToolbar().runOnMain(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The empty hint is VISIBLE (0) with no results and
                                            // GONE (8) otherwise.
                                            if (CloudModule.this.displayItems.size() == 0) {
                                                CloudModule.this.emptyHint.setVisibility(View.VISIBLE);
                                            } else {
                                                CloudModule.this.emptyHint.setVisibility(View.GONE);
                                            }
                                            CloudModule.this.searchAdapter.notifyDataSetChanged();
                                            CloudModule.this.dismissProgressDialog();
                                        }
                                    });
                                    return;
                                }
                                CloudModule.this.dismissProgressDialog();
                            }
                        });
                    }
                }
            }

            @Override
            public void onCancel() {
                CloudModule.this.reloadLocalView();
            }
        };
        barItemClickListener = new IUIBaseBarItem.ItemClickListener() {
            @Override
            public void onItemClick(IUIBaseBarItem item, View view) {
                // break and return end the handler alike, since nothing follows the switch. These
                // case labels must match the TAG_ values assigned below.
                switch (item.getTag()) {
                    case 1:
                        {
                            CloudModule module = CloudModule.this;
                            module.syncFoldersIfAllowed(module.docManager.getSelectedItems());
                            return;
                        }
                    case 2:
                        {
                            if (!AccessChecker.checkNetwork(true)) {
                                break;
                            }
                            // The selection is read before updateSelectMode leaves select mode.
                            List list = CloudModule.this.docManager.getSelectedItems();
                            if (list != null && list.size() != 0) {
                                CloudModule module = CloudModule.this;
                                module.isSelectMode = false;
                                module.updateViewMode();
                                CloudModule.this.shareItems(list);
                            }
                            break;
                        }
                    case 3:
                        {
                            InputDialog dialog = new InputDialog(AppController.getInstance().getActivity());
                            dialog.setTitle(R.string.menu_more_confirm);
                            dialog.setMessageMode();
                            dialog.getInputView().setVisibility(View.GONE);
                            dialog.getPromptView().setVisibility(View.VISIBLE);
                            dialog.getPromptView().setText(FmResource.getString(com.zaltero.mobile.pdf.lite.R.string.cloud_delete_tips));
                            dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View clickedView) {
                                    dialog.dismiss();
                                    // The selection is taken when OK is pressed, not when the
                                    // dialog opened.
                                    List selected = CloudModule.this.docManager.getSelectedItems();
                                    CloudModule.this.showProgressDialog();
                                    AppController.getInstance().getToolbar().runInBackground(new Runnable() {
                                        @Override
                                        public void run() {
                                            Message message = new Message();
                                            message.what = 2;
                                            // Kept so the what == 2 handler can log each deleted
                                            // record.
                                            CloudModule.this.selectedItems = selected;
                                            CloudState account = CloudModule.this.currentAccount;
                                            // The provider's result code travels in arg1, and the
                                            // handler treats 0 as success.
                                            message.arg1 = account.document.deleteFiles(account, selected);
                                            CloudModule.this.uiHandler.sendMessage(message);
                                        }
                                    });
                                }
                            });
                            dialog.show();
                            return;
                        }
                    case 4:
                        CloudModule.this.docManager.toggleSelectAll();
                        CloudModule.this.updateSelectAllButton();
                        return;
                    case 5:
                    case 13:
                        {
                            CloudModule module = CloudModule.this;
                            // XOR with true flips the flag; 5 and 13 toggle the same mode.
                            module.isSelectMode ^= true;
                            module.updateViewMode();
                            if (CloudModule.this.isSelectMode) {
                                Analytics.logEvent("DocMgr_Files_OnThisPhone_Multiple");
                                return;
                            }
                            break;
                        }
                    // 6, 7 and 11 anchor the popup on moreItem, while 14 and 15 anchor it on
                    // overflowItem.
                    case 6:
                    case 7:
                    case 11:
                        {
                            CloudModule module = CloudModule.this;
                            module.morePopup.showAt(module.moreItem.getContentView());
                            return;
                        }
                    case 8:
                        if (CloudPermissions.checkZalteroCloudAccess(true) && AccessChecker.checkNetwork(true)) {
                            FileRecord folder = CloudModule.this.docManager.getCurrentFolder();
                            // encodePath ends with a separator that is dropped for the sync key,
                            // e.g. "/Docs/" gives "/Docs". The root "/" skips the already-synced
                            // check.
                            if (!folder.label.equals("/")) {
                                String encodePath = folder.label;
                                String folderPath = encodePath.substring(0, encodePath.length() - 1);
                                // The sync key is the provider name, a separator and the user
                                // email.
                                if (SyncFolderManager.getInstance()
                                        .isWithinSyncRoot(CloudModule.this.currentAccount.document.getName() + File.separator
                                                + CloudModule.this.currentAccount.ownerId, folderPath)) {
                                    // An already-synced folder only gets a warning with a single
                                    // OK button. Nothing is synced.
                                    CloudModule.this.warningDialog = new InputDialog(AppController.getInstance().getActivity());
                                    CloudModule.this.warningDialog.setTitle(FmResource.getString(com.zaltero.mobile.pdf.lite.R.string.nui_warning));
                                    CloudModule.this.warningDialog.getInputView().setVisibility(View.GONE);
                                    CloudModule.this.warningDialog.getPromptView().setVisibility(View.VISIBLE);
                                    CloudModule.this.warningDialog.getPromptView()
                                            .setText(FmResource.getString(com.zaltero.mobile.pdf.lite.R.string.sync_synchronized));
                                    CloudModule.this.warningDialog.getOkButton().setEnabled(true);
                                    CloudModule.this.warningDialog.getCancelButton().setVisibility(View.GONE);
                                    CloudModule.this.warningDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View clickedView) {
                                            CloudModule.this.warningDialog.dismiss();
                                        }
                                    });
                                    CloudModule.this.warningDialog.show();
                                    return;
                                }
                            }
                            List list = new ArrayList<>();
                            list.add(folder);
                            CloudModule.this.syncFoldersIfAllowed(list);
                            return;
                        }
                        break;
                    case 9:
                        CloudModule.this.showTaskList();
                        return;
                    case 10:
                        if (!CloudPermissions.checkZalteroCloudAccess(true)) {
                            break;
                        }
                        CloudModule.this.fileSelectDialog = new UIFileSelectDialog2(AppController.getInstance().getActivity(), 1, false, false, new UIFileSelectDialog2.FileSelectCallback() {
                            @Override
                            public boolean acceptEntry(FileRecord record) {
                                return true;
                            }

                            @Override
                            public void onSelected(List list) {
                                // An empty or null selection uploads nothing.
                                if (list != null && list.size() != 0 && list.size() > 0) {
                                    CloudModule.this.scheduleSync(list);
                                }
                            }

                            @Override
                            public boolean acceptPath(String path) {
                                return FileSupportChecker.isSupported(path);
                            }
                        });
                        CloudModule.this.fileSelectDialog.show();
                        return;
                    case 12:
                        {
                            CloudModule module = CloudModule.this;
                            module.showCreateFolderDialog(module.docManager.getCurrentFolder());
                            return;
                        }
                    case 14:
                    case 15:
                        {
                            CloudModule module = CloudModule.this;
                            module.morePopup.showAt(module.overflowItem.getContentView());
                            return;
                        }
                    case 16:
                        CloudModule.this.switchToLocalView();
                        return;
                    default:
                        break;
                }
            }
        };
        browserCallback = new FileBrowserPanel.BrowserCallback() {
            @Override
            public boolean canSelect(FileRecord record) {
                // Always true for other providers. For the provider named here, four fixed
                // folders, matched by name and exact parent path, cannot be operated on.
                return !CloudModule.this.currentAccount.document.getName().equals("Zaltero Drive") || (!record.folder.equals("ConnectedPDF")
                        || !record.name.equals("/")) && (!record.folder.equals("Share") || !record.name.equals("/ConnectedPDF/"))
                        && (!record.folder.equals("cDRM") || !record.name.equals("/ConnectedPDF/"))
                        && (!record.folder.equals("Private") || !record.name.equals("/ConnectedPDF/cDRM/"));
            }

            @Override
            public int getItemCount() {
                LocalFileModule localFileModule = (LocalFileModule) AppController.getInstance().findModule("LocalFile");
                if (localFileModule != null) {
                    return localFileModule.isDialogShowing() ? 1 : 0;
                }
                return 0;
            }

            @Override
            public void onItemOpen(FileRecord record) {
                CloudModule.this.openFile(record);
            }

            @Override
            public boolean isCounted(FileRecord record) {
                String folderPath;
                // Same key rule as the sync button. The root maps to an empty folder path, and
                // other paths lose their trailing separator.
                if (!record.label.equals("/")) {
                    String encodePath = record.label;
                    folderPath = encodePath.substring(0, encodePath.length() - 1);
                } else {
                    folderPath = "";
                }
                return SyncFolderManager.getInstance().isWithinSyncRoot(CloudModule.this.currentAccount.document.getName() + File.separator + CloudModule.this.currentAccount.ownerId, folderPath);
            }

            @Override
            public void onSelectionChanged(int selectedFolders, int selectedFiles, int folderTotal, int fileTotal) {
                CloudModule.this.updateSelectedLabel(selectedFolders + selectedFiles);
                CloudModule.this.updateButtonStates(selectedFolders, selectedFiles, fileTotal);
                CloudModule.this.updateSelectAllButton();
            }

            @Override
            public void onEmpty() {
                CloudModule.this.updateEmptyView();
            }

            @Override
            public void onLoadFolder(FileRecord folder) {
                AppLog.debug("CloudTrace",
                        String.format("OnPathChanged: \nparentEncodePath:  %s \nencodePath:  %s\nID:  %s \nparent:  %s \n path  %s \n name:  %s",
                        folder.summary, folder.label, folder.id, folder.name, folder.path, folder.folder));
                // A folder with neither a path nor a parent path is ignored, leaving the title and
                // actions unchanged.
                if (CommonUtil.isEmpty(folder.path) && CommonUtil.isEmpty(folder.summary)) {
                    return;
                }
                // At the root the title falls back to currentPath. On a pad the back icon is hidden
                // and the spacer shown instead.
                if (folder.path.equals("/")) {
                    if (DisplayUtil.isPad()) {
                        CloudModule.this.backButton.setVisibility(View.GONE);
                        CloudModule.this.emptyView.findViewById(R.id.files_title_space1).setVisibility(View.VISIBLE);
                    }
                    CloudModule module = CloudModule.this;
                    module.pathText.setText(module.currentPath);
                    CloudModule module1 = CloudModule.this;
                    module1.titleItem.setText(module1.currentPath);
                } else {
                    if (DisplayUtil.isPad()) {
                        CloudModule.this.backButton.setVisibility(View.VISIBLE);
                        CloudModule.this.emptyView.findViewById(R.id.files_title_space1).setVisibility(View.GONE);
                    }
                    // The same four fixed folders protected by canOpoperate get fixed display
                    // titles in place of their raw names.
                    if (CloudModule.this.currentAccount.document.getName().equals("Zaltero Drive")) {
                        String title = folder.folder;
                        if (title.equals("ConnectedPDF") && folder.name.equals("/")) {
                            title = "\u4e92\u8054PDF";
                        } else if (folder.folder.equals("Share") && folder.name.equals("/ConnectedPDF/")) {
                            title = "\u5206\u4eab\u7684\u6587\u6863";
                        } else if (folder.folder.equals("cDRM") && folder.name.equals("/ConnectedPDF/")) {
                            title = "\u53d7\u4fdd\u62a4\u6587\u6863";
                        } else if (folder.folder.equals("Private") && folder.name.equals("/ConnectedPDF/cDRM/")) {
                            title = "\u79c1\u6709";
                        }
                        CloudModule.this.pathText.setText(title);
                        CloudModule.this.titleItem.setText(title);
                    } else {
                        CloudModule.this.pathText.setText(folder.name);
                        CloudModule.this.titleItem.setText(folder.name);
                    }
                }
                CloudModule.this.saveBrowsePath(folder);
                CloudModule.this.refreshFolder(folder);
                // Posted so the path bar updates after the current callback returns.
                AppController.getInstance().getToolbar().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        CloudModule.this.updatePathBar(folder);
                    }
                });
            }

            @Override
            public void onCancelSelection() {
                // While the account dialog is open, loading swaps its list for the loading view
                // and disables confirm.
                if (CloudModule.this.accountDialog != null && CloudModule.this.accountDialog.isShowing()) {
                    CloudModule.this.accountLoadingView.setVisibility(View.VISIBLE);
                    CloudModule.this.accountListView.setVisibility(View.GONE);
                    CloudModule.this.confirmItem.setEnabled(false);
                }
            }
        };
        listInitialized = false;
        accountNames = new ArrayList<>();
        accountIcons = new ArrayList<>();
        accountItems = new ArrayList<>();
        pendingOpenPath = "";
        lastPath = "";
        // Reads the original document. A nonzero readerHandle routes every call through the native
        // reader, otherwise through openPartialFile opened in onDocFileOpen.
        readSource = new BlockDataSource() {
            @Override
            public int getSize() {
                // sourceSize is set once in onDocFileOpen from the file length.
                if (CloudModule.readerHandle != 0L) {
                    return FmNativeUtil.cloudReaderGetSize(CloudModule.readerHandle);
                }
                return CloudModule.this.sourceSize;
            }

            @Override
            public boolean readBlock(byte[] buffer, int offset, long size) {
                if (CloudModule.readerHandle != 0L) {
                    return FmNativeUtil.cloudReaderReadBlock(CloudModule.readerHandle, buffer, (int) size, offset);
                }
                try {
                    // Each read seeks to an absolute offset, so blocks may be requested in any
                    // order. An exception makes the read return false.
                    CloudModule.this.openPartialFile.seek(offset);
                    Object[] args = new Object[4];
                    long filePointer = CloudModule.this.openPartialFile.getFilePointer();
                    RandomAccessFile file = CloudModule.this.openPartialFile;
                    int length = (int) size;
                    int read = file.read(buffer, 0, length);
                    args[0] = filePointer;
                    args[1] = offset;
                    args[2] = length;
                    args[3] = read;
                    AppLog.debug("CloudTrace", String.format("ddbb -  pointer : %d, offset %d ,  size %d, ret : %d", args));
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            }

            @Override
            public void release() {}
        };
        // Collects the reader's saved output into the hidden temp file at tempSavePath, through
        // the native writer when writerHandle is nonzero.
        writeTarget = new BlockWriter() {
            @Override
            public boolean flush() {
                if (CloudModule.writerHandle != 0L) {
                    return FmNativeUtil.cloudWriterFlush(CloudModule.writerHandle);
                }
                try {
                    CloudModule.this.fileOutputStream.flush();
                    return true;
                } catch (IOException e) {
                    return false;
                }
            }

            @Override
            public int getSize() {
                if (CloudModule.writerHandle != 0L) {
                    return FmNativeUtil.cloudWriterGetSize(CloudModule.writerHandle);
                }
                return CloudModule.this.outputSize;
            }

            @Override
            public void release() {
                if (CloudModule.writerHandle != 0L) {
                    FmNativeUtil.releaseCloudWriter(CloudModule.writerHandle);
                    return;
                }
                try {
                    // The stream is nulled after closing. onDocFileOpen creates a fresh one for
                    // the next document.
                    CloudModule.this.fileOutputStream.close();
                    CloudModule.this.fileOutputStream = null;
                } catch (IOException e) {}
            }

            @Override
            public boolean writeBlock(byte[] buffer, int offset, long size) {
                if (CloudModule.writerHandle != 0L) {
                    return FmNativeUtil.cloudWriterWriteBlock(CloudModule.writerHandle, buffer, (int) size, offset);
                }
                boolean written = false;
                try {
                    CloudModule.this.fileOutputStream.write(buffer, 0, (int) size);
                    written = true;
                } catch (IOException e) {}
                return written;
            }
        };
        cloudData = null;
        errorMessage = "";
        openHandled = false;
        // Bridges cloud documents to the reader. canOpen resets the per-open state, onDocFileOpen
        // prepares a local read source and a hidden temp file for writes, and onDocFileClosed
        // either uploads the saved result or cleans up.
        docFileHandler = new Handler2() {
            @Override
            public void process(ReadManager.OpenRecord doc, ReadManager.OpenRecord newDoc, ResultCallback callback) {
                try {
                    AppLog.debug("CloudTrace", "CloudModule handleSaveOp");
                    String saveBackPath = AppController.getInstance().getPreferences().getString2("rms_cloud_save_back", "path", "");
                    // The upload path runs only when something may need to go back to the cloud:
                    // the temp file has content, the reader wants an auto-save after close, or a
                    // save-back path is stored. Otherwise the cleanup below runs.
                    if (FileUtils2.getFileSize(CloudModule.this.tempSavePath) > 0L
                            || AppController.getInstance().getReader().getUiManager().getDocumentManager().needAutoSaveAfterDocClose() || !CommonUtil.isEmpty(saveBackPath)) {
                        CloudModule module = CloudModule.this;
                        // With no current account, the cleanup branch runs even if edits were
                        // written.
                        if (module.currentAccount != null) {
                            // The copy must precede the delete. Nulling tempSavePath afterwards
                            // marks that the edits were already moved onto currentFilePath.
                            FileUtils2.copyFile(module.tempSavePath, CloudModule.this.currentFilePath);
                            FileUtils2.deleteFileOrDir(CloudModule.this.tempSavePath);
                            CloudModule.this.tempSavePath = null;
                            // The close callback is not completed here. It is kept in cloudData
                            // and answered by the what == 10 handler once the upload finishes.
                            CloudModule.this.cloudData = callback;
                            CloudModule module1 = CloudModule.this;
                            // The upload runs only after two checks pass. A blocked check-out
                            // event, or a viewer-only role from openCloudFolder, turns the save
                            // into a save-as dialog with the matching warning.
                            module1.handleCloudDocsAction(false, true, module1.currentDocument, new DM_Event.EventCallback() {
                                @Override
                                public void onEventDispatched(DM_Event event, boolean blocked, int eventId) {
                                    if (blocked) {
                                        CloudModule.this.showSaveAsDialog(FmResource.getString(com.zaltero.mobile.pdf.lite.R.string.dms_checkout_warning_close),
                                                callback);
                                        return;
                                    }
                                    CloudModule module2 = CloudModule.this;
                                    module2.openCloudFolder(false, module2.currentDocument, new DM_Event.EventCallback() {
                                        @Override
                                        public void onEventDispatched(DM_Event roleEvent, boolean viewerOnly, int roleEventId) {
                                            if (viewerOnly) {
                                                CloudModule.this.showSaveAsDialog(FmResource.getString(com.zaltero.mobile.pdf.lite.R.string.dms_viewer_role_save_as),
                                                        callback);
                                                return;
                                            }
                                            CloudModule module3 = CloudModule.this;
                                            module3.saveFile(module3.currentFilePath);
                                        }
                                    });
                                }
                            });
                            return;
                        }
                    }
                    // No-upload close: the temp directory is removed, the encryption flag is
                    // reset, the native reader is released, and the reader is told the close
                    // succeeded before the read file is closed.
                    CloudModule.this.cloudData = null;
                    FileUtils2.deleteFileOrDir(CloudModule.CLOUD_TMP_DIR);
                    CloudModule.this.encryptPending = false;
                    if (CloudModule.readerHandle != 0L) {
                        FmNativeUtil.releaseCloudReader(CloudModule.readerHandle);
                    }
                    callback.onResult(true, null, null, null);
                    if (CloudModule.this.openPartialFile != null) {
                        try {
                            CloudModule.this.openPartialFile.close();
                            CloudModule.this.openPartialFile = null;
                        } catch (IOException e) {}
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void handle(String path, BlockDataSource source, ResultCallback callback) {
                CloudModule.this.showProgressDialog();
                AppController.getInstance().getToolbar().runInBackground(new Runnable() {
                    @Override
                    public void run() {
                        // openHandled is cleared only in canOpen. A second onDocFileOpen for the
                        // same open skips all preparation and just reports the result already
                        // stored in lastResultCode and errorMessage.
                        boolean handled = CloudModule.this.openHandled;
                        boolean opened = false;
                        if (!handled) {
                            CloudModule.this.openHandled = true;
                            // A missing local copy is downloaded first, and lastResultCode is read
                            // right after. 55 gives the file-not-exist message, 2 gives the
                            // unknown-error message, and any other nonzero code gives the
                            // download-failed message with the file name.
                            if (!new File(path).exists()) {
                                CloudModule.this.connectAccount(path);
                                if (CloudModule.this.lastResultCode != 0) {
                                    if (CloudModule.this.lastResultCode == 55) {
                                        CloudModule.this.errorMessage = FmResource.getString(R.string.file_not_exist);
                                    } else if (CloudModule.this.lastResultCode == 2) {
                                        CloudModule.this.errorMessage = FmResource.getString(R.string.rv_unknown_error);
                                    } else {
                                        CloudModule.this.errorMessage = String.format(FmResource.getString(com.zaltero.mobile.pdf.lite.R.string.nui_download_failed),
                                                FileUtils2.getFileName(path));
                                    }
                                    CloudModule.this.dismissProgressDialog();
                                    // lastResultCode is nonzero on this path and opened is still
                                    // false, so the reader is always told the open failed here.
                                    callback.onResult(CloudModule.this.lastResultCode == 0 ? true : opened, CloudModule.this.readSource,
                                            CloudModule.this.writeTarget, CloudModule.this.errorMessage);
                                    return;
                                }
                            }
                            CloudModule.this.currentFilePath = path;
                            // Writes never touch the cached file directly. They go to a hidden
                            // sibling with a dot-prefixed name, e.g. "/cache/a.pdf" gives
                            // "/cache/.a.pdf". onDocFileClosed copies that file over the cached
                            // one.
                            CloudModule.this.tempSavePath = FileUtils2.getParentPath(path) + "/." + FileUtils2.getFileName(path);
                            // Without a pending encryption both handles are zeroed, so readSource
                            // and writeTarget fall back to openPartialFile and fileOutputStream.
                            if (!CloudModule.this.encryptPending) {
                                CloudModule.readerHandle = 0L;
                                CloudModule.writerHandle = 0L;
                                try {
                                    File file = new File(path);
                                    CloudModule.this.sourceSize = (int) file.length();
                                    CloudModule.this.openPartialFile = new RandomAccessFile(file, "r");
                                    File tempFile = new File(CloudModule.this.tempSavePath);
                                    // createNewFile keeps an existing file, but FileOutputStream
                                    // without append truncates it. That is why outputSize is read
                                    // only after the stream is opened and comes out as 0.
                                    tempFile.createNewFile();
                                    CloudModule.this.fileOutputStream = new FileOutputStream(tempFile);
                                    CloudModule.this.outputSize = (int) tempFile.length();
                                } catch (Exception e) {
                                    CloudModule.this.lastResultCode = -1;
                                    CloudModule.this.errorMessage = FmResource.getString(R.string.rv_unknown_error);
                                }
                            } else {
                                // With a pending encryption, native handles replace the Java
                                // streams. If either handle comes back zero, the open is reported
                                // as failed with lastResultCode -1.
                                CloudModule.readerHandle = FmNativeUtil.createCloudReader(path, DeviceIdProvider.getDeviceId());
                                File file = new File(CloudModule.this.tempSavePath);
                                try {
                                    file.createNewFile();
                                    CloudModule.writerHandle = FmNativeUtil.createCloudWriter(CloudModule.this.tempSavePath, DeviceIdProvider.getDeviceId());
                                    if (CloudModule.writerHandle == 0L || CloudModule.readerHandle == 0L) {
                                        CloudModule.this.lastResultCode = -1;
                                        CloudModule.this.errorMessage = FmResource.getString(R.string.rv_unknown_error);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    CloudModule.this.lastResultCode = -1;
                                    CloudModule.this.errorMessage = FmResource.getString(R.string.rv_unknown_error);
                                }
                            }
                        }
                        // Success means lastResultCode is still 0. readSource and writeTarget are
                        // passed even when the open failed.
                        CloudModule.this.dismissProgressDialog();
                        callback.onResult(CloudModule.this.lastResultCode == 0 ? true : opened, CloudModule.this.readSource, CloudModule.this.writeTarget,
                                CloudModule.this.errorMessage);
                    }
                });
            }

            @Override
            public boolean accepts(String path, BlockDataSource source) {
                CloudModule.this.lastResultCode = 0;
                CloudModule.this.errorMessage = "";
                CloudModule.this.openHandled = false;
                return CloudModule.isCloudFile(path);
            }
        };
        isDocOpen = false;
        docEventListener = new DocEventListener2.DocEventAdapter() {
            @Override
            public void onDocClosed(PDFDoc doc, int errCode) {
                CloudModule.this.isDocOpen = false;
                CloudModule.this.removeTopActionView();
                CloudModule module = CloudModule.this;
                if (module.webView != null) {
                    module.reloadShares();
                }
            }

            @Override
            public void onDocOpened(PDFDoc doc, int errCode) {
                // A document opening closes every dialog this module may have left showing.
                CloudModule.this.isDocOpen = true;
                if (CloudModule.this.loginDialog != null && CloudModule.this.loginDialog.isShowing()) {
                    CloudModule.this.loginDialog.dismissDialog();
                }
                if (CloudModule.this.folderSelectDialog != null && CloudModule.this.folderSelectDialog.isShowing()) {
                    CloudModule.this.folderSelectDialog.dismiss();
                }
                BaseDialog selectDialog = CloudModule.this.fileSelectDialog;
                if (selectDialog != null && selectDialog.isShowing()) {
                    CloudModule.this.fileSelectDialog.dismiss();
                }
                InputDialog warning = CloudModule.this.warningDialog;
                if (warning != null && warning.isShowing()) {
                    CloudModule.this.warningDialog.dismiss();
                }
                Dialog alert = CloudModule.this.alertDialog;
                if (alert != null && alert.isShowing()) {
                    CloudModule.this.alertDialog.dismiss();
                }
                MessageDialog confirm = CloudModule.this.confirmDialog;
                if (confirm != null && confirm.isShowing()) {
                    CloudModule.this.confirmDialog.dismiss();
                }
                IMenuView menuView = AppController.getInstance().getReader().getUiManager().getMenuViewManager().getMenuPresenter(3).getMenuView();
                // The save-to-cloud menu item is created once. Later opens only update its
                // visibility and listener.
                if (CloudModule.this.saveToCloudItem == null) {
                    String title = FeatureFlags.isChinaChannel()
                            ? String.format(FmResource.getString(com.zaltero.mobile.pdf.lite.R.string.nui_save_to),
                            FmResource.getString(com.zaltero.mobile.pdf.lite.R.string.cloud_docs))
                            : String.format(FmResource.getString(com.zaltero.mobile.pdf.lite.R.string.nui_save_to),
                            FmResource.getString(com.zaltero.mobile.pdf.lite.R.string.cloud_docs_zaltero_ot));
                    CloudModule.this.saveToCloudItem = menuView.getGroup(1001).addItemAt(0, 301, R.drawable.nui_save_to_cloud, title);
                }
                // Hidden for documents that already live in the cloud.
                CloudModule.this.saveToCloudItem.setVisible(!CloudModule.isCloudFile(AppController.getInstance().getReader().getViewCtrl().getFilePath()));
                CloudModule.this.saveToCloudItem.setOnMenuItemClickListener(new IMenuItem.OnMenuItemClickListener() {
                    @Override
                    public void onClick(IMenuItem clickedItem) {
                        if (!CloudPermissions.checkZalteroCloudAccess(true)) {
                            return;
                        }
                        MoreMenuModule moreMenuModule = (MoreMenuModule) AppController.getInstance().getReader().getUiManager()
                                .getModuleByName("More Menu Module");
                        if (moreMenuModule != null) {
                            MoreMenuView moreMenuView = moreMenuModule.getView();
                            if (moreMenuView != null) {
                                moreMenuView.hide();
                            }
                        }
                        AppController.getInstance().getReader().getUiManager().setCurrentToolHandler(null);
                        // Without an access token, the user logs in first. A failed login uploads
                        // nothing.
                        if (CommonUtil.isEmpty(AppZalteroAccount.getInstance().getAccessToken())) {
                            AppZalteroAccount.getInstance().showLoginDialog(AppController.getInstance().getActivity(), new ResultHandlerBase() {
                                public void handleResult(boolean loggedIn, Void first, Void second, Void third) {
                                    if (loggedIn) {
                                        // A modified document is saved before upload, and the
                                        // upload proceeds whatever the save reports.
                                        if (AppController.getInstance().getReader().getUiManager().getDocumentManager().isDocModified()) {
                                            PdfDocumentUtil.save(AppController.getInstance().getReader().getViewCtrl(), true, new ResultCallback() {
                                                public void handleResult(boolean saved, Void first, Void second, Void third) {
                                                    CloudModule.this.saveFile(AppController.getInstance().getReader().getViewCtrl().getFilePath());
                                                }

                                                @Override
                                                public void onResult(boolean saved, Object first, Object second, Object third) {
                                                    handleResult(saved, (Void) first, (Void) second, (Void) third);
                                                }
                                            });
                                            return;
                                        }
                                        CloudModule.this.saveFile(AppController.getInstance().getReader().getViewCtrl().getFilePath());
                                    }
                                }

                                @Override
                                public void onResult(boolean loggedIn, Object first, Object second, Object third) {
                                    handleResult(loggedIn, (Void) first, (Void) second, (Void) third);
                                }
                            });
                            return;
                        }
                        if (AppController.getInstance().getReader().getUiManager().getDocumentManager().isDocModified()) {
                            PdfDocumentUtil.save(AppController.getInstance().getReader().getViewCtrl(), true, new ResultCallback() {
                                public void handleResult(boolean saved, Void first, Void second, Void third) {
                                    CloudModule.this.saveFile(AppController.getInstance().getReader().getViewCtrl().getFilePath());
                                }

                                @Override
                                public void onResult(boolean saved, Object first, Object second, Object third) {
                                    handleResult(saved, (Void) first, (Void) second, (Void) third);
                                }
                            });
                            return;
                        }
                        CloudModule.this.saveFile(AppController.getInstance().getReader().getViewCtrl().getFilePath());
                    }
                });
                // The status bar is shown only for cloud documents of this provider. Shared
                // documents are editable unless read-only for the current user id; unshared
                // read-only documents get a non-editable bar.
                if (CloudModule.isCloudFile(AppController.getInstance().getReader().getViewCtrl().getFilePath())) {
                    CloudState account = CloudModule.this.currentAccount;
                    if (account != null && account.document.getName().equals("Zaltero Cloud Documents")) {
                        if (!CommonUtil.isEmpty(CloudModule.this.currentDocument.source)) {
                            boolean editable = !CloudModule.this.currentDocument.isNotIdOf(AppZalteroAccount.getInstance().getUserId());
                            CloudModule module = CloudModule.this;
                            CloudState activeAccount = module.currentAccount;
                            module.showLockTipBar(editable, activeAccount.document.getRemotePath(activeAccount, module.currentDocument));
                            return;
                        }
                        if (CloudModule.this.currentDocument.isRead()) {
                            CloudModule module = CloudModule.this;
                            CloudState activeAccount = module.currentAccount;
                            module.showLockTipBar(false, activeAccount.document.getRemotePath(activeAccount, module.currentDocument));
                        }
                    }
                }
            }

            @Override
            public void onDocWillClose(PDFDoc doc) {
                // Undoes any edit restriction set in onDocWillOpen once a cloud document was
                // tracked.
                if (CloudModule.this.currentDocument != null) {
                    AppController.getInstance().getReader().getUiManager().enableModification(true);
                }
            }

            @Override
            public void onDocWillOpen() {
                if (CloudModule.isCloudFile(AppController.getInstance().getReader().getViewCtrl().getFilePath())) {
                    CloudState account = CloudModule.this.currentAccount;
                    if (account != null && account.document.getName().equals("Zaltero Cloud Documents")) {
                        if (!CommonUtil.isEmpty(CloudModule.this.currentDocument.source)) {
                            boolean editable = !CloudModule.this.currentDocument.isNotIdOf(AppZalteroAccount.getInstance().getUserId());
                            AppController.getInstance().getReader().getUiManager().enableModification(editable);
                            return;
                        }
                        if (CloudModule.this.currentDocument.isRead()) {
                            AppController.getInstance().getReader().getUiManager().enableModification(false);
                        }
                    }
                }
            }
        };
        activityListener = new ActivityListener() {
            @Override
            public void onActivityAttach(Activity activity) {}

            @Override
            public void onConfigChanged(Activity activity, Configuration configuration) {}

            @Override
            public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {}

            @Override
            public boolean onKeyDown(Activity activity, int keyCode, KeyEvent event) {
                // Keys other than Back are not consumed.
                if (keyCode != KeyEvent.KEYCODE_BACK) {
                    return false;
                }
                if (AppController.getInstance().getHomeView().getCurrentTab() != 2) {
                    return false;
                }
                // The previous check already ensures tab 2, so this only tests the page.
                if (AppController.getInstance().getHomeView().getCurrentTab() == 2 && AppController.getInstance().getSettings().getFilesSubtab() != 100) {
                    return false;
                }
                // Back handling order is: leave search, cancel a pending authorization, leave a
                // shortcut-opened view, leave select mode, leave the root folder, otherwise let
                // docManager go up a level.
                CloudModule.this.reloadLocalView();
                // A pending authorization is cancelled by posting what = 7 with arg1 = 1. The
                // handler takes that as a nonzero result and shows the authorization-failed toast.
                if (!CommonUtil.isEmpty(CloudModule.requestId)) {
                    CloudModule.requestId = "";
                    Message message = new Message();
                    message.what = 7;
                    message.arg1 = 1;
                    CloudModule.this.uiHandler.sendMessage(message);
                    return true;
                }
                if (CloudModule.this.openedFromShortcut) {
                    AppController.getInstance().getSettings().setFilesSubtab(-1);
                    ((FilesPage) AppController.getInstance().getHomeView().getTabAt(2)).onPageAttached(null);
                    CloudModule.this.refreshStorageUsage();
                    return true;
                }
                CloudModule module = CloudModule.this;
                if (module.isSelectMode) {
                    module.isSelectMode = false;
                    module.updateViewMode();
                    return true;
                }
                if (module.docManager.getCurrentPath().equals("/")) {
                    AppController.getInstance().getSettings().setFilesSubtab(-1);
                    ((FilesPage) AppController.getInstance().getHomeView().getTabAt(2)).onPageAttached(null);
                    CloudModule.this.refreshStorageUsage();
                    return true;
                }
                return CloudModule.this.docManager.onKeyDown(keyCode, event);
            }
        };
        // Runs on the main looper. Background work reports here by what code, and for most codes
        // arg1 == 0 means success.
        uiHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
                int what = message.what;
                // 13 carries only a progress value, in arg2.
                if (what == 13) {
                    CloudModule.this.updateProgress(message.arg2);
                    return;
                }
                // 8 and 9 skip everything below and go to handleSyncMessage.
                if (what != 9 && what != 8) {
                    boolean success = true;
                    int index = 0;
                    // Authorization result. obj is a list whose first entry is the provider name
                    // and second the value passed to selectAccount. An optional third entry is a
                    // path to open in the reader.
                    if (what == 7) {
                        CloudModule.requestId = "";
                        int result = message.arg1;
                        if (result == 0) {
                            AppController.getInstance().getResources();
                            ToastUtil.show(com.zaltero.mobile.pdf.lite.R.string.cloud_confirmauthsuccess);
                            List accountInfo = (List) message.obj;
                            // For this provider, only driveAccount is refreshed from the signed-in
                            // account. The account list and sidebar are not rebuilt.
                            if (((String) accountInfo.get(0)).equals("Zaltero Drive")) {
                                CloudModule.this.updateLoginMenu(true);
                                CloudModule module = CloudModule.this;
                                module.driveAccount.document = module.findProvider((String) accountInfo.get(0));
                                CloudModule.this.driveAccount.fileId = AppZalteroAccount.getInstance().getAccessToken();
                                CloudModule.this.driveAccount.ownerId = AppZalteroAccount.getInstance().getUserEmail();
                                CloudModule.this.driveAccount.shareLink = AppZalteroAccount.getInstance().getUserName();
                                CloudModule.this.dismissProgressDialog();
                                CloudModule.this.refreshIfPending();
                                return;
                            }
                            CloudModule.this.refreshAccounts();
                            if (CloudModule.this.accountDialog != null && CloudModule.this.accountDialog.isShowing()) {
                                CloudModule.this.buildItemList();
                            }
                            CloudModule.this.rebuildSidebar();
                            CloudModule.this.selectAccount((String) accountInfo.get(0), (String) accountInfo.get(1));
                            CloudModule.this.dismissProgressDialog();
                            // With only two entries the account's root is opened. Otherwise the
                            // third entry is opened as a document.
                            if (accountInfo.size() < 3) {
                                CloudModule.this.refreshContent();
                                return;
                            }
                            AppController.getInstance().getReader().openDocument((String) accountInfo.get(2), null);
                            return;
                        }
                        // This one result code gets its own permission-denied toast. Any other
                        // nonzero code shows the generic failure.
                        if (result == 33619968) {
                            CloudModule.this.dismissProgressDialog();
                            AppController.getInstance().getResources();
                            ToastUtil.show(com.zaltero.mobile.pdf.lite.R.string.intune_permisson_deny_prompt);
                            return;
                        }
                        CloudModule.this.dismissProgressDialog();
                        AppController.getInstance().getResources();
                        ToastUtil.show(com.zaltero.mobile.pdf.lite.R.string.cloud_confirmauthfailed);
                        return;
                    }
                    switch (what) {
                        // Refresh result. 0 reloads the list, 13 reopens the provider through
                        // openCloudFile, and anything else shows a toast. isLoading is cleared in
                        // every case.
                        case 1:
                            {
                                int result = message.arg1;
                                if (result == 0) {
                                    CloudModule.this.docManager.refresh(false);
                                } else if (result == 13) {
                                    String name = CloudModule.this.currentAccount.document.getName();
                                    CloudModule.this.authorizeDrive(name);
                                } else {
                                    AppController.getInstance().getResources();
                                    ToastUtil.show(AppController.getInstance().getContext()
                                            .getString(com.zaltero.mobile.pdf.lite.R.string.cloud_refreshfailed));
                                }
                                CloudModule.this.isLoading = false;
                                CloudModule.this.dismissProgressDialog();
                                return;
                            }
                        // Delete result. Select mode is left whether or not the delete succeeded.
                        // selectedItems is logged per record and cleared only on success.
                        case 2:
                            {
                                CloudModule module = CloudModule.this;
                                if (module.isSelectMode) {
                                    module.isSelectMode = false;
                                    module.updateViewMode();
                                }
                                if (message.arg1 == 0) {
                                    if (CloudModule.this.currentAccount.document.getName().equals("Zaltero Cloud Documents")) {
                                        for (; index < CloudModule.this.selectedItems.size(); index++) {
                                            CloudModule module1 = CloudModule.this;
                                            module1.logCloudEvent("Delete", (FileRecord) module1.selectedItems.get(index));
                                        }
                                    }
                                    AppController.getInstance().getResources();
                                    ToastUtil.show(AppController.getInstance().getContext()
                                            .getString(com.zaltero.mobile.pdf.lite.R.string.cloud_deletesuccess));
                                    CloudModule.this.docManager.refresh(true);
                                    CloudModule.this.selectedItems.clear();
                                } else {
                                    AppController.getInstance().getResources();
                                    ToastUtil.show(AppController.getInstance().getContext()
                                            .getString(com.zaltero.mobile.pdf.lite.R.string.cloud_deletefailed));
                                }
                                CloudModule.this.dismissProgressDialog();
                                return;
                            }
                        // Rename result. obj holds two strings passed to onFileRenamed, along with
                        // whether arg2 equals 7.
                        case 3:
                            {
                                CloudModule.this.dismissProgressDialog();
                                if (message.arg1 == 0) {
                                    AppController.getInstance().getResources();
                                    ToastUtil.show(AppController.getInstance().getContext()
                                            .getString(com.zaltero.mobile.pdf.lite.R.string.cloud_renamesuccess));
                                    CloudModule.this.docManager.refresh(true);
                                    List renameInfo = (List) message.obj;
                                    AppController.getInstance().getEventMgr().logAccountEvent(message.arg2 == 7, (String) renameInfo.get(0), (String) renameInfo.get(1));
                                    return;
                                }
                                AppController.getInstance().getResources();
                                ToastUtil.show(AppController.getInstance().getContext().getString(com.zaltero.mobile.pdf.lite.R.string.cloud_renamefailed));
                                return;
                            }
                        // Share result. obj is a two-string list here, while case 5 carries a
                        // single string.
                        case 4:
                            {
                                if (message.arg1 == 0) {
                                    AppController.getInstance().getResources();
                                    ToastUtil.show(AppController.getInstance().getContext()
                                            .getString(com.zaltero.mobile.pdf.lite.R.string.cloud_sharesuccess));
                                    CloudModule.this.shareLink(1, (String) ((List) message.obj).get(0),
                                            (String) ((List) message.obj).get(1));
                                    return;
                                }
                                AppController.getInstance().getResources();
                                ToastUtil.show(AppController.getInstance().getContext().getString(com.zaltero.mobile.pdf.lite.R.string.cloud_sharefailed));
                                return;
                            }
                        case 5:
                            {
                                if (message.arg1 == 0) {
                                    AppController.getInstance().getResources();
                                    ToastUtil.show(AppController.getInstance().getContext()
                                            .getString(com.zaltero.mobile.pdf.lite.R.string.cloud_sharesuccess));
                                    CloudModule.this.shareLink(2, (String) message.obj, "");
                                    return;
                                }
                                AppController.getInstance().getResources();
                                ToastUtil.show(AppController.getInstance().getContext().getString(com.zaltero.mobile.pdf.lite.R.string.cloud_sharefailed));
                                return;
                            }
                        case 6:
                            if (message.arg1 == 0) {
                                AppController.getInstance().getResources();
                                ToastUtil.show(AppController.getInstance().getContext().getString(com.zaltero.mobile.pdf.lite.R.string.cloud_createsuccess));
                                CloudModule.this.docManager.refresh(true);
                            } else {
                                AppController.getInstance().getResources();
                                ToastUtil.show(AppController.getInstance().getContext().getString(com.zaltero.mobile.pdf.lite.R.string.cloud_createfailed));
                            }
                            CloudModule.this.dismissProgressDialog();
                            return;
                        // Upload-after-close finished. Encryption state and temp files are dropped
                        // first. The native reader is then released, and the callback stored by
                        // onDocFileClosed is answered with arg1 == 0 as its result.
                        case 10:
                            {
                                CloudModule.this.dismissProgressDialog();
                                CloudModule.this.encryptPending = false;
                                FileUtils2.deleteFileOrDir(CloudModule.CLOUD_TMP_DIR);
                                CloudModule.this.docManager.refresh(true);
                                if (message.arg1 != 0) {
                                    AppController.getInstance().getResources();
                                    ToastUtil.show(FmResource.getString(R.string.fx_save_file_failed));
                                }
                                if (CloudModule.readerHandle != 0L) {
                                    FmNativeUtil.releaseCloudReader(CloudModule.readerHandle);
                                }
                                if (CloudModule.this.cloudData != null) {
                                    CloudModule.this.cloudData.onResult(message.arg1 != 0 ? false : success, null, null, null);
                                    CloudModule.this.isInitialized = false;
                                }
                                break;
                            }
                        // Download-for-open result. The file opens in the reader when
                        // canOpenInReader accepts its name, otherwise through FileOpenHelper. The
                        // update event is logged for this provider even when the download failed.
                        case 11:
                            if (message.arg1 == 0) {
                                String filePath = (String) message.obj;
                                if (CloudModule.this.isPdfFileName(FileUtils2.getExtension(filePath))) {
                                    AppController.getInstance().getReader().openDocument(filePath, null);
                                } else {
                                    FileOpenHelper.openFile(AppController.getInstance().getActivity(), filePath);
                                }
                            }
                            CloudModule.this.dismissProgressDialog();
                            if (CloudModule.this.currentAccount.document.getName().equals("Zaltero Cloud Documents")) {
                                CloudModule module = CloudModule.this;
                                module.logCloudEvent("Update", module.currentDocument);
                                return;
                            }
                            break;
                        // linkCallback receives obj under key 1 of an FmParams, plus success when
                        // arg1 is 0.
                        case 12:
                            if (CloudModule.this.linkCallback != null) {
                                FmParams params = new FmParams();
                                params.setValue(1, message.obj);
                                CloudModule.this.linkCallback.onResult(message.arg1 != 0 ? false : success, params, null, null);
                                return;
                            }
                            break;
                        default:
                            break;
                    }
                    return;
                }
                CloudModule.this.handleTaskResult(message.arg1);
            }
        };
        intuneConfigListener = new CloudConfigListener() {
            @Override
            public void onConfigLoaded(IntuneCloudConfigKey[] keys) {
                CloudModule.this.applyIntuneConfig(keys);
            }
        };
        // Starts with capacity 0.
        uploadQueue = new ArrayList<>(0);
        downloadQueue = new ArrayList<>();
        reduceSuffix = "_reduce";
        recentItems = new ArrayList<>();
        childItems = new ArrayList<>();
        checkReadList = new ArrayList<>();
        pendingItems = new ArrayList<>();
        cachedFiles = new ArrayList<>();
        completedTasks = new ArrayList<>();
        completedTasks2 = new ArrayList<>();
        toolbarRows = new ArrayList<>();
        fileRows = new ArrayList<>();
        accounts = new ArrayList<>();
        downloadItems = new ArrayList<>();
        deleteViews = new ArrayList<>();
        enabledServices = new ArrayList<>();
        thirdPartyServices = new ArrayList<>();
    }
    List completedTasks2;
    private View contentView;
    private com.fx.uicontrol.toolbar.ToolbarItem cancelButton;
    ToolbarItem listSortButton;
    ToolbarItem searchToolbarItem;
    LinearLayout contentLayout;
    ToolbarItem bottomSyncButton;
    ToolbarItem editTitleText;
    ToolbarItem sortLabelButton;
    ToolbarItem sortDownButton;
    UIFileSelectDialog2 bottomBarTheme;
    protected CloudState accountSession2;
    ConvertCreateView dataStore;
    ToolbarItem pathItem;
    private CloudTask activeDownloadTask;
    InputDialog progressDialog2;
    private BaseDialog compactReduceDialog;
    private final List childItems;
    DefaultToolbar localContent;
    private int pageSize2;
    int pendingCount;
    boolean dirty;
    IUIBaseBarItem.ItemClickListener toolbarListener;
    private ToolbarItem saveAsToolbarButton;
    private UIThemeImageView iconView;
    private UIThemeImageView driveArrow;
    private long lastUpdateTime;
    String cloudDocsSubtitle;
    InputDialog cloudOperation;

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
     * Shares the selected cloud files: they are fetched into the cache first and the local copies
     * go to the system share sheet. Nothing is shared when the download fails.
     */
    private void shareItems(List items) {
        downloadFiles(new ArrayList(items), new CloudTransferCallback() {
            @Override
            public void onResult2(int result, List files) {
                if (result != 0 || files == null || files.isEmpty()) {
                    ToastUtil.show(FmResource.getString(R.string.cloud_sharefailed));
                    return;
                }
                List<String> paths = new ArrayList<>();
                for (Object file : files) {
                    paths.add(((FileRecord) file).path);
                }
                ShareHelper.shareFiles(AppController.getInstance().getActivity(), paths);
            }
        });
    }

    /** Shows the loaded folder in the path bar; the root shows currentPath. */
    private void updatePathBar(FileRecord folder) {
        String title = folder.path.equals("/") ? currentPath : folder.folder;
        pathText.setText(title);
        pathItem.setSubtitle(title);
    }

    /** Moves the progress dialog of the running open or save to the given value. */
    private void updateProgress(int progress) {
        if (progressDialog3 != null && progressDialog3.isShowing()) {
            progressDialog3.setProgress(progress);
        }
    }

    /**
     * taskList is static and shared by every instance, so the rebuild runs under this lock and
     * always starts from an empty list. With no current user the list stays empty.
     */
    private void loadTasksFromDatabase() {
        synchronized (this) {
            taskList.clear();
            if (currentAccount != null) {
                AppLog.debug("CloudTaskLog",
                        String.format("--55-- getTaskListFromDataBase()  %s - %s",
                                currentAccount.document.getName(), currentAccount.ownerId));

                Cursor cursor = AppController.getInstance().getDocument().query("cloudtask", null, null, null, null, null, null);
                if (cursor != null && cursor.getCount() > 0) {
                    for (int i = 0; i < cursor.getCount(); i++) {
                        cursor.moveToPosition(i);
                        // Only rows whose provider name (column 2) and owner id (column 11) match
                        // the current user are loaded. Other accounts' tasks never reach the list.
                        if (currentAccount.document.getName()
                                .equals(cursor.getString(2))
                                && currentAccount.ownerId.equals(cursor.getString(11))) {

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
        if (currentAccount.document.getName().equals("OneDrive") ||
                currentAccount.document.getName().equals("OneDrive Business") || currentAccount.document.getName().equals("Google Drive")) {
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
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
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
        createFolderButton.setItemClickListener(barItemClickListener);

        listSortButton = new ToolbarItem(AppController.getInstance().getContext());
        listSortButton.setSubtitle(progressDialog.sortLabel());
        listSortButton.setTextResId(R.attr.theme_color_text_t4_text);
        listSortButton.setTag(14);
        listSortButton.setItemClickListener(barItemClickListener);
        // Items are inserted in this order, sort before create folder, in the same left group.
        localPanel.insertItem(listSortButton, IUIBaseBar.ItemPosition.Position_LT);
        localPanel.insertItem(createFolderButton, IUIBaseBar.ItemPosition.Position_LT);
        searchToolbarItem = new ToolbarItem(AppController.getInstance().getContext());
        searchToolbarItem.setImageResource(com.zaltero.uiextensions.R.drawable.ic_search);
        searchToolbarItem.setTag(16);
        searchToolbarItem.setId(R.id.id_cloud_topbar_search_btn);
        searchToolbarItem.setItemClickListener(barItemClickListener);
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
        if (currentAccount.document == null) {
            return;
        }
        clearTaskView();
        if (currentAccount.document.getName().equals("Zaltero Cloud Documents")) {
            // For Zaltero Cloud Documents the title is the DMS label in DMS mode. Otherwise it is
            // the user name, falling back to the email when the name is empty.
            currentPath = FeatureFlags.isDmsEnabled() ?
                    FmResource.getString(com.zaltero.mobile.pdf.lite.R.string.dms_my_files) : CommonUtil.isEmpty(AppZalteroAccount.getInstance().getUserName2()) ?
                    AppZalteroAccount.getInstance().getUserEmail() :
                    AppZalteroAccount.getInstance().getUserName2();
        } else if (currentAccount.document.getName().equals("Zaltero Drive")) {
            currentPath = CommonUtil.isEmpty(AppZalteroAccount.getInstance().getUserName2()) ?
                    AppZalteroAccount.getInstance().getUserEmail() :
                    AppZalteroAccount.getInstance().getUserName2();
        } else {
            currentPath = currentAccount.document.getName();
        }
        if (currentAccount.document.getName()
                .equals("OneDrive") ||
                currentAccount.document.getName().equals("OneDrive Business") || currentAccount.document.getName().equals("Google Drive")) {
            // Only the three providers with search get the button in the right group. The others
            // have it appended.
            topBar.insertItem(searchButton, IUIBaseBar.ItemPosition.Position_RB);
        } else {
            topBar.addItem(searchButton);
        }
        if (currentAccount.document.getName()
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

                checkCloudStorage(new DM_Event.EventCallback() {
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
            updateServiceLists(p);
        }
    }
    protected CloudState savedAccount;
    List toolbarRows;
    List fileRows;

    protected IndentedMenuItem cloudDocsSubRowB;
    private IndentedMenuItem accountRow;
    private IndentedMenuItem driveRow;
    private UIThemeImageView expandIcon;
    private ZoomListener eventListener;
    List accounts;
    List downloadItems;
    ToolbarItem cloudToolbarItem;

    private void addRootRows(FileSelectionCallback callback) {
        // The rows built by an earlier call are removed from the panel before their fields are
        // replaced. Otherwise the old instances would stay visible and could no longer be reached.
        callback.onFileSelected(addMenuItem);
        callback.onFileSelected(cloudDocsSubRowB);
        callback.onFileSelected(deleteMenuItem);
        UIThemeImageView cloudDocsIcon = new UIThemeImageView(AppController.getInstance().getContext());
        cloudDocsIcon.setImageResource(R.drawable.nui_cloud_documents);
        // Row ids used here are 2, 3 and 4. Account rows use 100 and up and the add-place row uses
        // 200, so the ids stay distinct.
        addMenuItem = new IndentedMenuItem(AppController.getInstance().getContext(), 2, cloudDocsTitle, cloudDocsIcon.getDrawable(), new ItemClickListener() {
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
                        AppZalteroAccount.getInstance().showLoginDialog(AppController.getInstance().getActivity(),new ResultHandlerBase<Void, Void, Void>() {
                            @Override
                            public void onResult(boolean successed, Void loginUri, Void uid, Void token) {
                                if (successed) {
                                    currentAccount = accountSession2;
                                    refreshContent();
                                }
                            }
                        });
                    }else{
                        currentAccount = accountSession2;
                        refreshContent();
                    }
                }
            }
        });

        UIThemeImageView myFilesIcon = new UIThemeImageView(AppController.getInstance().getContext());
        myFilesIcon.setImageResource(R.drawable.nui_dms_my_files);
        cloudDocsSubRowB = new IndentedMenuItem(AppController.getInstance().getContext(), 3, FmResource.getString(R.string.dms_my_files), myFilesIcon.getDrawable(), new ItemClickListener() {
            @Override
            public void onItemClick(MenuItem2 item) {
                // My Files also requires the cloud access check to pass before anything else. When
                // it fails, the click does nothing.
                if(!CloudPermissions.checkCloudAccess(true)){
                    return ;
                }

                if(CommonUtil.isEmpty(AppZalteroAccount.getInstance().getUserId())){
                    AppZalteroAccount.getInstance().showLoginDialog(AppController.getInstance().getActivity(),new ResultHandlerBase<Void, Void, Void>() {
                        @Override
                        public void onResult(boolean successed, Void loginUri, Void uid, Void token) {
                            if (successed) {
                                currentAccount = accountSession2;
                                refreshContent();
                            }
                        }
                    });
                }else{
                    currentAccount = accountSession2;
                    refreshContent();
                }
            }
        });

        UIThemeImageView sharedFilesIcon = new UIThemeImageView(AppController.getInstance().getContext());
        sharedFilesIcon.setImageResource(R.drawable.nui_dms_shared_files);
        deleteMenuItem = new IndentedMenuItem(AppController.getInstance().getContext(), 4, FmResource.getString(R.string.dms_shared_files), sharedFilesIcon.getDrawable(), new ItemClickListener() {
            @Override
            public void onItemClick(MenuItem2 item) {
                if(CommonUtil.isEmpty(AppZalteroAccount.getInstance().getUserId())){
                    AppZalteroAccount.getInstance().showLoginDialog(AppController.getInstance().getActivity(),new ResultHandlerBase<Void, Void, Void>() {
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
        UIThemeImageView myFilesArrow = new UIThemeImageView(AppController.getInstance().getContext());
        myFilesArrow.setImageResource(R.drawable.nui_ic_nextlevel);
        myFilesArrow.setThemeIconColorAttr(R.attr.theme_color_icon_i3_default);
        cloudDocsSubRowB.setThirdView(myFilesArrow);
        UIThemeImageView sharedFilesArrow = new UIThemeImageView(AppController.getInstance().getContext());
        sharedFilesArrow.setImageResource(R.drawable.nui_ic_nextlevel);
        sharedFilesArrow.setThemeIconColorAttr(R.attr.theme_color_icon_i3_default);
        deleteMenuItem.setThirdView(sharedFilesArrow);

        // With file support, the top row carries a description and both sub rows are shown.
        // Without it, only the top row is shown and it opens the account directly.
        if(FeatureFlags.isDmsEnabled()){
            addMenuItem.setExtraText(FmResource.getString(R.string.cloud_docs_desc));
            if(FeatureFlags.isEnterpriseEnabled() || FeatureFlags.isChannelTrialEnabled()||FeatureFlags.isPremiumEnabled()){
                callback.onFileDeselected(addMenuItem);
                callback.onFileDeselected(cloudDocsSubRowB);
                callback.onFileDeselected(deleteMenuItem);
            }
        }else{
            if(FeatureFlags.isEnterpriseEnabled() || FeatureFlags.isChannelTrialEnabled()||FeatureFlags.isPremiumEnabled()) {
                callback.onFileDeselected(addMenuItem);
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
                if(AppZalteroAccount.getInstance().hasChannelTrial()){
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
            navigationModule.getSidePanel().removeFileItem(item);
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
            IndentedMenuItem item = new IndentedMenuItem(AppController.getInstance().getContext(), i + 100, accountState.ownerId, iv.getDrawable(), new CloudModule$ChangeProvider(this, accountState));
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

        UIThemeImageView cloudDocsIcon = new UIThemeImageView(AppController.getInstance().getContext());
        cloudDocsIcon.setImageResource(R.drawable.nui_cloud_documents);
        driveRow = new IndentedMenuItem(AppController.getInstance().getContext(), 2, cloudDocsTitle, cloudDocsIcon.getDrawable(), new ItemClickListener() {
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
                        AppZalteroAccount.getInstance().showLoginDialog(AppController.getInstance().getActivity(),new ResultHandlerBase<Void, Void, Void>() {
                            @Override
                            public void onResult(boolean successed, Void loginUri, Void uid, Void token) {
                                if (successed) {
                                    currentAccount = accountSession2;
                                    showLocalView();
                                    refreshContent();
                                }
                            }
                        });
                    }else{
                        currentAccount = accountSession2;
                        showLocalView();
                        refreshContent();
                    }
                }
            }
        });

        UIThemeImageView myFilesIcon = new UIThemeImageView(AppController.getInstance().getContext());
        myFilesIcon.setImageResource(R.drawable.nui_dms_my_files);
        driveSubRowA = new IndentedMenuItem(AppController.getInstance().getContext(), 3, FmResource.getString(R.string.dms_my_files), myFilesIcon.getDrawable(), new ItemClickListener() {
            @Override
            public void onItemClick(MenuItem2 item) {
                if(CommonUtil.isEmpty(AppZalteroAccount.getInstance().getUserId())){
                    AppZalteroAccount.getInstance().showLoginDialog(AppController.getInstance().getActivity(),new ResultHandlerBase<Void, Void, Void>() {
                        @Override
                        public void onResult(boolean successed, Void loginUri, Void uid, Void token) {
                            if (successed) {
                                currentAccount = accountSession2;
                                showLocalView();
                                refreshContent();
                            }
                        }
                    });
                }else{
                    currentAccount = accountSession2;
                    showLocalView();
                    refreshContent();
                }
            }
        });

        UIThemeImageView sharedFilesIcon = new UIThemeImageView(AppController.getInstance().getContext());
        sharedFilesIcon.setImageResource(R.drawable.nui_dms_shared_files);
        driveSubRowB = new IndentedMenuItem(AppController.getInstance().getContext(), 4, FmResource.getString(R.string.dms_shared_files), sharedFilesIcon.getDrawable(), new ItemClickListener() {
            @Override
            public void onItemClick(MenuItem2 item) {
                currentAccount = accountSession2;
                showSharedView();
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
        UIThemeImageView myFilesArrow = new UIThemeImageView(AppController.getInstance().getContext());
        myFilesArrow.setImageResource(R.drawable.nui_ic_nextlevel);
        myFilesArrow.setThemeIconColorAttr(R.attr.theme_color_icon_i3_default);
        driveSubRowA.setThirdView(myFilesArrow);
        UIThemeImageView sharedFilesArrow = new UIThemeImageView(AppController.getInstance().getContext());
        sharedFilesArrow.setImageResource(R.drawable.nui_ic_nextlevel);
        sharedFilesArrow.setThemeIconColorAttr(R.attr.theme_color_icon_i3_default);
        driveSubRowB.setThirdView(sharedFilesArrow);

        if(FeatureFlags.isDmsEnabled()){
            driveRow.setExtraText(FmResource.getString(R.string.cloud_docs_desc));
            if(FeatureFlags.isEnterpriseEnabled() || FeatureFlags.isChannelTrialEnabled()||FeatureFlags.isPremiumEnabled()){
                // The cloud documents rows are added only when the account is available as well as
                // allowed by the feature flags.
                if(isZalteroCloudAvailable()){
                    fileRows.add(driveRow);
                    fileRows.add(driveSubRowA);
                    fileRows.add(driveSubRowB);
                }
            }
        }else{
            if (FeatureFlags.isEnterpriseEnabled() || FeatureFlags.isChannelTrialEnabled()||FeatureFlags.isPremiumEnabled()) {
                if(isZalteroCloudAvailable()){
                    fileRows.add(driveRow);
                }
            }
        }
        // add new cloud server
        UIThemeImageView addPlaceIcon = new UIThemeImageView(AppController.getInstance().getContext());
        addPlaceIcon.setImageResource(R.drawable.nui_tag_add_file);

        addPlaceRow = new IndentedMenuItem(AppController.getInstance().getContext(), 200, FmResource.getString(R.string.fx_string_add_place), addPlaceIcon.getDrawable(), new ItemClickListener() {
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
            navigationModule.getSidePanel().addFileItem(item);
        }
    }

    void addFolders(List scanFiles) {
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
                AppController.getInstance().getToolbar().executeTask(activeDownloadTask);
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
            callback.onFileSelected(item);
        }
        toolbarRows.clear();

        // The cloud documents rows are only touched after addRootRows has created them. accountRow
        // may still be null, so it is only selected when set.
        if(addMenuItem != null){
            if (!isZalteroCloudAvailable())
            {
                callback.onFileSelected(addMenuItem);
                callback.onFileSelected(cloudDocsSubRowB);
                callback.onFileSelected(deleteMenuItem);
                callback.onFileSelected(accountRow);
            } else {
                // The cloud documents entry is shown only for enterprise, channel trial or
                // premium. Its two sub rows are added only when FileSupportChecker reports
                // support.
                if (FeatureFlags.isEnterpriseEnabled() || FeatureFlags.isChannelTrialEnabled()||FeatureFlags.isPremiumEnabled()) {
                    callback.onFileDeselected(addMenuItem);
                    if(FeatureFlags.isDmsEnabled()) {
                        callback.onFileDeselected(cloudDocsSubRowB);
                        callback.onFileDeselected(deleteMenuItem);
                    }
                    if (accountRow != null) {
                        callback.onFileDeselected(accountRow);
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
                final IndentedMenuItem accountItem = new IndentedMenuItem(AppController.getInstance().getContext(), i + 100, accountState.ownerId, iv.getDrawable(), new CloudModule$SwitchProvider(this, accountState));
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
                        callback.onFileSelected(accountItem);
                        toolbarRows.remove(accountItem);
                        removeAccount(accountState);
                        rebuildSidebar();
                    }
                });
                callback.onFileDeselected(accountItem);
                toolbarRows.add(accountItem);
            }

            i++;
        }
    }

    private CloudProvider lastDrive;

    ToolbarItem bottomToolbar;

    ToolbarItem editButton;

    ToolbarItem topSyncButton;

    CloudProvider activeDrive;

    ToolbarItem editTitleLeftText;

    PageLoadClient aiModule;

    TextView pathText;

    UIThemeTextView closeButton;

    ViewGroup editTitleBarLayout;

    ViewGroup navigationContainer;

    private TaskQueue transferManager;

    boolean visible;

    CloudProvider remoteClient;

    RecyclerView searchResultList;

    UIThemeRelativeLayout cloudContainer;

    private boolean pendingSwitch;

    InputDialog inputDialog;

    protected CloudProvider currentDrive;

    UIBaseBar bottomBar2;

    UIBaseBar toolBar;

    private final List checkReadList;

    List cachedFiles;

    FileListCallback itemCallback;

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
        bottomToolbar.setItemClickListener(barItemClickListener);

        sortDownButton.setImageResource(R.drawable.nui_down);
        sortDownButton.setTag(7);
        sortDownButton.setItemClickListener(barItemClickListener);

        sortLabelButton.setText(progressDialog.sortLabel());
        sortLabelButton.setTextResId(R.attr.theme_color_text_t4_text);
        sortLabelButton.setTag(6);
        sortLabelButton.setItemClickListener(barItemClickListener);

        createFolderButton.setImageResource(R.drawable.nui_ic_bar_new_folder);
        createFolderButton.setTag(12);
        createFolderButton.setId(R.id.id_cloud_topbar_createfolder_btn);
        createFolderButton.setItemClickListener(barItemClickListener);

        editButton.setImageResource(R.drawable.nui_ic_fb_edit);
        editButton.setTag(13);
        editButton.setId(R.id.id_cloud_topbar_edit_btn);
        editButton.setItemClickListener(barItemClickListener);

        actionBar.setImageResource(R.drawable.nui_cloud_upload);
        actionBar.setTag(10);
        actionBar.setId(R.id.id_cloud_topbar_upload_btn);
        actionBar.setItemClickListener(barItemClickListener);

        searchButton.setImageResource(com.zaltero.uiextensions.R.drawable.ic_search);
        searchButton.setTag(16);
        searchButton.setId(R.id.id_cloud_topbar_search_btn);
        searchButton.setItemClickListener(barItemClickListener);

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
        cloudToolbarItem.setItemClickListener(barItemClickListener);

        topSyncButton.setImageResource(R.drawable.sync_start);
        topSyncButton.setTag(8);
        topSyncButton.setId(R.id.id_cloud_topbar_sync_btn);
        topSyncButton.setItemClickListener(barItemClickListener);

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
        editTitleLeftText.setItemClickListener(barItemClickListener);

        // The edit title items exist by now; the select-all text is set again at the very end once
        // every label has been assigned.
        updateSelectAllButton();
        updateSelectedLabel(0);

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
        doneButton.setItemClickListener(barItemClickListener);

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
        downloadButton.setItemClickListener(barItemClickListener);

        deleteButton.setImageResource(R.drawable.nui_ic_file_delete);
        deleteButton.setTag(3);
        deleteButton.setId(R.id.id_cloud_bottombar_delete_btn);
        deleteButton.setItemClickListener(barItemClickListener);

        bottomSyncButton.setImageResource(R.drawable.sync_start);
        bottomSyncButton.setTag(1);
        bottomSyncButton.setId(R.id.id_cloud_bottombar_sync_btn);
        bottomSyncButton.setItemClickListener(barItemClickListener);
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
                    AppController.getInstance().getSettings().setFilesSubtab(-1);
                    ((FileSelectionCallback) AppController.getInstance().getHomeView().getTabAt(2)).onPageAttached(null);
                    refreshStorageUsage();
                }
            }
        });
        // The close button always leaves the module, whatever folder is open.
        if (!DisplayUtil.isPad()) {
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppController.getInstance().getSettings().setFilesSubtab(-1);
                    ((FileSelectionCallback) AppController.getInstance().getHomeView().getTabAt(2)).onPageAttached(null);
                    refreshStorageUsage();
                }
            });
        }

        if (DisplayUtil.isPad()) {
            backButton.setThemeIconColorAttr(0);
        }

        // The back listener above only reads docManager when clicked, so creating it after the
        // listener is set is fine.
        docManager = new FileBrowserPanel(browserCallback, cachedFiles);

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
        fileListAdapter = new FmRecyclerFileListAdapter(searchListCallback);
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

        updateSelectAllButton();
    }

    /**
     * The flag is cleared before the state is restored so each deferred switch is applied once.
     * currentAccount is taken back from backupState before applyPendingState runs.
     */
    private void refreshIfPending() {
        if (pendingSwitch) {
            pendingSwitch = false;
            currentAccount = backupState;
            refreshContent();
        }
    }
    private static ArrayList<ProgressBar> pendingFlags = new ArrayList<>();
    private BaseDialog folderDialog;
    private ViewGroup folderContainer;
    ToolbarItem taskCount;
    private ViewGroup bottomContainer;
    private View uploadDialogView;
    private UIBaseBar dialogToolbar;
    private LinearLayout uploadContainer;
    private LinearLayout downloadContainer;
    private TextView emptyText;
    private RelativeLayout tasksPanel;
    private BaseDialog taskDialog;
    private BaseDialog dialog2;
    InputDialog cloudService;
    private IndentedMenuItem cloudDocsItem;
    private ArrayList deleteViews;

    /**
     * Rebuilds the root place list in this order: account rows, then the local or external-storage
     * entry in folder-pick mode, then the cloud document rows, with the add-place row always last.
     * uploadList must already exist, so initUploadDialog has to run first.
     */
    private void buildItemList() {
        cloudListAdapter = new UploadItemAdapter();
        uploadList.setAdapter(cloudListAdapter);
        // Cleared before rebuilding so repeated calls don't duplicate rows.
        this.downloadItems.clear();

        IndentedMenuItem accountItem;
        // The for-update clause appends each account row only after the body has set it up,
        // keeping accountList order.
        for (Iterator iterator = this.accountList.iterator(); iterator.hasNext(); this.downloadItems.add(accountItem)) {
            CloudState account = (CloudState) iterator.next();
            ImageView iconView = new ImageView(AppController.getInstance().getContext());
            int iconRes = this.getProviderIconRes(account.document.getName());
            // A non-positive id means no provider icon is known, so the row gets no drawable.
            if (iconRes > 0) {
                iconView.setImageResource(iconRes);
            }

            accountItem = new IndentedMenuItem(AppController.getInstance().getContext(), 0, account.ownerId, iconView.getDrawable(), new CloudModule$CheckedSwitchProvider(this, account));
            accountItem.getIconView().setThemeIconColorAttr(0);
            this.appendTitleSuffix(accountItem, account.document.getName());
            UIThemeImageView accountArrow = new UIThemeImageView(AppController.getInstance().getContext());
            accountArrow.setImageResource(R.drawable.nui_ic_nextlevel);
            accountArrow.setThemeIconColorAttr(R.attr.theme_color_icon_i3_default);
            accountItem.setThirdView(accountArrow);
        }

        String phoneTitle;
        ImageView entryIcon;
        if (this.folderPickMode) {
            phoneTitle = FmResource.getString(R.string.nui_on_phone);
            String localTitle = DisplayUtil.isPad() ? FmResource.getString(R.string.nui_on_pad) : phoneTitle;
            entryIcon = new ImageView(AppController.getInstance().getContext());
            entryIcon.setImageResource(R.drawable.nui_ic_phone);
            this.focusField = new IndentedMenuItem(AppController.getInstance().getContext(), 1, localTitle, entryIcon.getDrawable(), new ItemClickListener() {
                @Override
                public void onItemClick(MenuItem2 item) {
                    // The folder picker opens only after checkPrimaryAccess returns true.
                    if (!CloudPermissions.checkPrimaryAccess(true)) {
                        return;
                    }

                    accountSession = new SyncFolderSelectDialog(activity, FmResource.getString(com.zaltero.uiextensions.R.string.fx_select_folder), true, true, new SyncFolderSelectDialog.FolderSelectCallback() {
                        @Override
                        public void onFolderSelected(String path, String name) {
                            // An empty path or a missing callback reports nothing and leaves the
                            // place dialog open.
                            if (!CommonUtil.isEmpty(path) && folderCallback != null) {
                                FileRecord fileItem = new FileRecord();
                                fileItem.path = path;
                                fileItem.label = name;
                                // Local folders are reported with type 3. External storage is
                                // reported with type -1 and no path.
                                fileItem.type = 3;
                                folderCallback.onFileSelected(fileItem);
                                folderDialog.dismiss();
                            }

                        }
                    });
                    accountSession.show();
                }
            });
            this.focusField.getIconView().setThemeIconColorAttr(R.attr.theme_color_primary);
            UIThemeImageView phoneArrow = new UIThemeImageView(AppController.getInstance().getContext());
            phoneArrow.setImageResource(R.drawable.nui_ic_nextlevel);
            phoneArrow.setThemeIconColorAttr(R.attr.theme_color_icon_i3_default);
            this.focusField.setThirdView(phoneArrow);
            // When external storage exists, only its row is added and the phone row is built but
            // left out. With internal storage only, the phone row goes to the top of the list.
            if (StoragePaths.isExternalStorageMounted()) {
                entryIcon = new ImageView(AppController.getInstance().getContext());
                entryIcon.setImageResource(R.drawable.nui_browser_morefiles);
                this.externalStorageItem = new IndentedMenuItem(AppController.getInstance().getContext(), 150, FmResource.getString(R.string.fx_external_storage), entryIcon.getDrawable(), new ItemClickListener() {
                    @Override
                    public void onItemClick(MenuItem2 item) {
                        if (folderCallback != null) {
                            FileRecord fileItem = new FileRecord();
                            fileItem.type = -1;
                            folderCallback.onFileSelected(fileItem);
                            folderDialog.dismiss();
                        }
                    }
                });
                this.externalStorageItem.getIconView().setThemeIconColorAttr(R.attr.theme_color_primary);
                this.downloadItems.add(this.externalStorageItem);
            } else {
                this.downloadItems.add(0, this.focusField);
            }
        }

        UIThemeImageView docsIcon = new UIThemeImageView(AppController.getInstance().getContext());
        docsIcon.setImageResource(R.drawable.nui_cloud_documents);
        this.cloudDocsItem = new IndentedMenuItem(AppController.getInstance().getContext(), 2, this.cloudDocsTitle, docsIcon.getDrawable(), new ItemClickListener() {
            @Override
            public void onItemClick(MenuItem2 item) {
                // When cloud documents are supported, this row only toggles its sub-row and never
                // opens an account.
                if (FeatureFlags.isCloudDocsEnabled()) {
                    // Expand or collapse the "My Files" row below the cloud documents row
                    if (downloadItems.contains(addPlaceItem)) {
                        cloudIcon.setImageResource(R.drawable.nui_down);
                        cloudIcon.setContentDescription(FmResource.getString(R.string.atb_collapse));
                        downloadItems.remove(addPlaceItem);
                    } else {
                        cloudIcon.setImageResource(R.drawable.nui_up);
                        cloudIcon.setContentDescription(FmResource.getString(R.string.atb_expand));
                        // The sub-row is always inserted right after the cloud documents row,
                        // wherever that row currently sits.
                        downloadItems.add(downloadItems.indexOf(cloudDocsItem) + 1, addPlaceItem);
                    }

                    cloudListAdapter.notifyDataSetChanged();
                    return;
                }

                // Without an access token, the login dialog comes first and the account opens only
                // on success. With a token, it opens at once.
                if (CommonUtil.isEmpty(AppZalteroAccount.getInstance().getAccessTokenBlocking())) {
                    AppZalteroAccount.getInstance().showLoginDialog(AppController.getInstance().getActivity(), new ResultHandlerBase<Void, Void, Void>() {
                        @Override
                        public void onResult(boolean success, Void result1, Void result2, Void result3) {
                            if (success) {
                                currentAccount = accountSession2;
                                refreshContent();
                            }

                        }
                    });
                } else {
                    currentAccount = accountSession2;
                    refreshContent();
                }

            }
        });
        UIThemeImageView myFilesIcon = new UIThemeImageView(AppController.getInstance().getContext());
        myFilesIcon.setImageResource(R.drawable.nui_dms_my_files);
        this.addPlaceItem = new IndentedMenuItem(AppController.getInstance().getContext(), 3, FmResource.getString(R.string.dms_my_files), myFilesIcon.getDrawable(), new ItemClickListener() {
            @Override
            public void onItemClick(MenuItem2 item) {
                if (CommonUtil.isEmpty(AppZalteroAccount.getInstance().getAccessTokenBlocking())) {
                    AppZalteroAccount.getInstance().showLoginDialog(AppController.getInstance().getActivity(), new ResultHandlerBase<Void, Void, Void>() {
                        @Override
                        public void onResult(boolean success, Void result1, Void result2, Void result3) {
                            if (success) {
                                currentAccount = accountSession2;
                                refreshContent();
                            }

                        }
                    });
                } else {
                    currentAccount = accountSession2;
                    refreshContent();
                }

            }
        });
        this.cloudDocsItem.getIconView().setThemeIconColorAttr(R.attr.theme_color_primary);
        this.appendTitleSuffix(this.cloudDocsItem, this.cloudDocsSubtitle);
        this.addPlaceItem.getIconView().setThemeIconColorAttr(R.attr.theme_color_primary);
        this.appendTitleSuffix(this.addPlaceItem, FmResource.getString(R.string.dms_my_files_subtitle));
        this.addPlaceItem.setIndent(FmResource.getDimensionPixelSize(R.dimen.ui_list_icon_size));
        // The listener above reads cloudIcon only on a click, by which time this field is set.
        this.cloudIcon = new UIThemeImageView(AppController.getInstance().getContext());
        this.cloudIcon.setThemeIconColorAttr(R.attr.theme_color_icon_i3_default);
        this.cloudDocsItem.setThirdView(this.cloudIcon);
        UIThemeImageView myFilesArrow = new UIThemeImageView(AppController.getInstance().getContext());
        myFilesArrow.setImageResource(R.drawable.nui_ic_nextlevel);
        myFilesArrow.setThemeIconColorAttr(R.attr.theme_color_icon_i3_default);
        this.addPlaceItem.setThirdView(myFilesArrow);
        // When cloud documents are supported, both rows start in the list, i.e. expanded.
        // Otherwise only the main row is added. Either way, one of the three feature flags must be
        // on.
        if (FeatureFlags.isCloudDocsEnabled()) {
            this.cloudDocsItem.setExtraText(FmResource.getString(R.string.cloud_docs_desc));
            if (FeatureFlags.isCloudEnabled() || FeatureFlags.isCloudTrialEnabled() || FeatureFlags.isCloudLicenseEnabled()) {
                this.downloadItems.add(this.cloudDocsItem);
                this.downloadItems.add(this.addPlaceItem);
            }
        } else if (FeatureFlags.isCloudEnabled() || FeatureFlags.isCloudTrialEnabled() || FeatureFlags.isCloudLicenseEnabled()) {
            this.downloadItems.add(this.cloudDocsItem);
        }

        // This check runs after the feature flags and can drop rows they added.
        if (!this.isZalteroCloudAvailable()) {
            this.downloadItems.remove(this.cloudDocsItem);
            this.downloadItems.remove(this.addPlaceItem);
        }

        // Runs before the add-place row is appended, so that row stays last.
        this.refreshRootItems();
        UIThemeImageView addPlaceIcon = new UIThemeImageView(AppController.getInstance().getContext());
        addPlaceIcon.setImageResource(R.drawable.nui_tag_add_file);
        this.addPlaceItem2 = new IndentedMenuItem(AppController.getInstance().getContext(), 200, FmResource.getString(R.string.fx_string_add_place), addPlaceIcon.getDrawable(), new ItemClickListener() {
            @Override
            public void onItemClick(MenuItem2 item) {
                showTaskDialog(true);
            }
        });
        this.addPlaceItem2.getIconView().setThemeIconColorAttr(R.attr.theme_color_icon_i3_default);
        this.downloadItems.add(this.addPlaceItem2);
    }

    // View tags: task row = task id + 20000, delete button = task id + 25000, start/stop button = task id
    private void populateTaskList() {
        for (int index = 0; index < taskList.size(); ++index) {
            View itemView = View.inflate(AppController.getInstance().getCompatContext(), R.layout.old_30500_cloud_task_list_item_phone, null);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Row tags are mode + 20000, so subtracting 20000 gives back the mode that
                    // findItemById looks up.
                    int taskId = (Integer) v.getTag() - 20000;
                    CloudTask task = CloudModule.this.findItemById(taskId);
                    // A row opens its file only when operation or index is non-zero. The title is
                    // used as a local file path.
                    if (task != null && (task.operation != 0 || task.index != 0)) {
                        File file = new File(task.title);
                        if (file.exists()) {
                            String path = file.getPath().toLowerCase();
                            // The test runs on the lower-cased path and has no dot, so any name
                            // ending in "pdf" goes to the reader. Everything else goes to the
                            // system opener.
                            if (path.endsWith("pdf")) {
                                AppController.getInstance().getReader().openDocument(path, null);
                            } else {
                                FileOpenHelper.openFile(AppController.getInstance().getActivity(), path);
                            }

                            taskDialog.dismiss();
                        } else {
                            AppController.getInstance().getResources();
                            ToastUtil.show(FmResource.getString(R.string.cloud_file_no_exist));
                        }
                    }

                }
            });
            itemView.setTag(((CloudTask) taskList.get(index)).mode + 20000);
            ProgressBar progressBar = itemView.findViewById(R.id.networkprogressbar);
            setProgressBarColors(progressBar, ThemeUtil2.getAttrColor(R.attr.theme_color_background_b2_grey), ThemeUtil2.getAttrColor(R.attr.theme_color_primary));
            // pendingFlags collects the progress bars and completedTasks collects the size labels,
            // one per task in taskList order.
            pendingFlags.add(progressBar);
            TextView sizeView = itemView.findViewById(R.id.networkfilesize);
            // Progress text starts at zero of the full size, e.g. "0/" followed by the formatted
            // file size.
            sizeView.setText("0/" + FileUtils2.formatFileSize(((CloudTask) taskList.get(index)).fileSize));
            this.completedTasks.add(sizeView);
            TextView userNameView = itemView.findViewById(R.id.networkusername);
            StringBuilder userName = new StringBuilder();
            userName.append(((CloudTask) taskList.get(index)).extraId);
            userName.append("  · ");
            userName.append(this.getDisplayName(((CloudTask) taskList.get(index)).serviceName));
            userNameView.setText(userName.toString());
            ((TextView) itemView.findViewById(R.id.networkfilename)).setText(FileUtils2.getBaseName(((CloudTask) taskList.get(index)).title));
            ((ImageView) itemView.findViewById(R.id.networkimg)).setImageResource(FmRecyclerFileAdapter.getFileIconResWithLock(false, ((CloudTask) taskList.get(index)).title));
            final ImageView deleteView = itemView.findViewById(R.id.networkdelete);
            deleteView.setTag(((CloudTask) taskList.get(index)).mode + 25000);
            this.deleteViews.add(deleteView);
            deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean uploadState = false;
                    // Subtracting 5000 turns the delete tag into the row tag. For example, mode 7
                    // gives 25007 - 5000 = 20007. The upload container is searched first, and a
                    // hit there marks the task as an upload.
                    View taskView = uploadContainer.findViewWithTag(((Integer) v.getTag() - 5000));
                    if (taskView != null) {
                        uploadState = true;
                    } else {
                        taskView = downloadContainer.findViewWithTag(((Integer) v.getTag() - 5000));
                    }

                    // The task is matched by mode and removed at the same index from taskList,
                    // pendingFlags and completedTasks. These three lists must stay index-aligned,
                    // since populateTaskList appends one entry to the other two for each task, in
                    // taskList order.
                    for (int i = 0; i < taskList.size(); ++i) {
                        if (((CloudTask) taskList.get(i)).mode == (Integer) v.getTag() - 25000) {
                            ((CloudTask) taskList.get(i)).pending = false;
                            downloadTaskState = 1;
                            taskList.remove(i);
                            CloudModule.pendingFlags.remove(i);
                            completedTasks.remove(i);
                            if (uploadState) {
                                uploadContainer.removeView(taskView);
                            } else {
                                downloadContainer.removeView(taskView);
                            }

                            saveTasksToDatabase();
                            // The empty label follows hasActiveItem while the task panel shows,
                            // and hasPendingItem otherwise.
                            if (tasksPanel.getVisibility() == View.VISIBLE) {
                                if (CloudModule.this.hasActiveItem()) {
                                    emptyText.setVisibility(View.GONE);
                                } else {
                                    emptyText.setVisibility(View.VISIBLE);
                                }
                            } else if (CloudModule.this.hasPendingItem()) {
                                emptyText.setVisibility(View.GONE);
                            } else {
                                emptyText.setVisibility(View.VISIBLE);
                            }

                            // Returning right after the removal stops the loop from reading
                            // indices that have just shifted down by one.
                            return;
                        }
                    }

                }
            });
            final UIThemeImageView startStopView = itemView.findViewById(R.id.networkstartstop);
            startStopView.setTag(((CloudTask) taskList.get(index)).mode);
            ProgressBar taskProgressBar = itemView.findViewById(R.id.networkprogressbar);
            TextView taskSizeView = itemView.findViewById(R.id.networkfilesize);
            // With index 1 the row hides its start/stop button, progress bar and
            // size, leaving only name and owner.
            if (((CloudTask) taskList.get(index)).index == 1) {
                startStopView.setVisibility(View.GONE);
                taskProgressBar.setVisibility(View.GONE);
                taskSizeView.setVisibility(View.GONE);
            } else if (((CloudTask) taskList.get(index)).pending) {
                if (((CloudTask) taskList.get(index)).operation == 1) {
                    startStopView.setImageResource(R.drawable.nui_cloud_task_upload_little);
                } else {
                    startStopView.setImageResource(R.drawable.nui_cloud_task_download_little);
                }
            } else {
                startStopView.setImageResource(R.drawable.nui_cloud_task_start);
            }

            startStopView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!CommonUtil.isFastDoubleClick()) {
                        if (downloadTaskState != 1) {
                            // Only one task runs at a time. Tapping the running task pauses it.
                            // Tapping another task while one is running does nothing. A task
                            // starts only when none is active.
                            if (activeDownloadTask != null && (Integer) v.getTag() == activeDownloadTask.mode) {
                                activeDownloadTask.pending = false;
                                startStopView.setImageResource(R.drawable.nui_cloud_task_start);
                                downloadTaskState = 1;
                                CloudModule.this.showProgressDialog();
                            } else if (activeDownloadTask == null) {
                                for (int i = 0; i < taskList.size(); ++i) {
                                    if ((Integer) v.getTag() == ((CloudTask) taskList.get(i)).mode) {
                                        activeDownloadTask = (CloudTask) CloudModule.taskList.get(i);
                                        break;
                                    }
                                }

                                activeDownloadTask.pending = true;
                                if (activeDownloadTask.operation == 1) {
                                    startStopView.setImageResource(R.drawable.nui_cloud_task_upload_little);
                                } else {
                                    startStopView.setImageResource(R.drawable.nui_cloud_task_download_little);
                                }

                                // The handler is attached before the task is handed to the
                                // toolbar's startTask.
                                activeDownloadTask.setHandler(CloudModule.this.uiHandler);
                                downloadTaskState = 0;
                                AppController.getInstance().getToolbar().executeTask(activeDownloadTask);
                            }

                            return;
                        }
                    }

                }
            });
            // Tasks with these four service names never show a start/stop button, whatever their
            // state above.
            if (((CloudTask) taskList.get(index)).serviceName.equals("Box") || ((CloudTask) taskList.get(index)).serviceName.equals("Dropbox") || ((CloudTask) taskList.get(index)).serviceName.equals("Zaltero Drive") || ((CloudTask) taskList.get(index)).serviceName.equals("Zaltero Cloud Documents")) {
                startStopView.setVisibility(View.GONE);
            }

            // Operation 1 puts the row in the upload container and any other value in the download
            // container. The delete handler relies on this split when it searches both.
            if (((CloudTask) taskList.get(index)).operation == 1) {
                this.uploadContainer.addView(itemView);
            } else {
                this.downloadContainer.addView(itemView);
            }
        }

    }

    /**
     * buildItemList reads cloudDocsTitle and cloudDocsSubtitle, so this has to run before it.
     */
    private void loadTitles() {
        if (FeatureFlags.isCloudDocsEnabled()) {
            this.cloudDocsTitle = FmResource.getString(R.string.cloud_docs);
            this.cloudDocsSubtitle = FmResource.getString(R.string.cloud_docs_zaltero);
        } else {
            this.cloudDocsTitle = FmResource.getString(R.string.cloud_docs_ot);
            this.cloudDocsSubtitle = FmResource.getString(R.string.cloud_docs_zaltero_ot);
        }

    }

    /**
     * Asks the page in webView to reload its share list by calling window.__dispatchFun with a
     * JSON message.
     */
    private void reloadShares() {
        JSONObject message = new JSONObject();

        // If put throws, the message stays an empty object and is still dispatched.
        try {
            message.put("name", "reloadShareList");
        } catch (Exception e) {
            e.printStackTrace();
        }

        WebView view = this.webView;
        Locale locale = Locale.ROOT;
        // %s embeds JSONObject.toString(), giving
        // window.__dispatchFun({"name":"reloadShareList"}). Locale.ROOT keeps the format
        // independent of the device locale.
        String script = String.format(locale, "window.__dispatchFun(%s);", new Object[]{message});
        ValueCallback<String> callback = new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                AppLog.debug("jdoe", "reload: " + value);
            }
        };
        // evaluateJavascript must be called on the thread the WebView belongs to. The callback
        // receives the script's result as a JSON string and only logs it.
        view.evaluateJavascript(script, callback);
    }

    /**
     * Builds the upload dialog toolbar (cancel at start, title centered, done at end) and finds
     * its containers. uploadList gets its layout manager here and its adapter in buildItemList.
     */
    private void initUploadDialog() {
        this.titleItem = new ToolbarItem(AppController.getInstance().getContext());
        this.titleItem.setText(FmResource.getString(R.string.cloud_toolbar_more_upload));
        this.titleItem.setTextResId(R.attr.theme_color_text_t4_text);
        // The dimension is read in pixels and converted to sp before setTextSize.
        this.titleItem.setTextSize(DisplayUtil.px2sp(FmResource.getDimension(R.dimen.ui_text_size_title_16sp)));
        this.titleItem.setTypeface(Typeface.DEFAULT_BOLD);
        this.cancelButton = new ToolbarItem(AppController.getInstance().getContext());
        this.cancelButton.setSubtitle(FmResource.getString(R.string.fx_string_cancel));
        this.cancelButton.setTextResId(R.attr.theme_color_primary_text);
        this.cancelButton.setTextSize(DisplayUtil.px2sp(FmResource.getDimension(R.dimen.ui_text_size_body_15sp)));
        this.confirmItem = new ToolbarItem(AppController.getInstance().getContext());
        this.confirmItem.setSubtitle(FmResource.getString(com.zaltero.uiextensions.R.string.fx_string_done));
        this.confirmItem.setTextResId(R.attr.theme_color_primary_text);
        this.confirmItem.setTextSize(DisplayUtil.px2sp(FmResource.getDimension(R.dimen.ui_text_size_body_15sp)));
        this.dialogToolbar = new UIBaseBar(AppController.getInstance().getContext());
        this.dialogToolbar.setStartMargin(FmResource.getDimensionPixelSize(R.dimen.ui_list_margin_16));
        this.dialogToolbar.setEndMargin(FmResource.getDimensionPixelSize(R.dimen.ui_list_margin_16));
        this.dialogToolbar.setBackgroundColorAttr(R.attr.theme_color_background_b2_grey);
        this.dialogToolbar.insertItem(this.cancelButton, IUIBaseBar.ItemPosition.Position_LT);
        this.dialogToolbar.insertItem(this.titleItem, IUIBaseBar.ItemPosition.Position_CENTER);
        this.dialogToolbar.insertItem(this.confirmItem, IUIBaseBar.ItemPosition.Position_RB);
        this.uploadDialogView = View.inflate(AppController.getInstance().getCompatContext(), R.layout.nui_cloud_upload_dialog, null);
        this.bottomContainer = this.uploadDialogView.findViewById(R.id.cloud_upload_ly1);
        this.folderContainer = this.uploadDialogView.findViewById(R.id.cloud_upload_ly2);
        this.uploadList = this.bottomContainer.findViewById(R.id.cloud_upload_list1);
        FmLinearLayoutManager layoutManager = new FmLinearLayoutManager(AppController.getInstance().getContext());
        this.uploadList.setLayoutManager(layoutManager);
    }

    /**
     * The bottom bar is attached to home page 2 only while the local file dialog is not showing.
     * On phones its bottom margin is raised by the home bottom bar height so it sits above that
     * bar.
     */
    private void adjustBottomBar() {
        refreshLayout();
        AppController.getInstance().getSettings().setFilesSubtab(100);
        if (!((LocalFileModule) AppController.getInstance().findModule("LocalFile")).isDialogShowing()) {
            ((FileSelectionCallback) AppController.getInstance().getHomeView().getTabAt(2)).onPageAttached(bottomBar);
            if (!DisplayUtil.isPad()) {
                ((RelativeLayout.LayoutParams) bottomBar.getLayoutParams()).bottomMargin = AppController.getInstance().getHomeView().getTabCount();
            }
        }
    }
    private BaseDialog serviceDialog;
    private boolean sharedMode;
    private ToolbarItem actionItem;
    InputDialog syncDialog;
    InputDialog promptDialog;
    private final List pendingItems;
    private int typeUpload;
    private int typeOther;

    /**
     * Holds the taskList lock for the whole pass. The name must be non-null. Tasks whose pending
     * flag is cleared also have the file at their title deleted.
     */
    private void cancelServiceTasks(String name) {
        synchronized (taskList) {
            for (CloudTask task : (ArrayList<CloudTask>) taskList) {
                if (name.equals(task.serviceName)) {
                    task.cancel();
                    if (!task.pending)
                        deletePartialFile(task.title);
                }
            }
        }
    }

    private void syncFoldersIfAllowed(List files) {
        // Both access checks must pass. If either fails, nothing runs and no progress dialog is
        // opened.
        if (CloudPermissions.checkZalteroCloudAccess(true) && CloudPermissions.checkPrimaryAccess(true)) {
            ArrayList folderList = new ArrayList<>();
            ArrayList fileList = new ArrayList<>();
            showProgressDialog();
            AppController.getInstance().getToolbar().runInBackground(
                    new CloudModule$SyncTask(this, files, folderList, fileList));
        }
    }

    /**
     * Both the web view and the file list are detached before one is re-added. Adding a view that
     * still has a parent throws IllegalStateException.
     */
    void showLocalView() {
        sharedMode = false;
        navigationContainer.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.VISIBLE);
        localPanel.getContentView().setVisibility(View.VISIBLE);
        if (!DisplayUtil.isPad()) {
            closeButton.setVisibility(View.VISIBLE);
        }
        pathText.setText(currentPath);
        pathItem.setSubtitle(currentPath);
        CommonUtil.removeViewFromParent(webView);
        CommonUtil.removeViewFromParent(docManager.getRootView());
        listContainer.addView(docManager.getRootView());
    }

    public static boolean isCloudDocPath(String path) {
        if (CommonUtil.isEmpty(path)) {
            return false;
        }
        if (FileDigest.isDriveTempPath(path)) {
            return true;
        }

        // inside the temporary folder, a cloud file lies below a service folder
        String cloudTmpDir = CLOUD_TMP_DIR;
        // The temp prefix is swapped for "/" and the rest is split, so a file must sit inside a
        // service folder. CLOUD_TMP_DIR + "svc/a.pdf" gives "/svc/a.pdf", which splits into 3
        // parts and is true. CLOUD_TMP_DIR + "svc" or + "svc/" gives 2 parts and is false, because
        // split drops trailing empty parts.
        return path.startsWith(cloudTmpDir) && path.replace(cloudTmpDir, "/").split("/").length > 2;
    }

    /**
     * An empty list only closes the progress dialog. Otherwise records are synced one by one on a
     * background thread, and the result dialog is then built on the UI thread.
     */
    final void processSyncItems(List records) {
        if (records.size() == 0) {
            dismissProgressDialog();
            return;
        }
        AppController.getInstance().getToolbar().runInBackground(new Runnable() {
            @Override
            public void run() {
                for (FileRecord record : (List<FileRecord>) records) {
                    CloudModule.this.saveSyncItem(record);
                }
                AppController.getInstance().getToolbar().runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        CloudModule.this.syncDialog = new InputDialog(AppController.getInstance().getActivity());
                        CloudModule.this.syncDialog.setTitle(FmResource.getString(R.string.sync_cloud_actions));
                        CloudModule.this.syncDialog.getInputView().setVisibility(View.GONE);
                        CloudModule.this.syncDialog.getPromptView().setVisibility(View.VISIBLE);
                        // The prompt names the sync folder as "<device label>/<sync folder
                        // label>", with the device label chosen by pad or phone.
                        String folder = FmResource.getString(DisplayUtil.isPad() ? R.string.nui_on_pad
                                : R.string.nui_on_phone) + File.separator
                                + FmResource.getString(R.string.sync_folders);
                        CloudModule.this.syncDialog.getPromptView()
                                .setText(String.format(FmResource.getString(R.string.sync_actions), folder));
                        CloudModule.this.syncDialog.getOkButton().setEnabled(true);
                        CloudModule.this.syncDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                CloudModule.this.syncDialog.dismiss();
                            }
                        });
                        CloudModule.this.syncDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                AppModule module = AppController.getInstance().findModule("LocalFile");
                                if (module != null) {
                                    ((LocalFileModule) module).openFolder(StoragePaths.getSyncedFoldersPath());
                                }
                                CloudModule.this.syncDialog.dismiss();
                            }
                        });
                        // This runs after both OK and Cancel, so an active file list always
                        // leaves select mode.
                        CloudModule.this.syncDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {
                                if (CloudModule.this.docManager.isEditMode()) {
                                    CloudModule module = CloudModule.this;
                                    module.isSelectMode = false;
                                    module.updateViewMode();
                                }
                            }
                        });
                        CloudModule.this.syncDialog.show();
                    }
                });
                CloudModule.this.dismissProgressDialog();
                SyncQueue.getInstance().startIfIdle();
            }
        });
    }

    private void showSharedView() {
        sharedMode = true;
        navigationContainer.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        localPanel.getContentView().setVisibility(View.GONE);
        if (!DisplayUtil.isPad()) {
            closeButton.setVisibility(View.GONE);
        }
        pathText.setText(FmResource.getString(R.string.dms_shared_files));
        pathItem.setSubtitle(FmResource.getString(R.string.dms_shared_files));
        CommonUtil.removeViewFromParent(webView);
        CommonUtil.removeViewFromParent(docManager.getRootView());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // The web view fills listContainer in place of the file list.
        listContainer.addView(webView, params);

        String api = ServiceConfigManager.getInstance().getThirdApiUrl(AppZalteroAccount.getInstance().getRegion(), "fcp_cloud_docs_url") + "/share?zalteroDMS=1&platform=Phantom";
        AppLog.debug("alex", "Shared WebView - loadUrl: " + api);
        webView.loadUrl(api);
        showProgressDialog();
    }

    public static boolean isCloudTmpPath(String path) {
        if (CommonUtil.isEmpty(path)) {
            return false;
        }
        // The appended "/" lets the temp folder itself match when it is given without its trailing
        // slash. Any path below it also matches.
        if ((path + "/").startsWith(CLOUD_TMP_DIR)) {
            return true;
        }
        return false;
    }

    /** The current task's row back to its start, where a task is current. */
    private void clearTaskView() {
        if (activeDownloadTask != null) resetCurrentTaskView();
    }

    /**
     * This returns early when neither container has rows. Otherwise activeDownloadTask is
     * dereferenced, so it must be non-null here. Operation 1 looks in the upload rows and any
     * other value looks in the download rows.
     */
    private void resetCurrentTaskView() {
        BaseDialog dialog = taskDialog;
        if (dialog != null && dialog.isShowing()) {
            if ((uploadContainer == null || uploadContainer.getChildCount() <= 0)
                    && (downloadContainer == null || downloadContainer.getChildCount() <= 0)) {
                return;
            }
            // task rows are tagged with the task id plus 20000
            View taskView;
            if (activeDownloadTask.operation == 1) {
                taskView = uploadContainer.findViewWithTag(activeDownloadTask.mode + 20000);
            } else {
                taskView = downloadContainer.findViewWithTag(activeDownloadTask.mode + 20000);
            }
            if (taskView != null) {
                // Inside a row the state icon is tagged with the bare mode. For mode 3 the row tag
                // is 20003 and the icon tag is 3.
                UIThemeImageView icon = (UIThemeImageView) taskView.findViewWithTag(activeDownloadTask.mode);
                icon.setImageResource(R.drawable.nui_cloud_task_start);
                ProgressBar pb = (ProgressBar) taskView.findViewById(R.id.networkprogressbar);
                pb.setProgress(0);
                TextView fv = (TextView) taskView.findViewById(R.id.networkfilesize);
                fv.setText("0/" + FileUtils2.formatFileSize(activeDownloadTask.fileSize));
            }
        }
    }

    /**
     * The warning bar is hidden first and shown again only when usage exceeds the limit. The
     * callback runs on the UI thread. It gets false only when the limit is 0, so an over-limit
     * account still gets true.
     */
    private void checkCloudStorage(DM_Event.EventCallback callback) {
        bottomBar.findViewById(R.id.files_warning).setVisibility(View.GONE);
        showProgressDialog();
        AppController.getInstance().getToolbar().runInBackground(new Runnable() {
            @Override
            public void run() {
                // lastUpdateTime here holds the value of getUsedStorage, not a time.
                CloudModule.this.lastUpdateTime = AppZalteroAccount.getInstance().getUsedStorage();
                AppController.getInstance().getToolbar().runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        int limit = AppZalteroAccount.getInstance().getDocLimit();
                        // used storage in GiB
                        float usedGb = CloudModule.this.lastUpdateTime / 1.0737418E09F;
                        if (limit == 0) {
                            if (CloudModule.this.lastUpdateTime == 0L) {
                                if (AppZalteroAccount.getInstance().getEnterpriseType() == 1) {
                                    CloudModule.this.showWarningDialog(5);
                                } else {
                                    CloudModule.this.showWarningDialog(1);
                                }
                            } else {
                                CloudModule.this.showWarningDialog(6);
                            }
                            callback.onEventDispatched(null, false, 0);
                            CloudModule.this.dismissProgressDialog();
                            return;
                        }
                        if (limit == 1) {
                            if (limit < usedGb) {
                                CloudModule.this.showWarningDialog(3);
                                CloudModule.this.bottomBar.findViewById(R.id.files_warning).setVisibility(View.VISIBLE);
                                ((TextView) CloudModule.this.bottomBar.findViewById(R.id.files_warning_tv))
                                        .setText(FmResource.getString(R.string.cloud_docs_msg4));
                            }
                        } else if (limit == AppZalteroAccount.getInstance().getCloudSpace() && limit < usedGb) {
                            CloudModule.this.showWarningDialog(2);
                            CloudModule.this.bottomBar.findViewById(R.id.files_warning).setVisibility(View.VISIBLE);
                            ((TextView) CloudModule.this.bottomBar.findViewById(R.id.files_warning_tv))
                                    .setText(String.format(Locale.ROOT,
                                            FmResource.getString(R.string.cloud_docs_msg7),
                                            Integer.valueOf(limit), Integer.valueOf(limit),
                                            Integer.valueOf(limit), Integer.valueOf(limit)));
                        }
                        callback.onEventDispatched(null, true, 0);
                        CloudModule.this.dismissProgressDialog();
                    }
                });
            }
        });
    }

    /**
     * When the force-encrypted setting is on, this returns true without opening the file. Any
     * exception while loading makes it return false.
     */
    public static boolean isEncrypted(String path) {
        if (CommonUtil.isEmpty(path)) {
            return false;
        }
        try {
            if (AppController.getInstance().getSettings().isSettingEnabled("encrypted_state")) {
                return true;
            }
            PDFDoc doc = new PDFDoc(path);
            Progressive progressive = doc.startLoad(null, false, null);
            int state;
            // keep resuming while loading is still to be continued
            for (state = 1; state == 1; state = progressive.resume()) {
            }
            AppLog.debug("alex", "isEncrypted: " + path + "  state: " + state);
            return doc.isWrapper() || doc.isEncrypted();
        } catch (Exception e) {
            AppLog.debug("alex", "isEncrypted Exception: " + path + "  " + e.getMessage());
            e.printStackTrace();
            return false;
        }
    }

    /**
     * A result of 0 means success and any other value means failure. On success the finished task
     * is dequeued and the next pending one becomes active. On failure a fresh copy of the task
     * takes its place, and the queue moves on unless the result is 51. The queue is saved on every
     * path.
     */
    private void handleTaskResult(int result) {
        if (result == 0) {
            if (activeDownloadTask == null) {
                return;
            }

            String msg;
            if (activeDownloadTask.operation == 1) {
                msg = FmResource.getString(R.string.cloud_uploadtaskfinishsuccess).replace("%1$s", activeDownloadTask.extraId);
                // The title must contain a "/". The kept name starts with that slash, so
                // "/a/b.pdf" becomes "/b.pdf".
                msg = msg.replace("%2$s", activeDownloadTask.title.substring(activeDownloadTask.title.lastIndexOf("/")));
                docManager.refresh(true);
            } else {
                msg = FmResource.getString(R.string.cloud_downloadtaskfinishsuccess).replace("%1$s", activeDownloadTask.extraId);
                msg = msg.replace("%2$s", activeDownloadTask.title.substring(activeDownloadTask.title.lastIndexOf("/")));
                msg = msg.replace("%3$s", StoragePaths.getDownloadZalteroPath());

                // The downloaded file is first written to its title path and then copied out to
                // the download folder. The cached copy is deleted afterwards whether or not the
                // copy succeeded.
                File cacheFile = new File(activeDownloadTask.title);
                // From API 30 the file goes through saveToDownloads. The subfolder is the title's
                // parent with the default path removed. Older versions copy the file to the same
                // relative path under the download folder.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    FileUtils2.SaveParams saveParams = new FileUtils2.SaveParams();
                    saveParams.name = cacheFile.getName();
                    saveParams.path = activeDownloadTask.title;
                    saveParams.subFolder = FileUtils2.getParentPath(saveParams.path).replace(StoragePaths.getDefaultZalteroPath(), "");

                    Uri uri = FileUtils2.saveToDownloads(AppController.getInstance().getContext(), saveParams);
                    if (uri == null) {
                        msg = FmResource.getString(R.string.cloud_downloadtaskfinishfaild).replace("%1$s", activeDownloadTask.extraId);
                        msg = msg.replace("%2$s", activeDownloadTask.title.substring(activeDownloadTask.title.lastIndexOf("/")));
                    } else {
                        // On success the title is changed to the saved location, so any later use
                        // of the task refers to the public copy.
                        activeDownloadTask.title = AppFileUtil.getFilePathFromUri(AppController.getInstance().getContext(), uri);
                    }
                } else {
                    String localPath = activeDownloadTask.title.replace(StoragePaths.getDefaultZalteroPath(), "");
                    File downloadFile = new File(StoragePaths.getDownloadZalteroPath() + File.separator + localPath);
                    if (!FileUtils2.copyFile(cacheFile, downloadFile)) {
                        msg = FmResource.getString(R.string.cloud_downloadtaskfinishfaild).replace("%1$s", activeDownloadTask.extraId);
                        msg = msg.replace("%2$s", activeDownloadTask.title.substring(activeDownloadTask.title.lastIndexOf("/")));
                    } else {
                        activeDownloadTask.title = downloadFile.getPath();
                    }
                }

                cacheFile.delete();
            }

            AppController.getInstance().cancelToast();
            ToastUtil.show(msg, 6000L);
            BaseDialog dialog = taskDialog;
            if (dialog != null && dialog.isShowing()
                    && ((uploadContainer != null && uploadContainer.getChildCount() > 0)
                            || (downloadContainer != null && downloadContainer.getChildCount() > 0))) {
                if (downloadTaskState == 0) {
                    View taskView;
                    if (activeDownloadTask.operation == 1) {
                        taskView = uploadContainer.findViewWithTag(activeDownloadTask.mode + 20000);
                    } else {
                        taskView = downloadContainer.findViewWithTag(activeDownloadTask.mode + 20000);
                    }
                    AppLog.debug("alex", String.format("Find CurTask  -  %d", Integer.valueOf(activeDownloadTask.mode)));
                    if (taskView != null) {
                        // the finished task no longer shows its state and progress
                        ((ImageView) taskView.findViewWithTag(activeDownloadTask.mode)).setVisibility(View.GONE);
                        ((ProgressBar) taskView.findViewById(R.id.networkprogressbar)).setVisibility(View.GONE);
                        ((TextView) taskView.findViewById(R.id.networkfilesize)).setVisibility(View.GONE);
                    }
                }
            }
            // Clearing pending and setting index marks the task as done. The search for the next
            // pending task starts from its position in taskList.
            CloudTask savedTask = activeDownloadTask;
            savedTask.pending = false;
            savedTask.index = 1;
            activeDownloadTask = findPendingTask(taskList.indexOf(savedTask));
            updateTaskIcon();
        } else {
            // 50: not enough storage
            if (result == 50) {
                AppController.getInstance().cancelToast();
                ToastUtil.show(FmResource.getString(R.string.cloud_mem_full));
            }

            if (activeDownloadTask != null) {
                String msg;
                if (activeDownloadTask.operation == 1) {
                    msg = FmResource.getString(R.string.cloud_uploadtaskfinishfaild).replace("%1$s", activeDownloadTask.extraId);
                    msg = msg.replace("%2$s", activeDownloadTask.title.substring(activeDownloadTask.title.lastIndexOf("/")));
                } else {
                    File file = new File(activeDownloadTask.title);
                    // A failed download leaves no file behind at its title path.
                    if (file.exists())
                        file.delete();
                    msg = FmResource.getString(R.string.cloud_downloadtaskfinishfaild).replace("%1$s", activeDownloadTask.extraId);
                    msg = msg.replace("%2$s", activeDownloadTask.title.substring(activeDownloadTask.title.lastIndexOf("/")));
                }

                // Failure toasts and row updates happen only while downloadTaskState is 0.
                if (downloadTaskState == 0) {
                    AppController.getInstance().cancelToast();
                    ToastUtil.show(msg, 6000L);
                }
                resetCurrentTaskView();

                // put a fresh copy of the failed task in its place so that it can be retried
                int index = taskList.indexOf(activeDownloadTask);
                if (index != -1) {
                    CloudTask cloudTask = activeDownloadTask;
                    CloudTask task = new CloudTask(cloudTask.operation, cloudTask.serviceName,
                            cloudTask.docPath, cloudTask.docUrl,
                            cloudTask.title, cloudTask.localPath, cloudTask.fileName,
                            cloudTask.modifiedTime, cloudTask.fileSize, cloudTask.accountId,
                            cloudTask.accessToken, cloudTask.extraId, cloudTask.extra, cloudTask.format,
                            cloudTask.index);
                    task.mode = activeDownloadTask.mode;

                    if (taskList.size() > index)
                        taskList.remove(index);
                    taskList.add(index, task);
                }

                activeDownloadTask = null;
                // 51 stops the queue
                if (taskList.size() > ++index && result != 51) {
                    activeDownloadTask = findPendingTask(index);
                    updateTaskIcon();
                }
                // After 51, activeDownloadTask stays null and downloadTaskState returns to -1.
                if (result == 51) {
                    downloadTaskState = -1;
                    dismissProgressDialog();
                }
            }
        }

        saveTasksToDatabase();
    }

    /**
     * Deletion runs in the background and only when the provider's local path is an existing
     * directory.
     */
    private void clearProviderCache(String name) {
        CloudProvider provider = findProvider(name);
        if (provider != null) {
            String localPath = provider.getProviderId();
            if (!CommonUtil.isEmpty(localPath)) {
                File dir = new File(localPath);
                if (dir.exists() && dir.isDirectory()) {
                    AppController.getInstance().getToolbar().runInBackground(new Runnable() {
                        @Override
                        public void run() {
                            CloudModule.this.deleteRecursively(dir);
                        }
                    });
                }
            }
        }
    }

    public static boolean hasPendingFlags() {
        return pendingFlags.size() > 0;
    }

    private void scheduleSync(List items) {
        AppController.getInstance().getToolbar().runInBackground(new SyncRunnable(this, items));
    }

    /**
     * Every state tied to the named service is reset before logout. Names are compared exactly. An
     * unknown name does nothing.
     */
    private void removeCloudService(String name) {
        CloudProvider provider = findProvider(name);
        if (provider == null) {
            return;
        }

        CloudState state = currentAccount;
        if (state != null) {
            CloudProvider document = state.document;
            if (document != null && name.equals(document.getName())) {
                dismissProgressDialog();
                currentAccount.reset();
            }
        }
        if (backupState != null && "Zaltero Drive".equals(name)) {
            backupState.reset();
        }
        if (accountSession2 != null && "Zaltero Cloud Documents".equals(name)) {
            accountSession2.reset();
        }

        provider.logout();
    }

    /**
     * This compares the whole string, ignoring case. "PDF" matches but "a.pdf" does not.
     */
    private boolean isPdfFileName(String name) {
        return name.equalsIgnoreCase("ppdf") || name.equalsIgnoreCase("pdf");
    }
    private UIThemeImageView primaryIcon;
    private IndentedMenuItem secondaryMenuItem;
    private IndentedMenuItem tertiaryMenuItem;
    private UIThemeImageView tertiaryIcon;
    List enabledServices;
    List thirdPartyServices;
    private int displayOption;

    private void runJsBridgeAction(String pageInfo, final String event, final String data, final DM_Event.EventCallback callback) {
        AppController.getInstance().getToolbar().runInBackground(new Runnable() {
            @Override
            public void run() {
                final DM_Event erevent = new DM_Event();
                JSONObject rootObject = new JSONObject();
                JSONObject obj = new JSONObject();
                final CountDownLatch latch = new CountDownLatch(1);
                String des = "";
                try {
                    switch (event) {
                        case "openUrl":
                            AppController.getInstance().getToolbar().runOnMain(new Runnable() {
                                @Override
                                public void run() {
                                    WebUtils.showOpenUrlDialog(AppController.getInstance().getActivity(), data);
                                }
                            });
                            erevent.mTag = -1;
                            break;
                        case "downloadFiles":
                            JSONArray jsonArray = new JSONObject(data).getJSONArray("data");
                            List files = new ArrayList();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject fileJson = jsonArray.getJSONObject(i);
                                String type = fileJson.optString("type");
                                FileRecord item = new FileRecord();
                                item.name = fileJson.getString("name");
                                item.id = fileJson.getString("uid");
                                if (CommonUtil.isEmpty(type) || type.equalsIgnoreCase("file")) {
                                    item.type = 6;
                                    item.path = "/SharedFiles/" + item.name;
                                    item.label = "/SharedFiles/" + item.id;
                                    files.add(item);
                                } else if (type.equalsIgnoreCase("folder")) {
                                    item.type = 7;
                                    item.path = "/SharedFiles/" + item.name + "/";
                                    item.label = "/SharedFiles/" + item.id + "/";
                                    CloudModule.this.collectFiles(item, files);
                                }
                            }
                            CloudModule.this.addFolders(files);
                            erevent.mTag = -1;
                            break;
                        case "editPDF":
                            JSONArray editFiles = new JSONObject(data).getJSONArray("data");
                            JSONObject editFile = editFiles.getJSONObject(editFiles.length() - 1);
                            FileRecord editItem = new FileRecord();
                            editItem.name = editFile.getString("name");
                            editItem.id = editFile.getString("uid");
                            editItem.path = "/SharedFiles/" + editItem.name;
                            CloudModule.this.openFile(editItem);
                            erevent.mTag = -1;
                            break;
                        case "langVersion":
                            des = SystemUtils.getLocaleTag();
                            break;
                        case "getUserToken":
                            obj.put("token", AppZalteroAccount.getInstance().getAccessTokenBlocking());
                            if (!AppZalteroAccount.getInstance().isNotEnterprise()) {
                                obj.put("enterpriseId", AppZalteroAccount.getInstance().getLicenseKey());
                            }
                            rootObject.put("data", obj);
                            break;
                        case "getAppUIStyle":
                            if (DisplayUtil.isPad()) {
                                des = "1";
                                break;
                            } else {
                                des = "0";
                                break;
                            }
                        case "isDark":
                            if (ThemeUtil2.isDarkMode()) {
                                des = "1";
                                break;
                            } else {
                                des = "0";
                                break;
                            }
                        case "initPage":
                            erevent.mTag = -1;
                            CloudModule.this.dismissProgressDialog();
                            break;
                        case "pageBack":
                            AppController.getInstance().getToolbar().runOnMain(new Runnable() {
                                @Override
                                public void run() {
                                    AppController.getInstance().getSettings().setFilesSubtab(-1);
                                    ((FileSelectionCallback) AppController.getInstance().getHomeView().getTabAt(2)).onPageAttached(null);
                                    CloudModule.this.refreshStorageUsage();
                                }
                            });
                            erevent.mTag = -1;
                            break;
                        case "popupPrompt":
                            JSONObject prompt = new JSONObject(data);
                            final String title = prompt.getString("title");
                            final String content = prompt.getString("content");
                            AppController.getInstance().getToolbar().getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    if (CloudModule.this.cloudService != null && CloudModule.this.cloudService.isShowing()) {
                                        CloudModule.this.cloudService.dismiss();
                                    }
                                    CloudModule.this.cloudService = new InputDialog(AppController.getInstance().getActivity());
                                    CloudModule.this.cloudService.setTitle(title);
                                    CloudModule.this.cloudService.getPromptView().setText(content);
                                    CloudModule.this.cloudService.getInputView().setVisibility(View.GONE);
                                    CloudModule.this.cloudService.getOkButton().setEnabled(true);
                                    CloudModule.this.cloudService.getDialog().setCanceledOnTouchOutside(false);
                                    CloudModule.this.cloudService.getOkButton().setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            CloudModule.this.cloudService.dismiss();
                                        }
                                    });
                                    CloudModule.this.cloudService.getCancelButton().setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            CloudModule.this.cloudService.dismiss();
                                            erevent.mTag = -1;
                                        }
                                    });
                                    CloudModule.this.cloudService.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialog) {
                                            latch.countDown();
                                        }
                                    });
                                    CloudModule.this.cloudService.show();
                                }
                            });
                            // wait until the prompt is dismissed
                            latch.await();
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (erevent.mTag == -1) {
                    return;
                }
                erevent.mNM = CommonUtil.isEmpty(des) ? JSONObject.quote(rootObject.toString()) : JSONObject.quote(des);
                callback.onEventDispatched(erevent, true, 0);
            }
        });
    }

    private void reloadLocalView() {
        fileListController.clearText();
        fileListController.hideKeyboard();
        displayItems.clear();
        fileListAdapter.notifyDataSetChanged();
        emptyHint.setVisibility(View.GONE);
        LocalFileModule localModule = (LocalFileModule) AppController.getInstance().findModule("LocalFile");
        if (localModule == null || !localModule.isDialogShowing()) {
            if (cloudContainer.getVisibility() != View.VISIBLE) {
                return;
            }
            emptyView.setVisibility(View.VISIBLE);
            cloudContainer.setVisibility(View.GONE);
            navigationContainer.setVisibility(View.VISIBLE);
        } else {
            localPanel.getContentView().setVisibility(View.VISIBLE);
            localModule.getSidePanel().setContentView(localContent.getContentView());
            docManager.getRootView().setVisibility(View.VISIBLE);
        }
        listContainer.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
    }

    void collectFiles(FileRecord item, List files) throws Exception {
        List waits = new ArrayList();
        waits.add(item);
        while (!waits.isEmpty()) {
            List list = new ArrayList();
            if (currentAccount.document.pickFiles(AppController.getInstance().getActivity(), currentAccount, (FileRecord) waits.get(0), list) != 0) {
                throw new Exception("retrieve file failed");
            }
            waits.remove(0);
            for (FileRecord fi : (List<FileRecord>) list) {
                switch (fi.type) {
                    case 7:
                        waits.add(fi);
                        break;
                    case 6:
                        files.add(fi);
                        break;
                }
            }
        }
    }

    private void updateServiceLists(CloudProvider provider) {
        if (IntuneAuthManager.isConfigEnabledByName(provider.getName())) {
            if (!enabledServices.contains(provider)) {
                enabledServices.add(provider);
            }
            // Zaltero's own services and OneDrive Business are kept out of the third-party list
            if (!provider.getName().equals("Zaltero Drive") && !provider.getName().equals("Zaltero Cloud Documents")
                    && !provider.getName().equals("OneDrive Business") && !thirdPartyServices.contains(provider)) {
                thirdPartyServices.add(provider);
            }
            return;
        }
        enabledServices.remove(provider);
        thirdPartyServices.remove(provider);
    }

    private void updateSelectAllButton() {
        if (docManager != null && docManager.isAllSelected()) {
            editTitleLeftText.setTextAndRole(R.string.nui_deselect_all);
        } else {
            editTitleLeftText.setTextAndRole(R.string.fx_string_select_all);
        }
        editTitleLeftText.setContentDescription2(editTitleLeftText.getText());
    }

    private void createTables() {
        ArrayList<ColumnDef> columns;
        if (!AppController.getInstance().getDocument().tableExists("cloudserver")) {
            columns = new ArrayList<>();
            columns.add(new ColumnDef("servername", "VARCHAR"));
            columns.add(new ColumnDef("accesstoken", "VARCHAR"));
            columns.add(new ColumnDef("accesssecret", "VARCHAR"));
            columns.add(new ColumnDef("user_id", "VARCHAR"));
            columns.add(new ColumnDef("lastlog", "VARCHAR"));
            columns.add(new ColumnDef("refreshtoken", "VARCHAR"));
            columns.add(new ColumnDef("unique_id", "VARCHAR"));
            AppController.getInstance().getDocument().createTable("cloudserver", columns);
        }

        if (!AppController.getInstance().getDocument().tableExists("cloudtask")) {
            columns = new ArrayList<>();
            columns.add(new ColumnDef("isUpload", "INTEGER"));
            columns.add(new ColumnDef("serverName", "VARCHAR"));
            columns.add(new ColumnDef("localPath", "VARCHAR"));
            columns.add(new ColumnDef("serverPath", "VARCHAR"));
            columns.add(new ColumnDef("modifyTime", "VARCHAR"));
            columns.add(new ColumnDef("ID", "VARCHAR"));
            columns.add(new ColumnDef("size", "INTEGER"));
            columns.add(new ColumnDef("ViewID", "INTEGER"));
            columns.add(new ColumnDef("accesstoken", "VARCHAR"));
            columns.add(new ColumnDef("accesssecret", "VARCHAR"));
            columns.add(new ColumnDef("user_id", "VARCHAR"));
            columns.add(new ColumnDef("refreshtoken", "VARCHAR"));
            columns.add(new ColumnDef("eTag", "VARCHAR"));
            columns.add(new ColumnDef("isFinish", "INTEGER"));
            columns.add(new ColumnDef("cdDocID", "VARCHAR"));
            columns.add(new ColumnDef("cdReviewID", "VARCHAR"));
            AppController.getInstance().getDocument().createTable("cloudtask", columns);
        } else if (!AppController.getInstance().getDocument().columnExists("cloudtask", "cdDocID")) {
            AppController.getInstance().getDocument().addColumn("cloudtask", "cdDocID", "VARCHAR");
            AppController.getInstance().getDocument().addColumn("cloudtask", "cdReviewID", "VARCHAR");
        }
    }

    private void switchToLocalView() {
        LocalFileModule module = (LocalFileModule) AppController.getInstance().findModule("LocalFile");
        CommonUtil.removeViewFromParent(fileListController.getRootView());
        if (module == null || !module.isDialogShowing()) {
            emptyView.setVisibility(View.GONE);
            navigationContainer.setVisibility(View.GONE);
            cloudContainer.addView(fileListController.getRootView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            cloudContainer.setVisibility(View.VISIBLE);
        } else {
            module.getSidePanel().setContentView(fileListController.getRootView());
            localPanel.getContentView().setVisibility(View.GONE);
            docManager.getRootView().setVisibility(View.GONE);
        }
        listContainer.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        fileListController.hideKeyboard();
    }

    final void handleCloudDocsAction(boolean hidden, boolean created, FileRecord client, final DM_Event.EventCallback callback) {
        if (!FeatureFlags.isDmsEnabled() || currentAccount == null || !currentAccount.document.getName().equals("Zaltero Cloud Documents")) {
            callback.onEventDispatched(null, false, 0);
            return;
        }
        AppController.getInstance().getToolbar().runInBackground(new CloudModule$CheckStatusTask(this, client, callback, created));
        if (!hidden) {
            showProgressDialog();
        }
    }

    private void saveSyncItem(FileRecord fi) {
        final CloudFile sync = new CloudFile();
        if (fi.label.equals("/")) {
            sync.id = SyncFileUtils.generateRandomName();
            try {
                if (CommonUtil.isEmpty(currentAccount.shareLink)) {
                    sync.name = currentAccount.document.getName();
                } else {
                    sync.name = currentAccount.shareLink;
                }
            } catch (Exception e) {
                e.printStackTrace();
                sync.name = currentAccount.document.getName();
            }
            sync.rootPath = "";
        } else {
            if (currentAccount.document.getName().equals("Dropbox")) {
                sync.id = SyncFileUtils.generateRandomName();
            } else {
                sync.id = fi.id;
            }
            sync.name = fi.folder;
            sync.rootPath = fi.summary;
        }
        sync.path = currentAccount.document.getName() + File.separator + currentAccount.ownerId + File.separator + sync.id;
        sync.namePath = currentAccount.document.getName() + File.separator + currentAccount.ownerId + File.separator + sync.name;
        sync.createTime = fi.createdTime;
        sync.modifyTime = fi.modifiedTime;
        sync.folder = true;
        sync.autoSync = true;
        sync.status = SyncFolderConstants.SyncStatus.StandBy.ordinal();
        sync.action = SyncFolderConstants.SyncAction.Update.ordinal();
        SyncFolderManager.getInstance().addItem(null, sync);
        SyncQueue.getInstance().enqueue(sync);
    }

    private void saveBrowsePath(FileRecord fi) {
        String key = buildCacheKey();
        if (!CommonUtil.isEmpty(key)) {
            try {
                JSONObject jo = new JSONObject();
                if (fi.path.equals("/")) {
                    AppController.getInstance().getPreferences().putString2("SP_NAME_CLOUD_FILEBROWSER", key, "");
                    return;
                }
                jo.put("ID", fi.id);
                jo.put("name", fi.name);
                jo.put("path", fi.path);
                jo.put("encodePath", fi.label);
                jo.put("parentPath", fi.name);
                jo.put("parentEncodePath", fi.summary);
                String json_str = jo.toString();
                AppController.getInstance().getPreferences().putString2("SP_NAME_CLOUD_FILEBROWSER", key, CommonUtil.isEmpty(json_str) ? "" : json_str);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    final void openCloudFolder(boolean hidden, FileRecord client, DM_Event.EventCallback callback) {
        if (currentAccount != null) {
            AppController.getInstance().getToolbar().runInBackground(new CloudModule$SyncStateTask(this, client, callback));
            if (!hidden) {
                showProgressDialog();
                return;
            }
            return;
        }
        callback.onEventDispatched(null, false, 0);
    }

    final void addUploadTask(FileRecord client, boolean replace) {
        final FileRecord fi = docManager.getCurrentFolder();
        final String pdf = client.path;
        final int size = (int) client.size;
        final String time = CommonUtil.formatTimestamp(client.modifiedTime);
        final CloudTask task = new CloudTask(1, currentAccount.document.getName(), "", "", pdf, fi.path, time, fi.id, size, currentAccount.fileId, currentAccount.folderId, currentAccount.ownerId, currentAccount.remoteName, fi.tagName, 0);
        task.isReplace = replace;
        task.mode = nextTaskId;
        nextTaskId = nextTaskId + 1;
        taskList.add(task);
    }

    final void splitByLinkState(List files, List close, List open, final DM_Event.EventCallback callback) {
        List items = SyncFolderManager.getInstance().listItems(null);
        for (FileRecord fi : (List<FileRecord>) files) {
            if (containsFileInFolder(fi, items)) {
                open.add(fi);
            } else {
                close.add(fi);
            }
        }
        callback.onEventDispatched(null, true, 0);
    }

    private static List getServiceNames(IntuneCloudConfigKey key) {
        switch (key) {
            case ENABLE_BOX:
                return Collections.singletonList("Box");
            case ENABLE_DROPBOX:
                return Collections.singletonList("Dropbox");
            case ENABLE_GOOGLE_DRIVE:
                return Collections.singletonList("Google Drive");
            case ENABLE_ONEDRIVE:
                return Arrays.asList("OneDrive", "OneDrive Business");
            case ENABLE_ZALTERO_DMS:
                return Arrays.asList("Zaltero Drive", "Zaltero Cloud Documents");
            default:
                return Collections.emptyList();
        }
    }

    private void updateLoginMenu(boolean state) {
        if (state) {
            ((TextView) accountRow.getView().findViewById(R.id.menu_item_tv)).setText(AppZalteroAccount.getInstance().getUserEmail());
            appendTitleSuffix(accountRow, FmResource.getString(R.string.fx_string_fxdrive_title));
            primaryIcon.setImageResource(R.drawable.nui_ic_nextlevel);
            if (secondaryMenuItem != null) {
                ((TextView) secondaryMenuItem.getView().findViewById(R.id.menu_item_tv)).setText(AppZalteroAccount.getInstance().getUserEmail());
                appendTitleSuffix(secondaryMenuItem, FmResource.getString(R.string.fx_string_fxdrive_title));
                iconView.setImageResource(R.drawable.nui_ic_nextlevel);
            }
            if (tertiaryMenuItem != null) {
                ((TextView) tertiaryMenuItem.getView().findViewById(R.id.menu_item_tv)).setText(AppZalteroAccount.getInstance().getUserEmail());
                appendTitleSuffix(tertiaryMenuItem, FmResource.getString(R.string.fx_string_fxdrive_title));
                tertiaryIcon.setImageResource(R.drawable.nui_ic_nextlevel);
                return;
            }
            return;
        }
        ((TextView) accountRow.getView().findViewById(R.id.menu_item_tv)).setText(FmResource.getString(R.string.fx_string_fxdrive_title));
        appendTitleSuffix(accountRow, FmResource.getString(R.string.nui_foxitdrive_sub));
        primaryIcon.setImageResource(R.drawable.nui_foxitdrive_login);
        if (secondaryMenuItem != null) {
            ((TextView) secondaryMenuItem.getView().findViewById(R.id.menu_item_tv)).setText(FmResource.getString(R.string.fx_string_fxdrive_title));
            appendTitleSuffix(secondaryMenuItem, FmResource.getString(R.string.nui_foxitdrive_sub));
            iconView.setImageResource(R.drawable.nui_foxitdrive_login);
        }
        if (tertiaryMenuItem != null) {
            ((TextView) tertiaryMenuItem.getView().findViewById(R.id.menu_item_tv)).setText(FmResource.getString(R.string.fx_string_fxdrive_title));
            appendTitleSuffix(tertiaryMenuItem, FmResource.getString(R.string.nui_foxitdrive_sub));
            tertiaryIcon.setImageResource(R.drawable.nui_foxitdrive_login);
        }
    }
    CloudService cloudHelper;
    private long lastActionTime;
    InputDialog configDialog;
    private int maxPollCount;

    final void startDownload(FileRecord fileRecord) {
        this.currentDocument = fileRecord;
        showProgressDialog();
        AppController.getInstance().getToolbar().runInBackground(new Runnable() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = 11;
                final String filePath = buildLocalPath(currentDocument);
                msg.obj = filePath;

                File file = new File(filePath);
                // A leftover file at the target path is removed first, so the downloaded content
                // and the encryption check start from a fresh file.
                if (file.exists()) {
                    file.delete();
                }

                // The download result becomes msg.arg1. Only 0 continues to the handler; any other
                // value shows a toast and closes the progress dialog without sending a message.
                int ret = currentAccount.document.authorize(AppController.getInstance().getActivity(), currentAccount, currentDocument, filePath, 0);
                msg.arg1 = ret;
                if (ret == 0) {
                    // The downloaded file is encrypted in place before it is opened when required
                    if (isPdfFileName(FileUtils2.getExtension(filePath)) && !isEncrypted(filePath)) {
                        AppLog.debug("jdoe", "Cloud file need to be encrypted before open: " + filePath);
                        encryptPending = true;
                        // The encrypted copy goes to a hidden dot-prefixed sibling and then
                        // replaces the original. If encryption fails, the plain download stays in
                        // place and msg.arg1 carries the nonzero encrypt result instead of 0.
                        final String filePathEnc = FileUtils2.getParentPath(filePath) + "/." + FileUtils2.getFileName(filePath);
                        int iRet = FmNativeUtil.encryptTmpFile(filePath, filePathEnc);
                        msg.arg1 = iRet;
                        AppLog.debug("jdoe", "Cloud file encrypt result: " + msg.arg1);
                        if (iRet == 0) {
                            new File(filePath).delete();
                            new File(filePathEnc).renameTo(new File(filePath));
                        }
                    } else {
                        encryptPending = false;
                    }
                    uiHandler.sendMessage(msg);
                } else {
                    String sError = FmResource.getString(com.zaltero.mobile.pdf.lite.R.string.fx_string_download_error);
                    ToastUtil.show(sError);
                    dismissProgressDialog();
                }
            }
        });
    }

    private void deletePartialFile(String path) {
        // Empty paths and directories are ignored. Failures are logged, not thrown.
        if (!CommonUtil.isEmpty(path)) {
            try {
                File file = new File(path);
                if (file.exists() && file.isFile()) {
                    file.delete();
                }
            } catch (Throwable t) {
                AppLog.error("MAMProgress:", "deletePartialFile failed: " + t);
            }
        }
    }

    final void addDownloadTasks(List downloadList) {
        AppController.getInstance().getToolbar().runOnMain(new Runnable() {
            @Override
            public void run() {
                saveTasksToDatabase();
                // Only one download is started at a time. New tasks are queued and persisted, but
                // the active one is left running.
                if (activeDownloadTask == null && taskList != null && taskList.size() > 0) {
                    AppController.getInstance().getPreferences().putBoolean2(TaskActions.getNewTaskAction(), HAS_NEW_TASK_KEY, true);
                    cloudToolbarItem.getImageView().setHotspot(true);
                    activeDownloadTask = findPendingTask(0);
                    if (activeDownloadTask != null) {
                        activeDownloadTask.pending = true;
                        activeDownloadTask.setHandler(uiHandler);
                        downloadTaskState = 0;
                        AppController.getInstance().getToolbar().executeTask(activeDownloadTask);
                        AppController.getInstance().cancelToast();
                        ToastUtil.show(FmResource.getString(com.zaltero.mobile.pdf.lite.R.string.cloud_adddownloadtask));
                    }
                }
            }
        });
    }

    private void appendTitleSuffix(IndentedMenuItem menuItem, String title) {
        if (menuItem != null) {
            menuItem.setSuffix(title);
            // The description is rebuilt as prefix, connector, middle, connector, suffix.
            // setTitlePrefix uses the same order, so the two stay consistent.
            menuItem.setDescription(menuItem.getPrefix() + FmResource.getString(R.string.atb_connector_char)
                    + menuItem.getMiddleText()
                    + FmResource.getString(R.string.atb_connector_char)
                    + title);
        }
    }

    public static Observable<Boolean> createOptimizeTask(PDFDoc doc, final FmParams params, ResultCallback callback) {
        return Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The task's result is the boolean returned by optimizeDocument.
                return optimizeDocument(doc, params, callback);
            }
        });
    }

    private void saveTasksToDatabase() {
        // The table is cleared and rewritten from taskList, so the stored rows always mirror the
        // in-memory list, including when it is empty.
        AppController.getInstance().getDocument().deleteAll("cloudtask");
        ContentValues values = new ContentValues();
        for (int i = 0; i < taskList.size(); i++) {
            // The same ContentValues is reused. Clearing it per row keeps one task's fields from
            // leaking into the next.
            values.clear();
            values.put("isUpload", String.valueOf(((CloudTask) taskList.get(i)).operation));
            values.put("serverName", ((CloudTask) taskList.get(i)).serviceName);
            values.put("localPath", ((CloudTask) taskList.get(i)).title);
            values.put("serverPath", ((CloudTask) taskList.get(i)).localPath);
            values.put("modifyTime", ((CloudTask) taskList.get(i)).fileName);
            values.put("ID", ((CloudTask) taskList.get(i)).modifiedTime);
            values.put("size", String.valueOf(((CloudTask) taskList.get(i)).fileSize));
            values.put("ViewID", String.valueOf(((CloudTask) taskList.get(i)).mode));
            try {
                // An empty accountId is stored as "". If encryption throws, this row is inserted
                // without the column at all.
                values.put("accesstoken", CommonUtil.isEmpty(((CloudTask) taskList.get(i)).accountId) ? "" : CdrmCryptoHelper.encrypt("ZalteroTKey", ((CloudTask) taskList.get(i)).accountId));
            } catch (Exception e) {
            }
            // Column names do not match the field names: each value goes to the column that
            // loadTasksFromDatabase reads it from.
            values.put("accesssecret", ((CloudTask) taskList.get(i)).accessToken);
            values.put("user_id", ((CloudTask) taskList.get(i)).extraId);
            values.put("refreshtoken", ((CloudTask) taskList.get(i)).extra);
            values.put("eTag", ((CloudTask) taskList.get(i)).format);
            values.put("isFinish", String.valueOf(((CloudTask) taskList.get(i)).index));
            values.put("cdDocID", String.valueOf(((CloudTask) taskList.get(i)).docPath));
            values.put("cdReviewID", String.valueOf(((CloudTask) taskList.get(i)).docUrl));
            AppController.getInstance().getDocument().insert("cloudtask", values);
        }
    }

    private void deleteRecursively(File dir) {
        // listFiles returns null for a non-directory or an I/O error, and then nothing is deleted.
        // Children are removed depth-first; dir itself is kept.
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    deleteRecursively(child);
                }
                child.delete();
            }
        }
    }

    public static boolean optimizeDocument(final PDFDoc doc, FmParams params, final ResultCallback callback) {
        // A null document returns false without calling the callback. A PDFException is reported
        // to the callback as a failure.
        if (doc == null) {
            return false;
        } else {
            try {
                OptimizerSettings settings = new OptimizerSettings();
                ImageSettings colorSet = new ImageSettings();
                colorSet.setQuality(1);
                colorSet.setCompressionMode(10005);
                settings.setColorGrayImageSettings(colorSet);
                MonoImageSettings monoImageSet = new MonoImageSettings();
                monoImageSet.setQuality(2);
                monoImageSet.setCompressionMode(10004);
                settings.setMonoImageSettings(monoImageSet);
                settings.setOptimizerOptions(13);

                final FmResult progressResult = new FmResult();
                progressResult.mResult = 0.0F;
                Progressive p = Optimizer.optimize(doc, settings,
                        new PauseCallback() {
                            @Override
                            public boolean needToPauseNow() {
                                // This callback never pauses, since it always returns false. Each
                                // call adds 0.1, so progress reaches 1 after 10 calls and 25 after
                                // 250. Values of 100 or more are no longer reported from here.
                                progressResult.mResult = ((Float) progressResult.mResult).floatValue() + 0.1F;
                                int progress = ((Float) progressResult.mResult).intValue();
                                if (progress < 100) {
                                    callback.onResult(true, progress, 0, null);
                                }
                                return false;
                            }
                        });
                // 1: to be continued, 2: finished
                int status = 1;
                while (status == 1) {
                    status = p.resume();
                    // A value at index 0 of the params marks the task as cancelled
                    Object isCancel = params.getValue(0);
                    if (isCancel != null) {
                        callback.onResult(false, 100, -1, null);
                        return false;
                    } else {
                        // Progress from the optimizer is reported after every resume step,
                        // interleaved with the counter-based values from the pause callback.
                        callback.onResult(true, p.getRateOfProgress(), 0, null);
                    }
                }

                // The final callback encodes the outcome: 1 for finished, and -2 for any other
                // status that ends the loop.
                if (status == 2) {
                    callback.onResult(true, 100, 1, null);
                } else {
                    callback.onResult(false, 100, -2, null);
                }
                return status == 2;
            } catch (PDFException e) {
                e.printStackTrace();
                callback.onResult(false, 100, -2, null);
                return false;
            }
        }
    }

    private void setTitlePrefix(IndentedMenuItem menuItem, String prefix) {
        if (menuItem != null) {
            menuItem.setPrefix(prefix);
            menuItem.setDescription(prefix + FmResource.getString(R.string.atb_connector_char)
                    + menuItem.getMiddleText()
                    + FmResource.getString(R.string.atb_connector_char)
                    + menuItem.getSuffix());
        }
    }

    private void copyItems(List items) {
        this.selectedItems = items;
        showProgressDialog();
        Message msg = new Message();
        msg.what = 2;
        // The deleteFiles result goes into arg1 for the handler.
        msg.arg1 = currentAccount.document.deleteFiles(currentAccount, items);
        uiHandler.sendMessage(msg);
    }

    private void showSaveAsDialog(String path, final ResultCallback callback) {
        progressDialog2 = new InputDialog(AppController.getInstance().getActivity());
        progressDialog2.setTitle(FmResource.getString(com.zaltero.mobile.pdf.lite.R.string.nui_warning));
        // The edit field is hidden (View.GONE) and the message view is shown (View.VISIBLE); the
        // message displays the path.
        progressDialog2.getInputView().setVisibility(View.GONE);
        progressDialog2.getPromptView().setVisibility(View.VISIBLE);
        progressDialog2.getPromptView().setText(path);
        progressDialog2.getOkButton().setEnabled(true);
        progressDialog2.getOkButton().setText(FmResource.getString(com.zaltero.mobile.pdf.lite.R.string.nui_save_as));
        progressDialog2.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View toolbar) {
                progressDialog2.dismiss();
                cloudData = null;
                FileUtils2.deleteFileOrDir(CLOUD_TMP_DIR);
                encryptPending = false;
                // A nonzero readerHandle holds a native reader handle that has to be released
                // when the cloud file is closed.
                if (readerHandle != 0) {
                    FmNativeUtil.releaseCloudReader(readerHandle);
                }
                // Every exit path reports true with no data and resets the cloud temp state,
                // whether the user cancels, saves or the save is cancelled.
                callback.onResult(true, null, null, null);
            }
        });
        progressDialog2.getOkButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View toolbar) {
                progressDialog2.dismiss();
                LocalSaveAsModule module = (LocalSaveAsModule) AppController.getInstance().findModule("LocalSaveAs");
                // The save type depends on whether the currently open document is encrypted: 3
                // when it is, 2 otherwise.
                int type = AppController.getInstance().getReader().getEncryptionType() != 0 ? 3 : 2;
                if (module == null) {
                    callback.onResult(true, null, null, null);
                } else {
                    String fileName = FileUtils2.getFileName(currentFilePath);
                    // The target is made unique inside the Create folder, so an existing file
                    // there is not overwritten. Params index 0 holds the target and index 1 holds
                    // the source.
                    String filePath = FileUtils2.getUniquePath(StoragePaths.getDownloadZalteroPath() + "/Create/" + fileName);
                    FmParams params = new FmParams();
                    params.setValue(0, filePath);
                    params.setValue(1, currentFilePath);
                    AutoSaveListener listener = new AutoSaveListener() {
                        @Override
                        public void onSaveFinished(boolean success, String path) {
                            if (encryptPending) {
                                // The saved copy is decrypted so it can be opened outside the app
                                String fileName = CLOUD_TMP_DIR + ".TU/tmp.pdf";
                                File tmpFile = new File(fileName);
                                if (tmpFile.exists()) {
                                    tmpFile.delete();
                                }
                                tmpFile.getParentFile().mkdirs();
                                if (FmNativeUtil.decryptTmpFile(path, fileName) == 0) {
                                    FileUtils2.copyFile(fileName, path);
                                }
                                FileUtils2.deleteFile(tmpFile);
                            }
                            cloudData = null;
                            FileUtils2.deleteFileOrDir(CLOUD_TMP_DIR);
                            encryptPending = false;
                            if (readerHandle != 0) {
                                FmNativeUtil.releaseCloudReader(readerHandle);
                            }
                            callback.onResult(true, null, null, null);
                            // The partial file is closed only after the callback. A failed close
                            // is ignored.
                            if (openPartialFile != null) {
                                try {
                                    openPartialFile.close();
                                    openPartialFile = null;
                                } catch (IOException e) {

                                }
                            }
                        }

                        @Override
                        public void onSaveCancelled() {
                            cloudData = null;
                            FileUtils2.deleteFileOrDir(CLOUD_TMP_DIR);
                            encryptPending = false;
                            if (readerHandle != 0) {
                                FmNativeUtil.releaseCloudReader(readerHandle);
                            }
                            callback.onResult(true, null, null, null);
                            if (openPartialFile != null) {
                                try {
                                    openPartialFile.close();
                                    openPartialFile = null;
                                } catch (IOException e) {

                                }
                            }
                        }
                    };

                    module.startSaveWithCallback(params, type, null, listener);
                }
            }
        });
        progressDialog2.show();
    }

    private void openCloudFile2(String url) {
        FileRecord fileRecord = new FileRecord();
        fileRecord.path = toRelativePath(url);
        if (currentAccount.document.getName().equals("OneDrive")
                || currentAccount.document.getName().equals("OneDrive Business")
                || currentAccount.document.getName().equals("Zaltero Cloud Documents")) {
            fileRecord.preview = getParentName(url);
        } else if (currentAccount.document.getName().equals("Google Drive")
                || currentAccount.document.getName().equals("Box")) {
            fileRecord.preview = getParentName(url);
            fileRecord.summary = "/" + getGrandparentName(url) + "/";
        }
        currentDocument = fileRecord;
        // Starts as 1 so that an exception from authorize leaves a failure code rather than 0.
        lastResultCode = 1;
        try {
            lastResultCode = currentAccount.document.authorize(AppController.getInstance().getActivity(), currentAccount, fileRecord, url, 0);
            if (lastResultCode == 0) {
                // Unlike startDownload, this path encrypts any file that is not already encrypted,
                // with no needsEncryption check. On encryption failure, lastResultCode takes the
                // nonzero encrypt result.
                if (!isEncrypted(url)) {
                    encryptPending = true;
                    final String filePathEnc = FileUtils2.getParentPath(url) + "/." + FileUtils2.getFileName(url);
                    int iRet = FmNativeUtil.encryptTmpFile(url, filePathEnc);
                    if (iRet == 0) {
                        new File(url).delete();
                        new File(filePathEnc).renameTo(new File(url));
                        return;
                    }
                    lastResultCode = iRet;
                    return;
                }
                encryptPending = false;
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void connectAccount(final String path) {
        lastResultCode = 1;
        final String serviceName = extractServiceName(path);
        String accountId = extractAccountId(path);
        CloudState state = findAccount(serviceName, accountId);
        if (state == null) {
            showProgressDialog();
            CloudProvider provider = findProvider(serviceName);
            // A new request id is generated for every login attempt and kept in a static field, so
            // the latest attempt replaces the previous one.
            requestId = UUID.randomUUID().toString();
            if (provider != null) {
                // This service is not logged in from here. A warning is shown and lastResultCode
                // becomes 2.
                if (serviceName.equals("Zaltero Cloud Documents")) {
                    showWarningDialog(8);
                    lastResultCode = 2;
                    return;
                }
                provider.login(AppController.getInstance().getActivity(), requestId, new CloudProvider.ErrorListener() {
                    @Override
                    public void onError(int errorCode, String accountId, String token) {
                        Message msg = new Message();
                        msg.what = 7;
                        // An empty accountId counts as a failure even when errorCode is 0.
                        if (CommonUtil.isEmpty(accountId) || errorCode != 0) {
                            msg.arg1 = 1;
                            uiHandler.sendMessage(msg);
                            return;
                        }
                        msg.arg1 = 0;
                        List list = new ArrayList();
                        list.add(accountId);
                        list.add(token);
                        list.add(path);
                        // The handler for what 7 reads this list by position: accountId, token,
                        // then path.
                        msg.obj = list;
                        uiHandler.sendMessage(msg);
                    }
                });
            }
            return;
        }
        if (currentAccount.document == null) {
            currentAccount = state;
        } else if (!currentAccount.document.getName().equals(serviceName)
                || !currentAccount.ownerId.equals(accountId)) {
            currentAccount = state;
            currentAccount.document.pickFiles(AppController.getInstance().getActivity(), currentAccount, null, null);
        }
        openCloudFile2(path);
    }

    private void showCreateFolderDialog(final FileRecord record) {
        createFolderDialog = new InputDialog(activity == null ? AppController.getInstance().getActivity() : activity);
        createFolderDialog.setTitle(com.zaltero.mobile.pdf.lite.R.string.cloud_createfolder_tv);
        createFolderDialog.getPromptView().setVisibility(View.GONE);
        final EditText nameInput = createFolderDialog.getInputView();
        KeyboardUtil.showKeyboard(nameInput);
        createFolderDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
            }
        });
        createFolderDialog.getOkButton().setEnabled(false);
        createFolderDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View toolbar) {
                String name = nameInput.getText().toString();
                if (CommonUtil.isEmpty(name)) {
                    return;
                }
                showProgressDialog();
                createFolderDialog.dismiss();
                final String unique = makeUniqueName(name);
                // When the name is already taken, the dialog reopens with the suggested unique
                // name and a rename title, so the user confirms it before any folder request is
                // sent.
                if (!unique.equals(name)) {
                    nameInput.setText(unique);
                    createFolderDialog.setTitle(R.string.fx_string_rename);
                    dismissProgressDialog();
                    createFolderDialog.show();
                } else {
                    AppController.getInstance().getToolbar().runInBackground(new Runnable() {
                        @Override
                        public void run() {
                            Message msg = new Message();
                            msg.what = 6;
                            // A copy of the record is passed, so the caller's record is not
                            // changed by the request.
                            FileRecord copy = new FileRecord(record);
                            msg.arg1 = currentAccount.document.fetchQuota(currentAccount, copy, unique);
                            uiHandler.sendMessage(msg);
                        }
                    });
                }
            }
        });
        createFolderDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View toolbar) {
                createFolderDialog.dismiss();
            }
        });
        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                String strOrg = nameInput.getText().toString();
                String stripped = stripInvalidChars(strOrg);
                stripped = stripped.replaceAll("\\\\", "");
                if (!strOrg.equals(stripped)) {
                    // setText fires this listener again. The second pass finds nothing to strip,
                    // so it does not loop. The cursor is moved to the end because setText resets
                    // it.
                    nameInput.setText(stripped);
                    nameInput.setSelection(nameInput.length());
                }
                // OK stays disabled while the name is empty or whitespace-only. It also starts
                // disabled when the dialog opens.
                if (stripped.trim().length() == 0) {
                    createFolderDialog.getOkButton().setEnabled(false);
                } else {
                    createFolderDialog.getOkButton().setEnabled(true);
                }
            }

            private String stripInvalidChars(String name) {
                // For example, "a/b:c?" becomes "abc".
                Pattern p = Pattern.compile("[/\\\\:*?<>%'|\"\n\t]");
                return p.matcher(name).replaceAll("");
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }

        });
        createFolderDialog.show();
        KeyboardUtil.showKeyboard(nameInput);
    }

    /**
     * Lookup order: the Zaltero Drive state with a non-empty fileId, regardless of accountId; then
     * the Cloud Documents session when its owner matches; then the first match in accountList.
     * Returns null when nothing matches.
     */
    private CloudState findAccount(String serviceName, String accountId) {
        if (serviceName.equals("Zaltero Drive")) {
            if (backupState != null && !CommonUtil.isEmpty(backupState.fileId)) {
                return backupState;
            }
        }
        if (serviceName.equals("Zaltero Cloud Documents")) {
            if (accountSession2 != null && !CommonUtil.isEmpty(accountSession2.fileId)) {
                if (accountId.equals(accountSession2.ownerId)) {
                    return accountSession2;
                }
            }
        }
        for (int i = 0; i < accountList.size(); ++i) {
            CloudState account = (CloudState) accountList.get(i);
            if (account.ownerId.equals(accountId) && account.document.getName().equals(serviceName)) {
                return account;
            }
        }
        return null;
    }

    private void shareItem(final com.fx.app.ui.ToolbarItem.ToolbarItemState item) {
        showUploadDialog(new CloudCallback() {
            @Override
            public void onFileSelected(FileRecord record) {
                // The chosen record only gates the upload; the uploaded data is the shared item's
                // own data.
                if (record != null) {
                    List list = new ArrayList();
                    list.add(item.data);
                    if (list.size() > 0) {
                        scheduleSync(list);
                    }
                }
            }
        });
    }

    private void getCurrentItem(final DM_Event.EventCallback callback) {
        FileRecord fileRecord = new FileRecord();
        fileRecord.path = "/";
        fileRecord.label = "/";
        fileRecord.name = "/";
        fileRecord.type = 7;
        String key = getCachedKey();
        if (!CommonUtil.isEmpty(key)) {
            JSONObject jsonObject;
            // If parsing stops partway, fields already read keep their cached values and the rest
            // stay at the root defaults.
            try {
                jsonObject = new JSONObject(key);
                fileRecord.preview = jsonObject.getString("ID");
                fileRecord.folder = jsonObject.getString("name");
                fileRecord.path = jsonObject.getString("path");
                fileRecord.label = jsonObject.getString("encodePath");
                fileRecord.name = jsonObject.getString("parentPath");
                fileRecord.summary = jsonObject.getString("parentEncodePath");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Fall back to the root folder when the cached folder is no longer reachable
            int status = currentAccount.document.checkStatus(currentAccount, fileRecord);
            // Status 55 resets to the root. Status 0 resets only a non-root folder that is no
            // longer logged in. Any other status keeps the cached folder.
            if (status == 55) {
                fileRecord.path = "/";
                fileRecord.label = "/";
                fileRecord.name = "/";
            } else if (status == 0) {
                if (!fileRecord.path.equals("/")) {
                    if (!currentAccount.document.isLoggedIn(currentAccount, fileRecord)) {
                        fileRecord.path = "/";
                        fileRecord.label = "/";
                        fileRecord.name = "/";
                    }
                }
            }
        }
        DM_Event event = new DM_Event();
        event.mDatas.setValue(1, fileRecord);
        // The callback always fires, with the record at index 1 of the event data.
        callback.onEventDispatched(event, true, 0);
    }

    private void uploadLocalFile(final String path) {
        // Uploads always target the session account, replacing whatever account was current.
        currentAccount = accountSession2;
        refreshAccounts();
        showUploadDialogNoList(new CloudCallback() {
            @Override
            public void onFileSelected(FileRecord record) {
                File file = new File(path);
                FileRecord item = new FileRecord();
                item.folder = file.getName();
                item.path = path;
                item.modifiedTime = file.lastModified();
                // createdTime is filled with the file length in bytes, not a timestamp.
                item.createdTime = file.length();
                List list = new ArrayList();
                list.add(item);
                scheduleSync(list);
            }
        });
    }
    private IndentedMenuItem groupHeader;
    String originalName;
    com.fx.uicontrol.toolbar.ToolbarItem toolbarButton;
    String fileExtension;
    private IndentedMenuItem subRowItem;
    private UIThemeImageView arrowView;
    IndentedMenuItem addPlaceDivider;
    TextView path;
    private SyncFolderSelectDialog syncFolderDialog;
    boolean folderChanged;
    private View shareView;
    protected CloudState previousAccount;
    protected IndentedMenuItem accountItem;
    private int displayMode;

    final void renameItem(final com.fx.app.ui.ToolbarItem.ToolbarItemState state) {
        final InputDialog dialog = new InputDialog(AppController.getInstance().getActivity());
        dialog.getPromptView().setVisibility(View.GONE);
        final EditText text = dialog.getInputView();
        text.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Only the Enter key-down is consumed, which closes the soft keyboard. Every other
                // key, and Enter's key-up, falls through to the default handling.
                if (KeyEvent.KEYCODE_ENTER != keyCode || keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
                    return false;
                }
                AppUtil.dismissInputSoft(view);
                return true;
            }
        });
        FileRecord data = state.data;
        // Type 7 records are renamed by their folder name with no extension. Other records edit
        // only the base name, and the rest of the label is held in fileExtension.
        if (data.type == 7) {
            originalName = data.folder;
            fileExtension = "";
        } else {
            originalName = FileUtils2.getBaseName(state.label);
            fileExtension = "." + FileUtils2.getExtension(state.label);
        }
        text.setText(originalName);
        text.setSelectAllOnFocus(true);
        dialog.setTitle(com.zaltero.uiextensions.R.string.fx_string_rename);
        final View confirmButton = dialog.getOkButton();
        confirmButton.setEnabled(false);
        dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        text.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // This reads the field itself rather than charSequence, so the check always sees
                // the current full text.
                String name = text.getText().toString();
                String filterName = filterName(name);
                if (!name.equals(filterName)) {
                    // setText here fires this watcher again. On that second pass the text is
                    // already filtered, so obj equals filterName and the recursion stops after one
                    // level. For example, typing "a/b" becomes "ab".
                    text.setText(filterName);
                    // setText moves the cursor, so it is put back at the end of the filtered text
                    // to let typing continue.
                    text.setSelection(filterName.length());
                }
                // Confirm stays off for a name that is empty or only spaces, and for one that
                // equals the name the dialog opened with.
                if (filterName.trim().length() == 0 || filterName.equals(originalName)) {
                    confirmButton.setEnabled(false);
                } else {
                    confirmButton.setEnabled(true);
                }
            }

            // Removes characters that are not allowed in file names.
            private String filterName(CharSequence name) {
                // The character class holds slash, colon, asterisk, question mark, angle brackets,
                // pipe, double quote, newline and tab. In the Java literal, "\\:" reaches the
                // regex as an escaped colon.
                return Pattern.compile("[/\\:*?<>|\"\n\t]")
                        .matcher(name)
                        .replaceAll("");
            }
        });
        // The confirm handler receives the dialog, the field and the item state to carry out the
        // rename.
        confirmButton.setOnClickListener(new CloudModule$CreateFileClick(CloudModule.this, dialog, text, state));
        dialog.show();
        // The button is disabled again after show(), so it starts off until the text watcher
        // enables it.
        dialog.getOkButton().setEnabled(false);
        AppUtil.showSoftInput(text);
    }

    private String getCachedKey() {
        String key = buildCacheKey();
        // An empty cache key means no account to look up, so "" is returned without touching
        // preferences.
        if (CommonUtil.isEmpty(key)) {
            return "";
        }
        String value = AppController.getInstance().getPreferences().getString2(
                "SP_NAME_CLOUD_FILEBROWSER", key, "");
        // On an empty value the same preference key is read a second time, so an absent entry
        // still ends up as "".
        if (CommonUtil.isEmpty(value)) {
            currentAccount.document.getName();
            String ownerId = currentAccount.ownerId;
            return AppController.getInstance().getPreferences().getString2(
                    "SP_NAME_CLOUD_FILEBROWSER", key, "");
        }
        return value;
    }

    private void uploadToSelectedFolder(final List files) {
        showUploadDialog(new CloudCallback() {
            @Override
            public void onFileSelected(FileRecord fileRecord) {
                // No folder was chosen, so nothing is uploaded.
                if (fileRecord == null) {
                    return;
                }
                scheduleSync(files);
            }
        });
    }

    void showFolderPicker(final CloudCallback cloudCallback) {
        // These flags must be set before the dialog is built. refreshPathView reads folderDialog
        // and uploadPending to decide whether to show the folder list and the bottom upload bar.
        uploadPending = true;
        folderCallback = cloudCallback;
        folderPickMode = true;
        titleItem.setText(FmResource.getString(com.zaltero.uiextensions.R.string.fx_select_folder));
        showProgressDialog();
        buildItemList();

        docManager.setSelectionEnabled(true);
        // An Android view can have only one parent, so the shared list is detached from wherever
        // it was before being added here.
        CommonUtil.removeViewFromParent(listContainer);
        folderContainer.addView(listContainer);
        uploadDialogView.findViewById(R.id.cloud_upload_create_btn).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The fast double-click guard keeps one tap from opening two create-folder
                        // dialogs.
                        if (!CommonUtil.isFastDoubleClick()) {
                            showCreateFolderDialog(docManager.getCurrentFolder());
                        }
                    }
                });
        folderDialog = new BaseDialog(activity);
        folderDialog.setTitleBar(dialogToolbar.getContentView());
        folderDialog.setContentView(uploadDialogView);
        // The dialog opens on the bottom list with the folder list hidden and confirm off.
        // refreshPathView swaps the two and enables confirm once a folder is shown.
        bottomContainer.setVisibility(View.VISIBLE);
        folderContainer.setVisibility(View.GONE);
        confirmItem.setEnabled(false);
        folderDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                focusField.getView().requestFocus();
            }
        });
        // Dismissal undoes picker mode: selection is turned off, the layout is refreshed, the
        // upload bar is hidden and uploadPending is cleared.
        folderDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                docManager.setSelectionEnabled(false);
                refreshLayout();
                uploadDialogView.findViewById(R.id.cloud_upload_bottom_ly).setVisibility(View.GONE);
                uploadPending = false;
            }
        });
        dismissProgressDialog();
        folderDialog.show();
        confirmItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cloudCallback != null) {
                    cloudCallback.onFileSelected(docManager.getCurrentFolder());
                }
                folderDialog.dismiss();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                folderDialog.dismiss();
            }
        });
    }

    private String buildCacheKey() {
        try {
            // The key is the account document name followed by the Base64 of the owner id bytes.
            // Base64.DEFAULT ends with a newline, so owner id "abc" with name "Box" gives
            // "BoxYWJj\n". Any exception, such as a null account or owner id, yields "".
            return currentAccount.document.getName() + Base64.encodeToString(
                    currentAccount.ownerId.getBytes(), Base64.DEFAULT);
        } catch (Exception e) {
        }
        return "";
    }

    private boolean hasPendingItem() {
        for (int i = 0; i < taskList.size(); i++) {
            // Only tasks whose operation equals 0 count here. hasActiveItem checks for 1 instead.
            if (((CloudTask) taskList.get(i)).operation == 0) {
                return true;
            }
        }
        return false;
    }

    private void showShareDialog(final com.fx.app.ui.ToolbarItem.ToolbarItemState state) {
        DefaultToolbar defaultToolbar = new DefaultToolbar(AppController.getInstance().getContext());
        defaultToolbar.setFullWidth(true);
        com.fx.uicontrol.toolbar.ToolbarItem bottomBarItem = new com.fx.uicontrol.toolbar.ToolbarItem(
                AppController.getInstance().getContext());
        bottomBarItem.setSubtitle(FmResource.getString(R.string.fx_string_close));
        bottomBarItem.setTextSize(DisplayUtil.px2sp(FmResource.getDimension(R.dimen.ui_text_size_body_15sp)));
        bottomBarItem.setTextResId(R.attr.theme_color_primary_text);

        com.fx.uicontrol.toolbar.ToolbarItem backItem = new com.fx.uicontrol.toolbar.ToolbarItem(
                AppController.getInstance().getContext());
        backItem.setImageResource(R.drawable.nui_ic_title_back);
        backItem.getImageView().setThemeIconColorAttr(R.attr.theme_color_primary);
        backItem.setContentDescription2(FmResource.getString(R.string.hm_back));

        com.fx.uicontrol.toolbar.ToolbarItem shareTitleItem = new com.fx.uicontrol.toolbar.ToolbarItem(
                AppController.getInstance().getContext());
        shareTitleItem.setText(FmResource.getString(R.string.dms_share_collaboration));
        shareTitleItem.setTextSize(DisplayUtil.px2sp(FmResource.getDimension(R.dimen.ui_text_size_title_16sp)));
        shareTitleItem.setTypeface(Typeface.DEFAULT_BOLD);
        shareTitleItem.setTextResId(R.attr.theme_color_text_t4_text);

        com.fx.uicontrol.toolbar.ToolbarItem backPlaceholder = new com.fx.uicontrol.toolbar.ToolbarItem(
                AppController.getInstance().getContext());
        backPlaceholder.setImageResource(R.drawable.nui_ic_title_back);
        backPlaceholder.getImageView().setVisibility(View.INVISIBLE);
        // The placeholder cannot take focus, so keyboard navigation skips it.
        backPlaceholder.getContentView().setFocusable(false);

        com.fx.uicontrol.toolbar.ToolbarItem closePlaceholder = new com.fx.uicontrol.toolbar.ToolbarItem(
                AppController.getInstance().getContext());
        closePlaceholder.setSubtitle(FmResource.getString(R.string.fx_string_close));
        closePlaceholder.setTextSize(DisplayUtil.px2sp(FmResource.getDimension(R.dimen.ui_text_size_body_15sp)));
        closePlaceholder.setTextResId(R.attr.theme_color_primary_text);
        closePlaceholder.getTextView().setVisibility(View.INVISIBLE);

        defaultToolbar.insertItem(shareTitleItem, IUIBaseBar.ItemPosition.Position_CENTER);
        // Tablets get a text Close on the left and a hidden copy on the right. Phones get a back
        // icon and a hidden icon. The hidden right-hand item mirrors the left one so the title
        // stays centred.
        if (DisplayUtil.isPad()) {
            defaultToolbar.insertItem(bottomBarItem, IUIBaseBar.ItemPosition.Position_LT);
            defaultToolbar.insertItem(closePlaceholder, IUIBaseBar.ItemPosition.Position_RB);
            defaultToolbar.setStartMargin(FmResource.getDimensionPixelSize(R.dimen.ui_content_margin));
            defaultToolbar.setEndMargin(FmResource.getDimensionPixelSize(R.dimen.ui_content_margin));
        } else {
            defaultToolbar.insertItem(backItem, IUIBaseBar.ItemPosition.Position_LT);
            defaultToolbar.insertItem(backPlaceholder, IUIBaseBar.ItemPosition.Position_RB);
            defaultToolbar.setStartMargin(FmResource.getDimensionPixelSize(R.dimen.ui_icon_margin));
            defaultToolbar.setEndMargin(FmResource.getDimensionPixelSize(R.dimen.ui_icon_margin));
        }

        final View viewSendFile = shareView.findViewById(R.id.nui_share_send);
        final View viewGetLink = shareView.findViewById(R.id.nui_share_getlink);
        final View viewOthers = shareView.findViewById(R.id.nui_share_others);

        compactReduceDialog = new BaseDialog(AppController.getInstance().getActivity());
        compactReduceDialog.setTitleBar(defaultToolbar.getContentView());
        // shareView is reused across calls and must leave its previous parent before being set as
        // content again.
        CommonUtil.removeViewFromParent(shareView);
        compactReduceDialog.setContentView(shareView);
        compactReduceDialog.setButton(0L);
        compactReduceDialog.setCanceledOnTouchOutside(false);
        compactReduceDialog.show();
        shareView.findViewById(R.id.nui_share_sendfile_ly).setVisibility(View.VISIBLE);
        backItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                compactReduceDialog.dismiss();
            }
        });
        bottomBarItem.setItemClickListener(new IUIBaseBarItem.ItemClickListener() {
            @Override
            public void onItemClick(IUIBaseBarItem iUIBaseBarItem, View view) {
                compactReduceDialog.dismiss();
            }
        });
        viewSendFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                compactReduceDialog.dismiss();
                runTaskWithProgress(state, 1);
            }
        });
        viewGetLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                compactReduceDialog.dismiss();
                openCloudFolder(false, state.data, new DM_Event.EventCallback() {
                    @Override
                    public void onEventDispatched(DM_Event event, boolean bResult, int eCode) {
                        // A true result from openCloudFolder shows warning 13 and sends no
                        // request.
                        if (bResult) {
                            AppController.getInstance().getToolbar().runOnMain(new Runnable() {
                                @Override
                                public void run() {
                                    showWarningDialog(13);
                                }
                            });
                        } else {
                            FmParams params = new FmParams();
                            params.setValue(1, state.data.remoteUrl);
                            // Get-link and Others send the same "CDInitiateReview" request and
                            // differ only in this value, 2 here and 1 below.
                            params.setValue(2, 2);
                            params.setValue(3, state.data.path);
                            AppController.getInstance().getBookmarkMgr().execute("CDInitiateReview", params,
                                    new ResultCallback() {
                                        public void handleResult(boolean result, FmParams resultParams, Void extra1, Void extra2) {
                                            // On success the current folder is reloaded, and for
                                            // the cloud-documents account a "Share" event is
                                            // logged first.
                                            if (result) {
                                                AppController.getInstance().getToolbar().runOnMain(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        FileRecord record = docManager.getCurrentFolder();
                                                        if (currentAccount.document.getName().equals("Zaltero Cloud Documents")) {
                                                            logCloudEvent("Share", record);
                                                        }
                                                        refreshFolder(record);
                                                    }
                                                });
                                            }
                                        }

                                        @Override
                                        public void onResult(boolean result, Object params, Object extra1, Object extra2) {
                                            handleResult(result, (FmParams) params, (Void) extra1, (Void) extra2);
                                        }
                                    });
                        }
                    }
                });
            }
        });
        viewOthers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                compactReduceDialog.dismiss();
                openCloudFolder(false, state.data, new DM_Event.EventCallback() {
                    @Override
                    public void onEventDispatched(DM_Event event, boolean bResult, int eCode) {
                        if (bResult) {
                            AppController.getInstance().getToolbar().runOnMain(new Runnable() {
                                @Override
                                public void run() {
                                    showWarningDialog(13);
                                }
                            });
                        } else {
                            FmParams params = new FmParams();
                            params.setValue(1, state.data.remoteUrl);
                            params.setValue(2, 1);
                            params.setValue(3, state.data.path);
                            AppController.getInstance().getBookmarkMgr().execute("CDInitiateReview", params,
                                    new ResultCallback() {
                                        public void handleResult(boolean result, FmParams resultParams, Void extra1, Void extra2) {
                                            if (result) {
                                                AppController.getInstance().getToolbar().runOnMain(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        FileRecord record = docManager.getCurrentFolder();
                                                        if (currentAccount.document.getName().equals("Zaltero Cloud Documents")) {
                                                            logCloudEvent("Share", record);
                                                        }
                                                        refreshFolder(record);
                                                    }
                                                });
                                            }
                                        }

                                        @Override
                                        public void onResult(boolean result, Object params, Object extra1, Object extra2) {
                                            handleResult(result, (FmParams) params, (Void) extra1, (Void) extra2);
                                        }
                                    });
                        }
                    }
                });
            }
        });
    }

    // Zaltero Cloud Documents is shown as Zaltero DMS where DMS is supported.
    private String getDisplayName(String name) {
        return (name.equals("Zaltero Cloud Documents")
                && FeatureFlags.isDmsEnabled()) ? "Zaltero DMS" : name;
    }

    private CloudTask findItemById(int mode) {
        for (int i = 0; i < taskList.size(); i++) {
            // This matches on the task's mode field and returns the first hit, or null when no
            // task has that mode.
            if (((CloudTask) taskList.get(i)).mode == mode) {
                return (CloudTask) taskList.get(i);
            }
        }
        return null;
    }

    private void refreshPathView() {
        LocalFileModule localFileModule = (LocalFileModule) AppController.getInstance().findModule("LocalFile");
        // Third-party clouds get the share and sync buttons at fixed positions. Other accounts
        // append them with addItem.
        if (isThirdPartyCloud()) {
            topBar.insertItem(shareButton, IUIBaseBar.ItemPosition.Position_RB);
            toolBar.insertItem(bottomSyncButton, IUIBaseBar.ItemPosition.Position_CENTER);
        } else {
            topBar.addItem(shareButton);
            toolBar.addItem(bottomSyncButton);
        }
        // While the folder dialog is up, the folder list replaces the bottom list. The upload bar
        // shows only when the dialog was opened by showFolderPicker.
        if (folderDialog != null && folderDialog.isShowing()) {
            bottomContainer.setVisibility(View.GONE);
            folderContainer.setVisibility(View.VISIBLE);
            uploadDialogView.findViewById(R.id.cloud_upload_bottom_ly).setVisibility(
                    uploadPending ? View.VISIBLE : View.GONE);
            confirmItem.setEnabled(true);
            confirmItem.setTextResId(R.attr.theme_color_primary_text);
        } else if (!localFileModule.isDialogShowing()) {
            AppController.getInstance().getSettings().setFilesSubtab(100);
            ((FileSelectionCallback) AppController.getInstance().getHomeView().getTabAt(2)).onPageAttached(bottomBar);
            if (!DisplayUtil.isPad()) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bottomBar.getLayoutParams();
                layoutParams.bottomMargin = AppController.getInstance().getHomeView().getTabCount();
            }
        }
        // The cached listing is cleared and the browser marked at root before the background
        // lookup. The real current folder is applied only when the result is posted back.
        cachedFiles.clear();
        docManager.refresh(false);
        docManager.setAtRoot(true);
        showProgressDialog();
        AppController.getInstance().getToolbar().runInBackground(new Runnable() {
            @Override
            public void run() {
                getCurrentItem(new DM_Event.EventCallback() {
                    @Override
                    public void onEventDispatched(final DM_Event event, boolean bResult, int eCode) {
                        AppController.getInstance().getToolbar().runOnMain(new Runnable() {
                            @Override
                            public void run() {
                                String folder;
                                FileRecord fileRecord = (FileRecord) event.mDatas.getValue(1);
                                // A path of "/" keeps the browser at root and shows currentPath.
                                // Any other path shows the folder's own name and clears the root
                                // flag.
                                if (!fileRecord.path.equals("/")) {
                                    folder = fileRecord.folder;
                                    pathText.setText(folder);
                                    pathItem.setSubtitle(folder);
                                    docManager.setAtRoot(false);
                                } else {
                                    folder = currentPath;
                                    pathText.setText(folder);
                                    pathItem.setSubtitle(folder);
                                }
                                docManager.setCurrentFolder(fileRecord);
                                docManager.requestFocusOnRefresh();
                                docManager.refresh(true);
                            }
                        });
                    }
                });
            }
        });
    }

    private boolean hasActiveItem() {
        for (int i = 0; i < taskList.size(); i++) {
            if (((CloudTask) taskList.get(i)).operation == 1) {
                return true;
            }
        }
        return false;
    }

    private void showUploadDialog(final CloudCallback cloudCallback) {
        // Upload mode keeps uploadPending false, so refreshPathView leaves the bottom upload bar
        // hidden.
        uploadPending = false;
        folderPickMode = false;
        titleItem.setText(FmResource.getString(R.string.cloud_toolbar_more_upload));
        buildItemList();
        docManager.setSelectionEnabled(true);
        CommonUtil.removeViewFromParent(listContainer);
        folderContainer.addView(listContainer);
        folderDialog = new BaseDialog(AppController.getInstance().getActivity());
        folderDialog.setTitleBar(dialogToolbar.getContentView());
        folderDialog.setContentView(uploadDialogView);
        bottomContainer.setVisibility(View.VISIBLE);
        folderContainer.setVisibility(View.GONE);
        confirmItem.setEnabled(false);
        folderDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                docManager.setSelectionEnabled(false);
                refreshLayout();
            }
        });
        folderDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                ((IndentedMenuItem) downloadItems.get(0)).getView().requestFocus();
            }
        });
        folderDialog.show();
        confirmItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cloudCallback != null) {
                    cloudCallback.onFileSelected(docManager.getCurrentFolder());
                }
                folderDialog.dismiss();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                folderDialog.dismiss();
            }
        });
        // This runs alongside the dialog's own OnDismissListener above, so both the selection
        // reset and the upload-bar reset happen on every dismissal.
        folderDialog.setDismissListener(new DismissListener() {
            @Override
            public void onDismiss() {
                uploadDialogView.findViewById(R.id.cloud_upload_bottom_ly).setVisibility(View.GONE);
                uploadPending = false;
            }
        });
    }

    private boolean isZalteroCloudAvailable() {
        // This is true when either of the two named service configs is enabled through
        // IntuneAuthManager.
        return IntuneAuthManager.isConfigEnabledByName("Zaltero Cloud Documents")
                || IntuneAuthManager.isConfigEnabledByName("Zaltero Drive");
    }

    /**
     * Same as showUploadDialog, but the item list is not rebuilt, both containers start hidden,
     * and no item is given focus on show.
     */
    private void showUploadDialogNoList(final CloudCallback cloudCallback) {
        uploadPending = false;
        folderPickMode = false;
        titleItem.setText(FmResource.getString(R.string.cloud_toolbar_more_upload));
        docManager.setSelectionEnabled(true);
        CommonUtil.removeViewFromParent(listContainer);
        folderContainer.addView(listContainer);
        folderDialog = new BaseDialog(AppController.getInstance().getActivity());
        folderDialog.setTitleBar(dialogToolbar.getContentView());
        folderDialog.setContentView(uploadDialogView);
        bottomContainer.setVisibility(View.GONE);
        folderContainer.setVisibility(View.GONE);
        confirmItem.setEnabled(false);
        folderDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                docManager.setSelectionEnabled(false);
                refreshLayout();
            }
        });
        folderDialog.show();
        confirmItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cloudCallback != null) {
                    cloudCallback.onFileSelected(docManager.getCurrentFolder());
                }
                folderDialog.dismiss();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                folderDialog.dismiss();
            }
        });
        folderDialog.setDismissListener(new DismissListener() {
            @Override
            public void onDismiss() {
                uploadDialogView.findViewById(R.id.cloud_upload_bottom_ly).setVisibility(View.GONE);
                uploadPending = false;
            }
        });
    }

    // Checks whether any of the cloud files of the current account lies under the given folder.
    private boolean containsFileInFolder(FileRecord fileRecord, List list) {
        // The prefix is the account document name, a separator and the owner id. For example,
        // "Dropbox" and "u1" give "Dropbox/u1", and only cloud files whose path starts with it are
        // checked.
        String accountPrefix = currentAccount.document.getName() + File.separator + currentAccount.ownerId;
        // At root, any file of this account counts.
        if (fileRecord.label.equals("/")) {
            for (CloudFile cloudFile : (List<CloudFile>) list) {
                if (cloudFile.path.startsWith(accountPrefix)) {
                    return true;
                }
            }
        } else {
            new ArrayList<>();
            for (CloudFile cloudFile : (List<CloudFile>) list) {
                if (cloudFile.path.startsWith(accountPrefix)) {
                    // Dropbox files are matched by their local name path against the folder path.
                    // All other accounts compare the local path against the folder label.
                    if (currentAccount.document.getName().equals("Dropbox")) {
                        if (SyncFileUtils.getLocalNamePath(cloudFile).startsWith(fileRecord.path)) {
                            return true;
                        }
                        continue;
                    }
                    if (SyncFileUtils.getLocalPath(cloudFile).startsWith(fileRecord.label)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
    private static final String CLOUD_DOCS_NAME = "Zaltero Cloud Documents";
    private static final String DROPBOX_NAME = "Dropbox";
    private static final String ONEDRIVE_NAME = "OneDrive";
    private static final String ONEDRIVE_BUSINESS_NAME = "OneDrive Business";
    private static final String GOOGLE_DRIVE_NAME = "Google Drive";
    private static final String BOX_NAME = "Box";
    private static final String ZALTERO_DRIVE_NAME = "Zaltero Drive";
    private boolean isActive;
    private ResultCallback pendingCallback;
    private com.fx.app.ui.ToolbarItem itemView;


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
                    cancelServiceTasks((String) serviceName);
                    deleteCachedFile((String) serviceName);
                    clearProviderCache((String) serviceName);
                    removeCloudService((String) serviceName);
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
        updateEachAccount();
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
        if (AppController.getInstance().getSettings().getFilesSubtab() == 100) {
            if (currentAccount.document != null && currentAccount.document.getName().equals(CLOUD_DOCS_NAME) && CommonUtil.isEmpty(email)) {
                AppController.getInstance().getSettings().setFilesSubtab(-1);
                FileSelectionCallback page = (FileSelectionCallback) AppController.getInstance().getHomeView().getTabAt(2);
                page.onPageAttached(null);
            }
        }

        // The provider is logged out only for an empty email.
        if (CommonUtil.isEmpty(email)) {
            if (accountSession2.document != null)
                accountSession2.document.logout();
        }
        // The account is always reset, then filled again only when an email is given. fileId holds
        // that email.
        accountSession2.reset();
        if (!AppUtil.isEmpty(email)) {
            accountSession2.document = findProvider(CLOUD_DOCS_NAME);
            accountSession2.fileId = email;
            accountSession2.ownerId = AppZalteroAccount.getInstance().getUserEmail();
            accountSession2.shareLink = AppZalteroAccount.getInstance().getUserName2();
        }
        refreshRootItems();
        refreshStorageUsage();
    }


    /**
     * This includes the cloud documents service but not Zaltero Drive, and it needs
     * currentAccount.document to be non-null.
     */
    boolean isThirdPartyCloud() {
        return currentAccount.document.getName().equals(ONEDRIVE_NAME) || currentAccount.document.getName().equals(ONEDRIVE_BUSINESS_NAME)
                ||   currentAccount.document.getName().equals(GOOGLE_DRIVE_NAME)  || currentAccount.document.getName().equals(BOX_NAME)
                ||  currentAccount.document.getName().equals(DROPBOX_NAME)  || currentAccount.document.getName().equals(CLOUD_DOCS_NAME);
    }

    final void showDeleteConfirm(final com.fx.app.ui.ToolbarItem.ToolbarItemState data) {
        final InputDialog dialog = new InputDialog(AppController.getInstance().getActivity());
        dialog.setTitle(com.zaltero.uiextensions.R.string.menu_more_confirm);
        dialog.setMessageMode();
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

    /**
     * Whether the path lies under CLOUD_TMP_DIR, where the local copies of cloud files are kept.
     */
    public static boolean isCloudFile(String localFullPath) {
        return !CommonUtil.isEmpty(localFullPath) && localFullPath.startsWith(CLOUD_TMP_DIR);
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
                    this.driveSubRowA.getView().setVisibility(View.GONE);
                    this.driveSubRowB.getView().setVisibility(View.GONE);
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
                    this.driveSubRowA.getView().setVisibility(View.VISIBLE);
                    this.driveSubRowB.getView().setVisibility(View.VISIBLE);
                } else {
                    this.driveRow.setDescription("");
                    this.driveArrow.setImageResource(R.drawable.nui_ic_nextlevel);
                    this.driveArrow.setContentDescription("");
                    this.driveSubRowA.getView().setVisibility(View.GONE);
                    this.driveSubRowB.getView().setVisibility(View.GONE);
                }

            }
        }

        if (this.cloudDocsItem != null) {
            if (CommonUtil.isEmpty(AppZalteroAccount.getInstance().getAccessTokenBlocking())) {// not signed in
                appendTitleSuffix(this.cloudDocsItem, null);
                this.cloudIcon.setContentDescription("");
                if (DisplayUtil.isPad()) {
                    this.cloudIcon.setImageResource(R.drawable.nui_down);
                    this.addPlaceItem.getView().setVisibility(View.GONE);
                } else {
                    this.cloudIcon.setImageResource(R.drawable.nui_add_small);
                }
            } else {
                setTitlePrefix(this.cloudDocsItem, cloudDocsTitle);
                appendTitleSuffix(this.cloudDocsItem, cloudDocsSubtitle);
                if (DisplayUtil.isPad()) {
                    this.cloudDocsItem.setDescription(FmResource.getString(R.string.cloud_docs_desc));
                    this.cloudIcon.setImageResource(R.drawable.nui_up);
                    this.cloudIcon.setContentDescription(FmResource.getString(R.string.atb_collapse));
                    this.addPlaceItem.getView().setVisibility(View.VISIBLE);
                } else {
                    this.cloudDocsItem.setDescription("");
                    this.cloudIcon.setImageResource(R.drawable.nui_ic_nextlevel);
                    this.cloudIcon.setContentDescription("");
                    this.addPlaceItem.getView().setVisibility(View.GONE);
                }
            }
        }

        if (this.addMenuItem != null) {
            if (CommonUtil.isEmpty(AppZalteroAccount.getInstance().getAccessTokenBlocking())) {// not signed in
                appendTitleSuffix(this.addMenuItem, null);
                this.expandIcon.setContentDescription("");
                if (DisplayUtil.isPad()) {
                    this.expandIcon.setImageResource(R.drawable.nui_down);
                    this.cloudDocsSubRowB.getView().setVisibility(View.GONE);
                    this.deleteMenuItem.getView().setVisibility(View.GONE);
                } else {
                    this.expandIcon.setImageResource(R.drawable.nui_add_small);
                }
            } else {
                setTitlePrefix(this.addMenuItem, cloudDocsTitle);
                appendTitleSuffix(this.addMenuItem, cloudDocsSubtitle);
                if (DisplayUtil.isPad()) {
                    this.addMenuItem.setDescription(FmResource.getString(R.string.cloud_docs_desc));
                    this.expandIcon.setImageResource(R.drawable.nui_up);
                    this.expandIcon.setContentDescription(FmResource.getString(R.string.atb_collapse));
                    this.cloudDocsSubRowB.getView().setVisibility(View.VISIBLE);
                    this.deleteMenuItem.getView().setVisibility(View.VISIBLE);
                } else {
                    this.addMenuItem.setDescription("");
                    this.expandIcon.setImageResource(R.drawable.nui_ic_nextlevel);
                    this.expandIcon.setContentDescription("");
                    this.cloudDocsSubRowB.getView().setVisibility(View.GONE);
                    this.deleteMenuItem.getView().setVisibility(View.GONE);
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
        // If accountSession2 is null, nothing happens.
        if (record.hasRemoteIds()) {
            if (accountSession2 != null) {
                showProgressDialog();
                AppController.getInstance().getToolbar().runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        CloudState account = accountSession2;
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
            handleCloudDocsAction(false, false, record, new CloudModule$OpenItemClick(this, record));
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

    private String extractAccountId(String path) {
        // The folder after the service name under CLOUD_TMP_DIR is the account's owner id.
        return path.replace(CLOUD_TMP_DIR, "/").split("/")[2];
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
                    AppController.getInstance().getToolbar().runOnMain(new Runnable() {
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
                linkCallback = callback;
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
                if (accountSession2 == null || CommonUtil.isEmpty(accountSession2.fileId)) {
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
                        accountSession2.document.pickFiles(AppController.getInstance().getActivity(), accountSession2, parentDir, items);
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
                        int ret = accountSession2.document.importFile(AppController.getInstance().getActivity(), accountSession2, parentDir, filePath, newPath, 0);
                        // A return of 0 means success. The result then carries the remote url at
                        // index 1 and the folder name at index 2.
                        if (ret == 0) {
                            parentDir.size = new File(filePath).length();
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
                        CloudState account = accountSession2;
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
                    currentAccount = accountSession2;
                }
                FileRecord record = (FileRecord) params.getValue(1);
                handleCloudDocsAction(false, true, record, new DM_Event.EventCallback() {
                    @Override
                    public void onEventDispatched(DM_Event eventType, final boolean success, int code) {
                        AppController.getInstance().getToolbar().runOnMain(new Runnable() {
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
    private IndentedMenuItem adeItem;
    IndentedMenuItem createFolderItem;
    private CloudListAdapter cloudAccountAdapter;
    private DefaultToolbar addConnectionBar;
    private com.fx.app.ui.ToolbarItem renameAction;
    private com.fx.app.ui.ToolbarItem shareMailAction;
    private com.fx.app.ui.ToolbarItem shareClipboardAction;
    private com.fx.app.ui.ToolbarItem downloadAction;
    private com.fx.app.ui.ToolbarItem showInfoAction;
    private com.fx.app.ui.ToolbarItem uploadAction;
    private com.fx.app.ui.ToolbarItem syncNowAction;
    private com.fx.app.ui.ToolbarItem stopSyncAction;
    private com.fx.app.ui.ToolbarItem removeSyncAction;
    private com.fx.app.ui.ToolbarItem copyToAction;
    private com.fx.app.ui.ToolbarItem moveAction;
    protected IndentedMenuItem driveSubRow;
    private com.fx.app.ui.ToolbarItem deleteAction;
    protected IndentedMenuItem zalteroDocsSubRow;
    private com.fx.app.ui.ToolbarItem shareCollaborationAction;
    private com.fx.app.ui.ToolbarItem openWithDmsAction;
    private int typeDocument;

    /**
     * Bumps the number in the last pair of parentheses, so "report(3)" becomes "report(4)". When
     * the text between them is not an integer, "(0)" is appended instead: "a(b)" becomes
     * "a(b)(0)".
     */
    private String incrementName(String name) {
        int openParen = name.lastIndexOf('(');
        int closeParen = name.lastIndexOf(')');
        try {
            int num = Integer.parseInt(name.substring(openParen + 1, closeParen));
            return name.substring(0, openParen + 1) + (num + 1) + name.substring(closeParen);
        } catch (NumberFormatException e) {
            return name + "(0)";
        }
    }

    /**
     * isRefreshing is cleared even when no view was attached.
     */
    private void removeTopActionView() {
        if (contentView != null) {
            AppController.getInstance().getReader().getUiManager().getMainFrame().getTopActionView().removeView(contentView);
        }
        isRefreshing = false;
    }

    /**
     * The first child the layout manager has laid out is captured now and focused 300 ms later on
     * the main thread. If no child is laid out yet, no focus is requested.
     */
    private void focusFirstItem() {
        RecyclerView.LayoutManager layoutManager = addConnectionList.getLayoutManager();
        if (layoutManager != null) {
            final View firstChild = layoutManager.getChildAt(0);
            if (firstChild != null) {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        firstChild.requestFocus();
                    }
                }, 300);
            }
        }
    }

    /**
     * isSelectMode selects edit mode. The edit title bar and this module's bottom bar replace the empty
     * view and the navigation, and the home bottom bar is hidden.
     */
    private void updateViewMode() {
        docManager.setEditMode(isSelectMode);
        if (isSelectMode) {
            editTitleBarLayout.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            navigationContainer.setVisibility(View.GONE);
            bottomBarContainer.setVisibility(View.VISIBLE);
        } else {
            editTitleBarLayout.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            navigationContainer.setVisibility(View.VISIBLE);
            bottomBarContainer.setVisibility(View.GONE);
        }
        AppController.getInstance().getHomeView().setNavigationVisible(!isSelectMode);
        // On phones the bottom bar gets no bottom margin while the home bottom bar is hidden.
        // Otherwise it is raised by the home view's bottom margin.
        if (!DisplayUtil.isPad()) {
            if (isSelectMode) {
                ((RelativeLayout.LayoutParams) bottomBar2.getContentView().getLayoutParams()).bottomMargin = 0;
            } else {
                ((RelativeLayout.LayoutParams) bottomBar2.getContentView().getLayoutParams()).bottomMargin =
                        AppController.getInstance().getHomeView().getTabCount();
            }
        }
    }

    /**
     * For "/a/b/c.pdf" the split is ["", "a", "b", "c.pdf"], so the result is "b". split drops a
     * trailing empty segment, so "/a/b/" gives "a". The name needs at least two segments.
     */
    public static String getParentName(String name) {
        String[] arr = name.split("/");
        return arr[arr.length - 2];
    }

    /**
     * Does nothing when no task is active. The icon swap only happens while the task dialog is
     * showing and at least one of the two lists has rows. The steps after it run either way.
     */
    private void updateTaskIcon() {
        if (activeDownloadTask != null) {
            if (taskDialog != null && taskDialog.isShowing() && (
                    (uploadContainer != null && uploadContainer.getChildCount() > 0) ||
                            (downloadContainer != null && downloadContainer.getChildCount() > 0))) {
                // The task row is tagged with mode + 20000; its icon carries the mode itself as tag.
                UIThemeImageView uiThemeImageView = null;
                // findViewWithTag matches with equals, so the tags must have been set as Integer
                // values. Operation 1 looks in the upload list; any other value looks in the
                // download list.
                if (activeDownloadTask.operation == 1)
                    uiThemeImageView = (UIThemeImageView) (uploadContainer.findViewWithTag(activeDownloadTask.mode + 20000)).findViewWithTag(activeDownloadTask.mode);
                else
                    uiThemeImageView = (UIThemeImageView) (downloadContainer.findViewWithTag(activeDownloadTask.mode + 20000)).findViewWithTag(activeDownloadTask.mode);
                if (activeDownloadTask.operation == 1)
                    uiThemeImageView.setImageResource(R.drawable.nui_cloud_task_upload_little);
                else
                    uiThemeImageView.setImageResource(R.drawable.nui_cloud_task_download_little);
            }
            // The task is flagged pending, reports to uiHandler and is shown on the toolbar.
            // downloadTaskState is static, so setting it to 0 affects every instance.
            activeDownloadTask.pending = true;
            activeDownloadTask.setHandler(uiHandler);
            downloadTaskState = 0;
            AppController.getInstance().getToolbar().executeTask(activeDownloadTask);
        }
    }

    /**
     * Returns the first task at or after start whose index is 0, or null when there is none. A
     * negative start is treated as 0.
     */
    private CloudTask findPendingTask(int start) {
        if (start < 0) {
            start = 0;
        }
        if (taskList.size() > 0) {
            for (int i = start; i < taskList.size(); i++) {
                if (((CloudTask) taskList.get(i)).index == 0) {
                    return (CloudTask) taskList.get(i);
                }
            }
        }
        return null;
    }

    /**
     * For "/a/b/c.pdf" the result is "a". The name needs at least three segments.
     */
    public static String getGrandparentName(String name) {
        String[] arr = name.split("/");
        return arr[arr.length - 3];
    }

    public static String toRelativePath(String path) {
        // CLOUD_TMP_DIR ends with a separator, so swapping it for "/" keeps a leading slash and
        // leaves arr[0] empty.
        String relative = path.replace(CloudModule.CLOUD_TMP_DIR, "/");
        String[] arr = relative.split("/");
        relative.replace(arr[1], "");
        relative.replace(arr[2], "");
        // Example: CLOUD_TMP_DIR + "acct/owner/docs/a.pdf" becomes "/acct/owner/docs/a.pdf" and
        // splits into ["", "acct", "owner", "docs", "a.pdf"]. The result starts one character
        // before "docs", giving "/docs/a.pdf". The path needs at least three segments after the
        // temp directory, or arr[3] is out of range.
        return relative.substring(relative.indexOf(arr[3]) - 1);
    }

    void selectAccount(String accountName, String pid) {
        CloudState account;
        for (Iterator accountIterator = accountList.iterator(); accountIterator.hasNext(); ) {
            account = (CloudState) accountIterator.next();
            // An empty pid never matches, which leaves currentAccount as it was. Otherwise the
            // first account matching both owner id and provider name wins.
            if (!(CommonUtil.isEmpty(pid)) && account.ownerId.equals(pid) && account.document.getName().equals(accountName)) {
                currentAccount = account;
                break;
            }
        }
    }

    void initAddConnectionView() {
        dialogContent = View.inflate(AppController.getInstance().getCompatContext(), R.layout.nui_cloud_add_connection, null);
        addConnectionList = dialogContent.findViewById(R.id.add_list);
        // Tablets show the providers in a two-column grid with an end margin. Phones use a
        // single-column list.
        if (DisplayUtil.isPad()) {
            RelativeLayout.LayoutParams addConnectionListParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            addConnectionListParams.setMargins(0, 0, FmResource.getDimensionPixelSize(R.dimen.ui_list_margin_16), 0);
            addConnectionList.setLayoutParams(addConnectionListParams);
            addConnectionList.setLayoutManager(new GridLayoutManager(AppController.getInstance().getContext(), 2));
        } else {
            addConnectionList.setLayoutManager(new FmLinearLayoutManager(AppController.getInstance().getContext()));
        }

        // Picking a name opens it and then closes the add-connection dialog.
        cloudAccountAdapter = new CloudListAdapter(thirdPartyServices, new CloudNameListener() {
            @Override
            public void onNameSelected(String name) {
                CloudModule.this.authorizeDrive(name);
                CloudModule.this.addConnectionDialog.dismiss();
            }
        });
        addConnectionList.setAdapter(cloudAccountAdapter);
        addConnectionBar = new DefaultToolbar(AppController.getInstance().getContext());
        addConnectionBar.setFullWidth(true);
        addConnectionBackButton = new com.fx.uicontrol.toolbar.ToolbarItem(AppController.getInstance().getContext());
        // Tablets get a text Close button and phones a back arrow. Each has its own content
        // description and start margin.
        if (DisplayUtil.isPad()) {
            addConnectionBackButton.setSubtitle(FmResource.getString(com.zaltero.mobile.pdf.lite.R.string.close_string));
            addConnectionBackButton.setTextSize(DisplayUtil.px2sp(FmResource.getDimension(R.dimen.ui_text_size_body_14sp)));
            addConnectionBackButton.setTextResId(R.attr.theme_color_primary_text);
            addConnectionBackButton.setContentDescription2(
                    FmResource.getString(R.string.atb_close));
            addConnectionBar.setStartMargin(FmResource.getDimensionPixelSize(R.dimen.ui_list_margin_16));
        } else {
            addConnectionBackButton.setImageResource(R.drawable.nui_back);
            addConnectionBackButton.getImageView()
                    .setThemeIconColorAttr(R.attr.theme_color_primary);
            addConnectionBackButton.setContentDescription2(
                    FmResource.getString(R.string.atb_back));
            addConnectionBar.setStartMargin(FmResource.getDimensionPixelSize(R.dimen.ui_icon_margin));
        }
        addConnectionBar.insertItem(addConnectionBackButton, IUIBaseBar.ItemPosition.Position_LT);
        com.fx.uicontrol.toolbar.ToolbarItem tbItem =
                new com.fx.uicontrol.toolbar.ToolbarItem(AppController.getInstance().getContext());
        tbItem.setTypeface(Typeface.DEFAULT_BOLD);
        tbItem.setText(FmResource.getString(R.string.nui_cloud_add_connection));
        tbItem.setTextSize(DisplayUtil.px2sp(FmResource.getDimension(R.dimen.ui_text_size_title_16sp)));
        tbItem.setTextResId(R.attr.theme_color_text_t4_text);
        addConnectionBar.insertItem(tbItem, IUIBaseBar.ItemPosition.Position_CENTER);
    }

    /**
     * Uses an exact, case-sensitive match against each provider's name in enabledServices, and returns
     * false when the list is empty.
     */
    public boolean hasFileNamed(String name) {
        CloudProvider provider;
        for (Iterator providerIterator = accounts.iterator(); providerIterator.hasNext(); ) {
            provider = (CloudProvider) providerIterator.next();
            if (provider.getName().equals(name))
                return true;
        }
        return false;
    }

    void registerFileActions() {
        openWithDmsAction = new com.fx.app.ui.ToolbarItem() {
            @Override
            public boolean isVisible(com.fx.app.ui.ToolbarItem.ToolbarItemState state) {
                CloudState account = CloudModule.this.currentAccount;
                String url = account.document.getRemotePath(account, state.data);
                AppLog.debug("devuser", "open with DMS url = " + url);
                WebUtils.openUrlInBrowser(AppController.getInstance().getActivity(), url);
                return true;
            }

            @Override
            public boolean isEnabled(com.fx.app.ui.ToolbarItem.ToolbarItemState state) {
                // Type 15 hides this action on every tab. It shows only on tab 2, for type 6
                // records, when the provider is named "Zaltero Cloud Documents".
                if (state.data.type == 15) {
                    return false;
                }
                if (AppController.getInstance().getHomeView().getCurrentTab() == 2 && state.data.type == 6) {
                    CloudProvider provider = CloudModule.this.currentAccount.document;
                    if (provider != null && provider.getName().equals("Zaltero Cloud Documents")) {
                        return true;
                    }
                }
                return false;
            }

            @Override
            public MenuItem2 getState() {
                return null;
            }

            @Override
            public void refresh(com.fx.app.ui.ToolbarItem.ToolbarItemState state) {}

            @Override
            public int getIcon() {
                return R.drawable.nui_open_with_dms;
            }

            @Override
            public int getTag() {
                return 19;
            }

            @Override
            public String getText() {
                return FmResource.getString(R.string.cloud_open_with_dms);
            }
        };
        renameAction = new RenameItem(this);
        downloadAction = new DownloadAction(this);
        showInfoAction = new com.fx.app.ui.ToolbarItem.ToolbarItemBase() {
            @Override
            public boolean isVisible(com.fx.app.ui.ToolbarItem.ToolbarItemState state) {
                AppController.getInstance().getHomeView().getNavigator().requestDocInfo();
                return true;
            }

            @Override
            public boolean isEnabled(com.fx.app.ui.ToolbarItem.ToolbarItemState state) {
                // Restricted records never show info. Otherwise the action shows on tab 2 for
                // types 6 and 7.
                if (AppController.getInstance().getHomeView().getCurrentTab() == 2 && CommonUtil.isEmpty(state.data.source)) {
                    int type = state.data.type;
                    if (type == 6 || type == 7) {
                        return true;
                    }
                }
                return false;
            }

            @Override
            public MenuItem2 getState() {
                return null;
            }

            @Override
            public int getIcon() {
                return R.drawable.nui_ic_file_info;
            }

            @Override
            public int getTag() {
                return 34;
            }

            @Override
            public String getText() {
                return FmResource.getString(R.string.fx_string_show_info);
            }
        };
        shareMailAction = new com.fx.app.ui.ToolbarItem.ToolbarItemBase() {
            @Override
            public boolean isVisible(com.fx.app.ui.ToolbarItem.ToolbarItemState state) {
                AppController.getInstance().getToolbar().runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        CloudState account = CloudModule.this.currentAccount;
                        String url = account.document.getRemotePath(account, state.data);
                        Message message = new Message();
                        message.what = 4;
                        // arg1 is 8 when the link is empty and 0 otherwise. obj carries the link
                        // followed by the file name, in that order.
                        message.arg1 = CommonUtil.isEmpty(url) ? 8 : 0;
                        List list = new ArrayList<>();
                        list.add(url);
                        list.add(FileUtils2.getFileName(state.label));
                        message.obj = list;
                        CloudModule.this.uiHandler.sendMessage(message);
                    }
                });
                return true;
            }

            @Override
            public boolean isEnabled(com.fx.app.ui.ToolbarItem.ToolbarItemState state) {
                if (state.data.type == 15) {
                    return false;
                }
                if (AppController.getInstance().getHomeView().getCurrentTab() == 2) {
                    FileRecord record = state.data;
                    if (record.type == 6) {
                        return CommonUtil.isEmpty(record.source);
                    }
                }
                return false;
            }

            @Override
            public MenuItem2 getState() {
                return null;
            }

            @Override
            public int getIcon() {
                return R.drawable.nui_cloud_share_mail;
            }

            @Override
            public int getTag() {
                return 21;
            }

            @Override
            public String getText() {
                return FmResource.getString(R.string.cloud_share_mail);
            }
        };
        shareClipboardAction = new com.fx.app.ui.ToolbarItem.ToolbarItemBase() {
            @Override
            public boolean isVisible(com.fx.app.ui.ToolbarItem.ToolbarItemState state) {
                AppController.getInstance().getToolbar().runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        CloudState account = CloudModule.this.currentAccount;
                        String url = account.document.getRemotePath(account, state.data);
                        Message message = new Message();
                        message.what = 5;
                        // Uses the same arg1 codes as the mail share. Message 5 carries only the
                        // link.
                        message.arg1 = CommonUtil.isEmpty(url) ? 8 : 0;
                        message.obj = url;
                        CloudModule.this.uiHandler.sendMessage(message);
                    }
                });
                return true;
            }

            @Override
            public boolean isEnabled(com.fx.app.ui.ToolbarItem.ToolbarItemState state) {
                if (state.data.type == 15) {
                    return false;
                }
                if (AppController.getInstance().getHomeView().getCurrentTab() == 2) {
                    FileRecord record = state.data;
                    if (record.type == 6) {
                        return CommonUtil.isEmpty(record.source);
                    }
                }
                return false;
            }

            @Override
            public MenuItem2 getState() {
                return null;
            }

            @Override
            public int getIcon() {
                return R.drawable.nui_cloud_share_clipboard;
            }

            @Override
            public int getTag() {
                return 22;
            }

            @Override
            public String getText() {
                return FmResource.getString(R.string.cloud_share_clip);
            }
        };
        uploadAction = new com.fx.app.ui.ToolbarItem.ToolbarItemBase() {
            @Override
            public boolean isVisible(com.fx.app.ui.ToolbarItem.ToolbarItemState state) {
                CloudModule.this.shareItem(state);
                Analytics.logEvent("DocMgr_DocOp_Upload");
                return true;
            }

            @Override
            public boolean isEnabled(com.fx.app.ui.ToolbarItem.ToolbarItemState state) {
                // The path checks come first, so files under the cloud temp directory or the app
                // temp path never offer upload, even on tab 1. Type 15 never offers it either.
                if (CloudModule.isCloudTmpPath(state.label)) {
                    return false;
                }
                if (state.data.type == 15) {
                    return false;
                }
                if (state.label.startsWith(StoragePaths.ensureCacheDir())) {
                    return false;
                }
                if (AppController.getInstance().getHomeView().getCurrentTab() == 2 && state.data.type == 1) {
                    return true;
                }
                // On tab 1 the action shows only in tab modes 0 and 1.
                if (AppController.getInstance().getHomeView().getCurrentTab() == 1) {
                    HomeTab tab = (HomeTab) AppController.getInstance().getHomeView().getTabAt(1);
                    if (tab.getItemCount() == 1 || tab.getItemCount() == 0) {
                        return true;
                    }
                }
                return false;
            }

            @Override
            public MenuItem2 getState() {
                return null;
            }

            @Override
            public int getIcon() {
                return R.drawable.nui_cloud_upload;
            }

            @Override
            public int getTag() {
                return 9;
            }

            @Override
            public String getText() {
                return FmResource.getString(R.string.cloud_toolbar_more_upload);
            }
        };
        syncNowAction = new com.fx.app.ui.ToolbarItem() {
            @Override
            public boolean isVisible(com.fx.app.ui.ToolbarItem.ToolbarItemState state) {
                if (!CloudPermissions.checkZalteroCloudAccess(true)) {
                    return false;
                }
                List list = new ArrayList<>();
                list.add(state.data);
                CloudModule.this.syncFoldersIfAllowed(list);
                return true;
            }

            @Override
            public boolean isEnabled(com.fx.app.ui.ToolbarItem.ToolbarItemState state) {
                if (AppController.getInstance().getHomeView().getCurrentTab() == 2 && state.data.type == 7 && CloudModule.this.isThirdPartyCloud()) {
                    String folderPath;
                    // A folder's remotePath ends with a separator, so "/docs/" becomes "/docs".
                    // The root "/" maps to the empty string.
                    if (!state.data.label.equals("/")) {
                        String remotePath = state.data.label;
                        // Drop the trailing separator
                        folderPath = remotePath.substring(0, remotePath.length() - 1);
                    } else {
                        folderPath = "";
                    }
                    // Sync folders are keyed by provider name, a separator and owner id, so the
                    // same path under another account is a separate entry. The action shows only
                    // while the folder is not yet a sync folder.
                    return !SyncFolderManager.getInstance().isWithinSyncRoot(CloudModule.this.currentAccount.document.getName() + File.separator + CloudModule.this.currentAccount.ownerId, folderPath);
                }
                return false;
            }

            @Override
            public MenuItem2 getState() {
                return null;
            }

            @Override
            public void refresh(com.fx.app.ui.ToolbarItem.ToolbarItemState state) {}

            @Override
            public int getIcon() {
                return R.drawable.sync_start;
            }

            @Override
            public int getTag() {
                return 30;
            }

            @Override
            public String getText() {
                return FmResource.getString(R.string.sync_now);
            }
        };
        stopSyncAction = new StopSyncAction(this);
        removeSyncAction = new RemoveSyncAction(this);
        copyToAction = new com.fx.app.ui.ToolbarItem() {
            @Override
            public boolean isVisible(com.fx.app.ui.ToolbarItem.ToolbarItemState state) {
                // Copy stops and returns false when the record's permissions fail the check.
                if (!CloudPermissions.checkCloudServiceAccess(state.data.remark, true)) {
                    return false;
                }
                new CopyToDialog(AppController.getInstance().getActivity(), R.string.hm_copy_to, state).showDialog();
                Analytics.logEvent("DocMgr_DocOp_Copy");
                return true;
            }

            @Override
            public boolean isEnabled(com.fx.app.ui.ToolbarItem.ToolbarItemState state) {
                if (AppController.getInstance().getHomeView().getCurrentTab() == 2) {
                    FileRecord record = state.data;
                    // Locked records cannot be copied.
                    if (record.type == 6 && !record.hasJsonId) {
                        return true;
                    }
                }
                return false;
            }

            @Override
            public MenuItem2 getState() {
                return null;
            }

            @Override
            public void refresh(com.fx.app.ui.ToolbarItem.ToolbarItemState state) {}

            @Override
            public int getIcon() {
                return R.drawable.nui_ic_file_copy;
            }

            @Override
            public int getTag() {
                return 25;
            }

            @Override
            public String getText() {
                return FmResource.getString(R.string.fx_string_copy);
            }
        };
        moveAction = new MoveAction(this);
        deleteAction = new DeleteItem(this);
        shareCollaborationAction = new com.fx.app.ui.ToolbarItem() {
            @Override
            public boolean isVisible(com.fx.app.ui.ToolbarItem.ToolbarItemState state) {
                // Zaltero Cloud Documents has its own share path. Every other provider goes through
                // runQueuedTask with 1.
                if (CloudModule.this.currentAccount.document.getName().equals("Zaltero Cloud Documents")) {
                    CloudModule.this.showShareDialog(state);
                } else {
                    CloudModule.this.runTaskWithProgress(state, 1);
                }
                return true;
            }

            @Override
            public boolean isEnabled(com.fx.app.ui.ToolbarItem.ToolbarItemState state) {
                if (state.data.type == 15) {
                    return false;
                }
                if (AppController.getInstance().getHomeView().getCurrentTab() == 2) {
                    FileRecord record = state.data;
                    if (record.type == 6) {
                        return CommonUtil.isEmpty(record.source);
                    }
                }
                return false;
            }

            @Override
            public MenuItem2 getState() {
                return null;
            }

            @Override
            public void refresh(com.fx.app.ui.ToolbarItem.ToolbarItemState state) {}

            @Override
            public int getIcon() {
                return R.drawable.nui_home_more_share;
            }

            @Override
            public int getTag() {
                return 20;
            }

            @Override
            public String getText() {
                return FmResource.getString(R.string.dms_share_collaboration);
            }
        };
        AppController.getInstance().getHomeView().addTab(downloadAction);
        AppController.getInstance().getHomeView().addTab(showInfoAction);
        AppController.getInstance().getHomeView().addTab(uploadAction);
        AppController.getInstance().getHomeView().addTab(syncNowAction);
        AppController.getInstance().getHomeView().addTab(stopSyncAction);
        AppController.getInstance().getHomeView().addTab(removeSyncAction);
        AppController.getInstance().getHomeView().addTab(copyToAction);
        AppController.getInstance().getHomeView().addTab(moveAction);
        AppController.getInstance().getHomeView().addTab(renameAction);
        AppController.getInstance().getHomeView().addTab(deleteAction);
        AppController.getInstance().getHomeView().addTab(shareCollaborationAction);
        // The DMS action is registered only when the feature is on, so its isVisible is never
        // consulted otherwise.
        if (FeatureFlags.isDmsEnabled()) {
            AppController.getInstance().getHomeView().addTab(openWithDmsAction);
        }
    }

    /**
     * Runnables posted before taskQueue exists are dropped without notice.
     */
    public void postTask(Runnable runnable) {
        if (taskQueue != null) {
            taskQueue.enqueue(runnable);
        }
    }
    
    public void createFolder(String name, ResultCallback callback) {
        // The work goes onto taskQueue only when the event comes back with result false. If the
        // event is consumed, callback is never called from here.
        handleCloudDocsAction(true, true, currentDocument, new DM_Event.EventCallback() {
            @Override
            public void onEventDispatched(DM_Event event, boolean result, int errorCode) {
                if (result) return;
                taskQueue.enqueue(new Runnable() {
                    @Override
                    public void run() {
                        CloudModule module = CloudModule.this;
                        // Runs on the thread draining taskQueue, so callback is invoked there too.
                        // Success means the provider call returned 0.
                        int err = module.currentAccount.document.upload(module.currentAccount, module.currentDocument, name, null);
                        callback.onResult(err == 0, null, null, null);
                    }
                });
            }
        });
    }

    interface CloudNameListener {
        void onNameSelected(String name);
    }
    private IndentedMenuItem cloudMenuItem;
    private boolean fullScreenMode;
    FileBrowserPanel fileBrowser;
    private boolean useMamPolicy;
    private ConvertCreateView convertController;
    String reducedFilePath;
    private BaseDialog cloudDialog;
    private long totalUsage;
    RecyclerView cloudListView;
    CloudModule$SyncTask syncTask;
    protected IndentedMenuItem cloudDocsRow;
    ProgressDialog progressDialog3;
    List fileItems;
    List serverList;
    private boolean silentLoad;

    /**
     * result is 0 on success. The items are the list that was passed in.
     */
    public interface CloudTransferCallback {
        void onResult2(int result, List items);
    }

    // shareType 1: send the link by e-mail, 2: copy the link to the clipboard
    void shareLink(int shareType, String link, String fileName) {
        if (shareType == 1) {
            String subject = currentAccount.ownerId + " share.";
            String body = "Hi, Here's a link to \"" + fileName + "\" in my " + currentAccount.document.getDisplayName() + ":" + link;
            ShareHelper.sendMail(AppController.getInstance().getActivity(), null, null, null, null, subject, body);
            return;
        }
        if (shareType == 2) {
            Context context = AppController.getInstance().getContext();
            AppController.getInstance().getContext();
            MAMClipboard.setPrimaryClip((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE),
                    ClipData.newPlainText(null, link));
        }
    }

    void initAddPlaceItem()
    {
        ImageView imageView = new ImageView(AppController.getInstance().getContext());
        imageView.setImageResource(R.drawable.nui_tag_add_file);
        addPlaceItem = new IndentedMenuItem(
                AppController.getInstance().getContext(),
                200,
                FmResource.getString(R.string.fx_string_add_place),
                imageView.getDrawable(),
                new ItemClickListener() {
                    @Override
                    public void onItemClick(MenuItem2 item)
                    {
                        showTaskDialog(false);
                        Analytics.logEvent("DocMgr_Files_AddAPlace");
                    }
                });
        addPlaceItem.getIconView().setThemeIconColorAttr(R.attr.theme_color_icon_i3_default);
        // Panel 2 of the home view must implement FileSelectionCallback, or this cast throws.
        FileSelectionCallback imageViewer = (FileSelectionCallback)AppController.getInstance().getHomeView().getTabAt(2);
        imageViewer.onFileDeselected(addPlaceItem);
        // The row can receive key focus but does not take focus on touch.
        addPlaceItem.getFocusView().setFocusable(true);
        addPlaceItem.getFocusView().setFocusableInTouchMode(false);
        addRootRows(imageViewer);
        initAddConnectionView();
        initViews();
        registerFileActions();

        shareView = View.inflate(AppController.getInstance().getCompatContext(), R.layout.nui_cooperation_share_view, null);
    }

    /**
     * The download runs in the background. The callback receives the original list, with the path
     * of each downloaded record replaced by its cache copy. Result 0 means every cloud record was
     * fetched.
     */
    public void downloadFiles(final ArrayList files, final CloudTransferCallback callback) {
        showProgressDialog();
        AppController.getInstance().getToolbar().runInBackground(new Runnable() {
            @Override
            public void run() {
                ArrayList localFiles = new ArrayList<>();
                localFiles.addAll(files);
                int result = -1;
                int index = 0;
                for (int i = 0; i < files.size(); i++) {
                    FileRecord record = (FileRecord) files.get(i);
                    // Records without a server name are local and are passed through unchanged.
                    if (!TextUtils.isEmpty(record.remark)) {
                        // The cache path is the cache dir, then the server name, then the record
                        // path. For example, "Zaltero Drive" with "/d/a.pdf" gives "<cache>/Zaltero
                        // Drive/d/a.pdf". An old copy is removed first, so only a fresh download
                        // is ever used.
                        String localPath = StoragePaths.getCachePath() + "/" + record.remark + record.path;
                        File file = new File(localPath);
                        if (file.exists()) {
                            file.delete();
                        }
                        // If several accounts share the server name, the last match wins. The two
                        // named servers always use their dedicated sessions instead.
                        CloudState account = null;
                        for (int j = 0; j < accountList.size(); j++) {
                            if (((CloudState) accountList.get(j)).document.getName().equals(record.remark)) {
                                account = (CloudState) accountList.get(j);
                            }
                        }
                        if (record.remark.equals("Zaltero Drive")) {
                            account = accountSession2;
                        } else if (record.remark.equals("Zaltero Cloud Documents")) {
                            account = backupState;
                        }
                        // With no account for the record, the method reports failure at once and
                        // stops processing the remaining records.
                        if (account == null) {
                            dismissProgressDialog();
                            AppController.getInstance().getResources();
                            ToastUtil.show(AppController.getInstance().getContext().getString(R.string.cloud_createfailed));
                            callback.onResult2(result, files);
                            return;
                        }
                        result = account.document.authorize(AppController.getInstance().getActivity(), account, record, localPath, 0);
                        if (result != 0) {
                            // remove what was already fetched before reporting the failure
                            for (int j = 0; j < localFiles.size(); j++) {
                                FileRecord item = (FileRecord) localFiles.get(j);
                                if (item.remark != null) {
                                    File itemFile = new File(item.path);
                                    if (itemFile.exists()) {
                                        itemFile.delete();
                                    }
                                }
                            }
                            dismissProgressDialog();
                            AppController.getInstance().getResources();
                            ToastUtil.show(AppController.getInstance().getContext().getString(R.string.cloud_createfailed));
                            callback.onResult2(result, files);
                            break;
                        }
                        ((FileRecord) localFiles.get(i)).path = localPath;
                    }
                }
                if (result == 0) {
                    dismissProgressDialog();
                    // Paths are copied back only for records that have a server name.
                    for (; index < localFiles.size(); index++) {
                        FileRecord item = (FileRecord) localFiles.get(index);
                        if (item.remark != null) {
                            ((FileRecord) files.get(index)).path = item.path;
                        }
                    }
                    callback.onResult2(result, files);
                }
            }
        });
    }

    /**
     * This runs on a worker thread and reports a cloud document action with account and document
     * properties. The action string selects both the event name and which time key is sent.
     */
    public void logCloudEvent(final String action, final FileRecord rec) {
        AppController.getInstance().getToolbar().runInBackground(new Runnable() {
            @Override
            public void run() {
                // Nothing is logged when no account is signed in.
                if (CommonUtil.isEmpty(AppZalteroAccount.getInstance().getUserId())) {
                    return;
                }

                Map map = new HashMap<>();
                map.put("extraInformation.action", action);
                long createTime = System.currentTimeMillis();
                String event;
                switch (action) {
                case "Update": {
                    map.put("extraInformation.modifiedtime", CommonUtil.formatTimestamp(createTime));
                    event = "CloudDocuments_update";
                    break;
                }
                case "Upload": {
                    map.put("extraInformation.createtime", CommonUtil.formatTimestamp(createTime));
                    event = "CloudDocuments_upload";
                    break;
                }
                case "Replace": {
                    map.put("extraInformation.modifiedtime", CommonUtil.formatTimestamp(createTime));
                    event = "CloudDocuments_replace";
                    break;
                }
                case "Share": {
                    map.put("extraInformation.modifiedtime", CommonUtil.formatTimestamp(createTime));
                    event = "CloudDocuments_share";
                    break;
                }
                case "Delete": {
                    map.put("extraInformation.modifiedtime", CommonUtil.formatTimestamp(createTime));
                    event = "CloudDocuments_delete";
                    break;
                }
                // Unrecognized actions still send the event, with an empty event name and no time
                // property.
                default:
                    event = "";
                    break;
                }

                String isFree = AppZalteroAccount.getInstance().isFreePlan() ? "Free" : "Pay" ;
                String type ;
                if(!TextUtils.isEmpty(AppZalteroAccount.getInstance().getAccountFlag())){
                    // A user type of "1" maps to Individual, and any other non-empty value maps to
                    // Enterprise. An empty type is sent as "".
                    type =  "1".equals(AppZalteroAccount.getInstance().getAccountFlag()) ? "Individual" : "Enterprise";
                } else {
                    type = "";
                }
                // The quota is multiplied by 1048576 and then by 1024, which is 2^30 in total. For
                // example, a quota of 2 gives 2,147,483,648. Only the final factor is a long
                // literal.
                long usageLimit = AppZalteroAccount.getInstance().getDocLimit() * 1048576 * 1024L;
                // This also updates the totalUsage field as a side effect.
                totalUsage = AppZalteroAccount.getInstance().getUsedStorage();

                map.put("extraInformation.usertype", type);
                map.put("extraInformation.isfree", isFree);
                map.put("extraInformation.totaldocsnum", AppZalteroAccount.getInstance().getDocCount());
                map.put("extraInformation.totalusage", totalUsage);
                map.put("extraInformation.totalusagesupply", usageLimit);

                String docId;
                // The document id is the text after the last '/', so "a/b/123" becomes "123". A
                // value with no '/' is used whole. remoteUrl must be non-null.
                if(rec.remoteUrl.contains("/")){
                    docId = rec.remoteUrl.substring(rec.remoteUrl.lastIndexOf('/') + 1);
                }else{
                    docId = rec.remoteUrl;
                }
                map.put("extraInformation.docID", docId);

                if(rec.pinned) {
                    map.put("extraInformation.docstatus", "Shared");
                } else {
                    map.put("extraInformation.docstatus", "Only You");
                }
                map.put("extraInformation.docsize", rec.createdTime);
                map.put("extraInformation.appVersion",
                        AppController.getInstance().getVersionInfo().getAppVersion());
                map.put("productName",
                        AppController.getInstance().getVersionInfo().getProductName());

                Analytics.logEvent(event, map);
            }
        });
    }

    /**
     * At most one folder load runs at a time. The call returns at once while a load is in progress
     * or when no drive is selected.
     */
    void refreshFolder(final FileRecord record) {
        if (isLoading || currentAccount.document == null) {
            return;
        }
        // A silent load skips the progress dialog but still shows the browser's loading state.
        if (!silentLoad) {
            showProgressDialog();
        }
        docManager.showList();
        isLoading = true;
        AppController.getInstance().getToolbar().runInBackground(new Runnable() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 1;
                CloudProvider drive = currentAccount.document;
                AppActivity activity = AppController.getInstance().getActivity();
                // The result code of loadFolder is posted to uiHandler as message 1 in arg1, and
                // cachedFiles, the browser's list, is passed in to be filled.
                message.arg1 = drive.pickFiles(activity, currentAccount, record, cachedFiles);
                uiHandler.sendMessage(message);
            }
        });
    }

    /**
     * Every outcome is posted to uiHandler as message 7. arg1 is 0 on success, with obj holding
     * [token, extra]. It is 33619968 when blocked and 8 for any other failure. If no drive matches
     * the name, no message is posted at all.
     */
    void authorizeDrive(final String serverName) {
        // 33619968: access blocked by the Intune policy
        if (useMamPolicy) {
            Message message = new Message();
            message.what = 7;
            if (!CloudPermissions.checkCloudServicePermission(serverName, false)) {
                message.arg1 = 33619968;
                uiHandler.sendMessage(message);
                return;
            }
        } else {
            Message message = new Message();
            message.what = 7;
            if (!CloudPermissions.checkCloudServiceAccess(serverName, false)) {
                message.arg1 = 33619968;
                uiHandler.sendMessage(message);
                return;
            }
        }
        CloudProvider drive = findProvider(serverName);
        if (drive != null) {
            showProgressDialog();
            // A new request id is generated for each attempt. The id is static, so it is shared by
            // all instances.
            requestId = UUID.randomUUID().toString();
            drive.login(AppController.getInstance().getActivity(), requestId, new CloudProvider.ErrorListener() {
                @Override
                public void onError(int result, String token, String extra) {
                    Message message = new Message();
                    message.what = 7;
                    if (result == 0) {
                        message.arg1 = 0;
                        List list = new ArrayList<>();
                        list.add(token);
                        list.add(extra);
                        message.obj = list;
                        uiHandler.sendMessage(message);
                        return;
                    }
                    if (result == 33619968) {
                        AppLog.debug("MAMProgress:", "### MAMProgress: ### xxx " + serverName + " Intune Block");
                        message.arg1 = 33619968;
                        uiHandler.sendMessage(message);
                        return;
                    }
                    message.arg1 = 8;
                    uiHandler.sendMessage(message);
                }
            });
        }
    }

    public void openCloudFile(FileRecord record) {
        openFile(record);
    }

    public void setFullScreenMode(boolean fullScreen) {
        fullScreenMode = fullScreen;
    }

    public void setProgressBarColors(ProgressBar bar, int backgroundColor, int progressColor) {
        // A ClipDrawable draws nothing until its level is set, and 10000 is the full level. So the
        // background layer always spans the whole bar, while the progress layers are clipped by
        // the level that ProgressBar sets.
        Drawable background = new ClipDrawable(new ColorDrawable(backgroundColor), Gravity.LEFT, ClipDrawable.HORIZONTAL);
        background.setLevel(10000);
        ClipDrawable progress = new ClipDrawable(new ColorDrawable(progressColor), Gravity.LEFT, ClipDrawable.HORIZONTAL);
        Drawable[] layers = {background, progress, progress};
        LayerDrawable layerDrawable = new LayerDrawable(layers);
        // ProgressBar locates its layers by these ids to set their levels. Without the ids, the
        // bar would not track progress.
        layerDrawable.setId(0, android.R.id.background);
        layerDrawable.setId(1, android.R.id.secondaryProgress);
        layerDrawable.setId(2, android.R.id.progress);
        bar.setProgressDrawable(layerDrawable);
    }

    /**
     * This may be called from background threads, so the dismissal is posted to the UI thread. If
     * dismiss throws, the dialog reference is dropped.
     */
    void dismissProgressDialog() {
        AppController.getInstance().getToolbar().runOnMain(new Runnable() {
            @Override
            public void run() {
                Dialog dialog = progressDialog3;
                if (dialog != null && dialog.isShowing()) {
                    try {
                        progressDialog3.dismiss();
                    } catch (Exception e) {
                        progressDialog3 = null;
                    }
                }
            }
        });
    }

    /**
     * This deletes the first stored row matching the server name and unique id. Queued tasks for
     * the account are cleared only if such a row existed. The account is always dropped from the
     * in-memory list.
     */
    void removeAccount(CloudState account) {
        Cursor cursor = AppController.getInstance().getDocument()
                .query("cloudserver", null, "servername = ? AND unique_id = ?", new String[]{account.document.getName(), account.ownerId}, null,
                        null, null);
        int count = cursor.getCount();
        if (count > 0) {
            cursor.moveToFirst();
            int id = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
            AppController.getInstance().getDocument().delete("cloudserver", "_id", new String[]{String.valueOf(id)});
        }
        cursor.close();
        if (count > 0) {
            for (int i = 0; i < taskList.size(); i++) {
                CloudTask task = (CloudTask) taskList.get(i);
                if (task.extraId.equals(account.ownerId) && task.serviceName.equals(account.document.getName())) {
                    // Removing an active task sets the shared downloadTaskState to 1 and drops its
                    // pending entries.
                    if (task.pending) {
                        downloadTaskState = 1;
                        if (pendingFlags.size() > 0) {
                            pendingFlags.remove(i);
                            pendingItems.remove(i);
                        }
                    }
                    taskList.remove(i);
                }
            }
        }
        accountList.remove(account);
    }

    void showReduceResultDialog(final String src, final FileRecord dst)
    {
        View reduceVw = View.inflate(AppController.getInstance().getCompatContext(),
                R.layout.nui_reduce_progress_dlg, null);

        final ImageView stopImg = (ImageView)reduceVw.findViewById(R.id.saveas_optimize_stop);
        final UICircleProgressBar circleProg = (UICircleProgressBar)reduceVw.findViewById(R.id.saveas_optimize_progress);

        final View reduceResultLay = reduceVw.findViewById(R.id.reduce_result_container);
        reduceResultLay.setVisibility(View.GONE);

        final ImageView leftImg = (ImageView)reduceVw.findViewById(R.id.reduce_result_left_icon);
        final ImageView rightImg = (ImageView)reduceVw.findViewById(R.id.reduce_result_right_icon);
        final ImageView mediaArrImg = (ImageView)reduceVw.findViewById(R.id.reduce_result_arrow);
        final TextView reducePrompt = (TextView)reduceVw.findViewById(R.id.reduce_prompt_tv);

        final RelativeLayout optFile = (RelativeLayout)reduceVw.findViewById(R.id.reduce_result_bottombar);
        final View openFileLay = reduceVw.findViewById(R.id.reduce_result_openfolder_bt);
        final View openFilePath = reduceVw.findViewById(R.id.reduce_result_openfile_bt);

        // Tablets show the result in a non-cancelable dialog. Phones show a full-width popup
        // anchored to the bottom, starting at 200dp high.
        if (DisplayUtil.isPad()) {
            reduceDialog = new BaseDialog(AppController.getInstance().getActivity(), false, 0, DisplayUtil.getDialogMode());
            reduceDialog.setTitle((String)null);
            reduceDialog.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            reduceDialog.setCanceledOnTouchOutside(false);
            reduceDialog.setContentView(reduceVw);
            reduceDialog.showDialog();
        } else {
            popupFragment = UIPopupFragment.create(AppController.getInstance().getActivity(), reduceVw, "reduce_result", true, false);
            popupFragment.setWidth(DisplayUtil.getScreenWidth());
            popupFragment.setHeight(DisplayUtil.dp2px(200.0F));
            popupFragment.showAtLocation(AppController.getInstance().getHomeView().getRootView(), Gravity.BOTTOM, 0, 0);
        }

        // Focus is requested in a posted runnable so that it happens after the view has been
        // attached and laid out.
        openFilePath.post(new Runnable() {
            @Override
            public void run() {
                openFilePath.requestFocus();
            }
        });

        // shared with the optimize task; setting value 0 to 1 cancels it
        final FmParams cancelReduce = new FmParams();
        stopImg.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (DisplayUtil.isPad())
                    reduceDialog.dismiss();
                else
                    popupFragment.dismiss();
                cancelReduce.setValue(0, 1);
            }
        });

        openFilePath.setOnClickListener(new UpdateClickListener(this, dst));
        openFileLay.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (DisplayUtil.isPad())
                    reduceDialog.dismiss();
                else
                    popupFragment.dismiss();
                AppController.getInstance().getToolbar().runOnMain(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // The folder is opened only after a successful save has set
                        // reducedFilePath. Before that, this button does nothing. The LocalFile
                        // module may also be absent, which is checked below.
                        if (!TextUtils.isEmpty(reducedFilePath))
                        {
                            AppModule module = AppController.getInstance().findModule("LocalFile");
                            if (module != null) {
                                ((LocalFileModule)module).openFolder(FileUtils2.getParentPath(reducedFilePath));
                            }
                        }
                    }
                });
            }
        });

        // This shared failure view hides the progress circle and both size icons and shows the
        // failed prompt. Every early exit and failure status uses it.
        final Runnable reduceUI = new Runnable()
        {
            @Override
            public void run()
            {
                circleProg.setVisibility(View.GONE);
                reduceResultLay.setVisibility(View.VISIBLE);
                String prompt = FmResource.getString(R.string.nui_reduce_failed);
                reducePrompt.setText(prompt);
                leftImg.setVisibility(View.INVISIBLE);
                rightImg.setVisibility(View.INVISIBLE);
                mediaArrImg.setImageResource(R.drawable.nui_reduce_failed);
            }
        };

        try
        {
            final PDFDoc doc = new PDFDoc(src);
            int ret = doc.load(null);
            // These gates run before any optimization work. PDF/A files, documents that fail to
            // load, foreign documents and documents lacking modify, assemble or extract permission
            // all show the failure view and never start the task.
            if ((ret == 0) && (isPdfA(doc))) {
                reduceUI.run();
                doc.delete();
                return;
            }
            if (ret != 0) {
                reduceUI.run();
                return;
            }

            if (AppController.getInstance().getReader().isProtectedDoc(doc)) {
                reduceUI.run();
                return;
            }

            if (!PdfDocumentUtil.canEdit(doc)) {
                reduceUI.run();
                return;
            }

            if (!PdfDocumentUtil.canAssemble(doc)) {
                reduceUI.run();
                return;
            }

            if (!PdfDocumentUtil.canExtract(doc)) {
                reduceUI.run();
                return;
            }
            ResultHandlerBase<Integer, Integer, Void> cbHandler = new ResultHandlerBase<Integer, Integer, Void>()
            {
                @Override
                public void onResult(boolean result, final Integer progress, final Integer status, Void res)
                {
                    if (result)
                        switch (status)
                        {
                            case 0:
                                AppController.getInstance().getToolbar().runOnMain(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        // Progress callbacks can arrive out of order from the
                                        // worker, so the circle only ever moves forward.
                                        if (progress.intValue() > circleProg.getProcess()) {
                                            circleProg.setProgress(progress);
                                        }
                                    }
                                });
                                break;
                            case 1:
                                // Success path. The reduced copy is written to a new unique path
                                // built from the source with a "_reduce" suffix, so no existing
                                // file is overwritten. Once it is written, the source file is
                                // removed, and it is also removed if saving fails.
                                final String destPath = FileUtils2.getUniquePath(FileUtils2.addSuffix(src, "_reduce"));
                                boolean released = false;
                                try
                                {
                                    // This call frees the native document. The PDF/A early exit
                                    // does the same before returning.
                                    doc.saveAs(destPath, 16);
                                    doc.delete();
                                    released = true;
                                    reducedFilePath = destPath;
                                    AppController.getInstance().getEventMgr().logSessionEvent(destPath);
                                    AppController.getInstance().getToolbar().runOnMain(new Runnable()
                                    {
                                        @Override
                                        public void run()
                                        {
                                            circleProg.setVisibility(View.GONE);
                                            reduceResultLay.setVisibility(View.VISIBLE);
                                            optFile.setVisibility(View.VISIBLE);
                                            if(!DisplayUtil.isPad()){
                                                // On phones, the popup grows from 200dp to 245dp so
                                                // the result bottom bar fits.
                                                popupFragment.update(DisplayUtil.getScreenWidth(), DisplayUtil.dp2px(245.0F));
                                            }

                                            long beforeFlie = FileUtils2.getFileSize(src);
                                            long afterFlie = FileUtils2.getFileSize(destPath);
                                            String beforeStr = FileUtils2.formatFileSize(beforeFlie);
                                            String afStr = FileUtils2.formatFileSize(afterFlie);
                                            String prompt = FmResource.getString(R.string.rv_saveas_optimize_toast);
                                            prompt = String.format(prompt, new Object[] { beforeStr, afStr });
                                            reducePrompt.setText(prompt);

                                            File file = new File(src);
                                            if (file.exists()) {
                                                file.delete();
                                            }

                                            // The "smaller" artwork is used only when the reduced
                                            // file is strictly smaller. An equal or larger result
                                            // gets the other pair of icons.
                                            if (beforeFlie > afterFlie)
                                            {
                                                leftImg.setImageResource(R.drawable.nui_reduce_blank_big);
                                                rightImg.setImageResource(ThemeUtil2.isDarkMode() ? R.drawable.nui_reduce_result_small_biz_dark : R.drawable.nui_reduce_result_small_biz);
                                            }
                                            else
                                            {
                                                leftImg.setImageResource(R.drawable.nui_reduce_blank_small);
                                                rightImg.setImageResource(ThemeUtil2.isDarkMode() ? R.drawable.nui_reduce_result_big_biz_dark : R.drawable.nui_reduce_result_big_biz);
                                            }
                                        }
                                    });
                                }
                                catch (Exception e)
                                {
                                    e.printStackTrace();
                                    if (!released) {
                                        try {
                                            doc.delete();
                                        } catch (Exception ignored) {
                                        }
                                    }
                                    File file = new File(src);
                                    if (file.exists()) {
                                        file.delete();
                                    }
                                    AppController.getInstance().getToolbar().runOnMain(reduceUI);
                                }
                        }
                    else
                        AppController.getInstance().getToolbar().runOnMain(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                // A failed result refreshes the UI only for status -1 or -2. Other
                                // failure statuses leave the dialog showing the progress circle.
                                if ((status.intValue() == -2) || (status.intValue() == -1))
                                    reduceUI.run();
                            }
                        });
                }
            };
            // The task's work runs on the io scheduler and its results are delivered on the main
            // thread. Any error reaching the subscriber is rethrown as a new Exception.
            new CompositeDisposable().add(createOptimizeTask(doc, cancelReduce, cbHandler)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean done) {
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable error) throws Exception {
                            throw new Exception("exp");
                        }
                    }));

            return;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
  ActivityListener dmsListener;
  private CloudConfigListener shareEventListener;
  private com.fx.app.ui.ToolbarItem listener1;
  private com.fx.app.ui.ToolbarItem listener2;
  private com.fx.app.ui.ToolbarItem listener3;
  private com.fx.app.ui.ToolbarItem listener4;
  private com.fx.app.ui.ToolbarItem listener5;
  private com.fx.app.ui.ToolbarItem listener6;
  private com.fx.app.ui.ToolbarItem listener7;
  private com.fx.app.ui.ToolbarItem listener8;
  private com.fx.app.ui.ToolbarItem listener9;
  private com.fx.app.ui.ToolbarItem listener10;
  private com.fx.app.ui.ToolbarItem listener11;
  private com.fx.app.ui.ToolbarItem listener12;
  private com.fx.app.ui.ToolbarItem listener13;
  private View taskListView;
  private RelativeLayout downloadPanel;
  Handler2 networkListener;
  com.fx.app.ui.ToolbarItem.ToolbarItemState selectedItem;
  DocEventListener2.DocEventAdapter appEventListener;

  protected void showWarningDialog(final int stringId) {
    // Dialog creation is posted to the UI thread, so this may be called from background work.
    AppController.getInstance().getToolbar().runOnMain(new Runnable() {
      @Override
      public void run() {
        CharSequence text = "";
        Spanned spanned = null;
        switch (stringId) {
          case 1: {
            text = FmResource.getString(R.string.cloud_docs_msg1);
            break;
          }
          case 2: {
            text = FmResource.getString(R.string.cloud_docs_msg2);
            break;
          }
          case 3: {
            text = FmResource.getString(R.string.cloud_docs_msg3);
            break;
          }
          case 5: {
            text = FmResource.getString(R.string.cloud_docs_msg5);
            break;
          }
          case 6: {
            text = FmResource.getString(R.string.cloud_docs_msg6);
            break;
          }
          case 8:
            text = FmResource.getString(R.string.cloud_docs_msg8);
            break;
          case 10://start share
            text = FmResource.getString(R.string.dms_checkout_warning_start_share);
            break;
          case 9://stop share
            text = FmResource.getString(R.string.dms_checkout_warning_stop_share);
            break;
          case 11:
            text = FmResource.getString(R.string.dms_checkout_operation_failed_rename);
            break;
          case 12:
            text = FmResource.getString(R.string.dms_checkout_operation_failed_delete);
            break;

          case 13:
            // Case 13 also sets text through case 14. Because spanned is non-null, the message
            // view shows the HTML string. Id 13 then takes the 8–13 branch below (OK only), not
            // the delete branch for 14.
            spanned = Html.fromHtml(FmResource.getString(R.string.dms_warning_shared), android.text.Html.FROM_HTML_MODE_LEGACY);
            // falls through; the HTML text is the one shown

          case 14://delete share
            text = FmResource.getString(R.string.dms_share_delete_warning);
            break;
          default: {
            break;
          }
        }
        cloudService = new InputDialog(AppController.getInstance().getActivity());
        cloudService.setTitle(FmResource.getString(R.string.nui_warning));
        cloudService.getInputView().setVisibility(View.GONE);
        cloudService.getPromptView().setText(spanned != null ? spanned : text);

        cloudService.getOkButton().setEnabled(true);
        cloudService.getDialog().setCanceledOnTouchOutside(false);
        // Button setup by id: 3 turns OK into a subscribe action; 8–13 show only an OK that
        // dismisses; 14 shows a delete-labelled OK; every other id, including unknown ones with an
        // empty message, shows only Cancel.
        if (stringId == 3) {
          cloudService.getOkButton().setText(FmResource.getString(R.string.nui_subscription));
          cloudService.getOkButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              cloudService.dismiss();
              // The purchase result is ignored, so nothing here reacts to a completed or failed
              // subscription.
              BillingManager.getInstance().startPurchase(AppController.getInstance().getActivity(), AppSku.ZALTERO_SUBSCRIBE_MOBILE, new BooleanCallback() {
                @Override
                public void onResult(boolean ignored) {
                }
              });
            }
          });
        } else if (stringId >= 8 && stringId < 14) {
          cloudService.getCancelButton().setVisibility(View.GONE);
          cloudService.getOkButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              cloudService.dismiss();
            }
          });
        } else if (stringId == 14) {//delete
          cloudService.getOkButton().setText(FmResource.getString(R.string.fx_string_delete));
          cloudService.getOkButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // Wraps the single selected item's data in a one-element list for copyItems.
              // selectedItem must be set before this dialog is shown with id 14.
              List data = new ArrayList();
              data.add(selectedItem.data);
              copyItems(data);
              cloudService.dismiss();
            }
          });
          cloudService.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              cloudService.dismiss();
            }
          });
        } else {
          cloudService.getOkButton().setVisibility(View.GONE);
        }
        // This runs for every id and replaces any cancel listener set above. Cancel always just
        // dismisses.
        cloudService.getCancelButton().setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            cloudService.dismiss();
          }
        });
        cloudService.show();
      }
    });
  }

  void runTaskWithProgress(com.fx.app.ui.ToolbarItem.ToolbarItemState state, int action) {
    // The progress dialog is requested before the action is handed to the background runner.
    showProgressDialog();
    AppController.getInstance().getToolbar().runInBackground(new CloudModule$OpenFileTask(this, action, state));
  }

  void showTaskDialog(boolean isFullScreenMode) {
    fullScreenMode = isFullScreenMode;
    addConnectionDialog = new BaseDialog((activity == null ? AppController.getInstance().getActivity() : activity));
    addConnectionDialog.setButton(0L);
    addConnectionDialog.setCanceledOnTouchOutside(false);
    addConnectionDialog.setContentView(dialogContent);
    addConnectionDialog.setTitleBar(addConnectionBar.getContentView());
    addConnectionBackButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        addConnectionDialog.dismiss();
      }
    });

    addConnectionDialog.setOnShowListener(new DialogInterface.OnShowListener() {
      @Override
      public void onShow(DialogInterface dialog) {
        // Focus is moved only once the dialog is visible.
        focusFirstItem();
      }
    });
    addConnectionDialog.show();
  }

  @Override
  public boolean deleteFile(CloudProvider provider) {
    // Removes the provider from all three lists, but the result reflects only whether it was in
    // enabledServices.
    childItems.remove(provider);
    thirdPartyServices.remove(provider);
    return enabledServices.remove(provider);
  }

  void showProgressDialog() {
    AppController.getInstance().getToolbar().runOnMain(new Runnable() {
      @Override
      public void run() {
        // Returns early if a progress dialog is already showing, so repeated calls never stack
        // dialogs. The dialog can't be cancelled by the user.
        if (progressDialog3 != null && progressDialog3.isShowing()) {
          return;
        }
        progressDialog3 = ProgressDialogs.create(activity == null ? AppController.getInstance().getActivity() : activity);
        progressDialog3.setCancelable(false);
        progressDialog3.setIndeterminate(false);
        progressDialog3.setMessage(AppController.getInstance().getContext().getString(R.string.fm_processing));
        progressDialog3.show();
      }
    });
  }

  @Override
  public String getName() {
    return "cloud";
  }

  @Override
  public void onAppReady() {
    // The three states are created before the listeners are registered and before findProvider,
    // because the handlers below dereference accountSession2.
    currentAccount = new CloudState();
    backupState = new CloudState();
    accountSession2 = new CloudState();
    refreshAccounts();

    AppController.getInstance().getEventMgr().addDocEventListener(docEventListener);
    AppController.getInstance().getEventMgr().addActivityResultListener(activityListener);
    AppController.getInstance().getEventMgr().addIntunePolicyListener(intuneConfigListener);

    // The default session is bound to the Zaltero Cloud Documents provider. Its fields come from the
    // signed-in account.
    accountSession2.document = findProvider("Zaltero Cloud Documents");
    accountSession2.fileId = AppZalteroAccount.getInstance().getAccessTokenBlocking();
    accountSession2.ownerId = AppZalteroAccount.getInstance().getUserEmail();
    accountSession2.shareLink = AppZalteroAccount.getInstance().getUserName2();
    AppController.getInstance().getBookmarkMgr().register("UpdateCDSpace", new ActionHandler() {
      @Override
      public int handle(FmParams params, ResultCallback result) {
        refreshStorageUsage();
        return 0;
      }
    });
    AppController.getInstance().getBookmarkMgr().register("msg_cloud_document_reset", new ActionHandler() {
      @Override
      public int handle(FmParams params, ResultCallback result) {
        accountSession2.document.logout();
        return 0;
      }
    });
    AppController.getInstance().getEventMgr().addSubscriptionListener(new StatusListener() {
      @Override
      public void onStatusText(String providerName, String url, String ssoUrl) {
        switchAccountUser(ssoUrl);
      }

      @Override
      public void onFlagChanged(boolean isOnline) {
        // With the flag false, the paid marks on menu items 26 and 28 and on both share icons are
        // shown. With it true, they are hidden.
        AppController.getInstance().getHomeView().getNavigator().setPaidVisible(26, !isOnline);
        AppController.getInstance().getHomeView().getNavigator().setPaidVisible(28, !isOnline);
        shareView.findViewById(R.id.nui_share_others_icon_paid).setVisibility(isOnline ? View.GONE : View.VISIBLE);
        shareView.findViewById(R.id.nui_share_getlink_icon_paid).setVisibility(isOnline ? View.GONE : View.VISIBLE);
      }
    });
    rebuildSidebar();
    refreshRootItems();
    initUploadDialog();
    registerActions();

    AppController.getInstance().getFileStore().add(docFileHandler, 0);
    AppController.getInstance().getBookmarkMgr().execute("check_change_dms", null, null);
  }

  /**
   * Displays task list dialog (Upload and Download tabs)
   */
  void showTaskList() {
    // Opening the list clears the new-task preference flag, the toolbar hotspot and the
    // pending/completed records before the view is built.
    AppController.getInstance().getPreferences().putBoolean2(TaskActions.getNewTaskAction(), HAS_NEW_TASK_KEY, false);
    cloudToolbarItem.getImageView().setHotspot(false);
    pendingFlags.clear();
    completedTasks.clear();
    loadTasksFromDatabase();

    taskListView = View.inflate(AppController.getInstance().getCompatContext(), R.layout.old_30500_cloud_task_list, null);
    tasksPanel = (RelativeLayout) taskListView.findViewById(R.id.upload_rl);
    downloadPanel = (RelativeLayout) taskListView.findViewById(R.id.download_rl);
    UIThemeImageView upLoadBtn = taskListView.findViewById(R.id.tasklist_upload_btn);
    UIThemeImageView downloadBtn = (UIThemeImageView) taskListView.findViewById(R.id.tasklist_download_btn);
    View upLoadBtnLine = taskListView.findViewById(R.id.tasklist_upload_btn_line);
    View downloadBtnLine = taskListView.findViewById(R.id.tasklist_download_btn_line);

    uploadContainer = taskListView.findViewById(R.id.upload_list);
    downloadContainer = taskListView.findViewById(R.id.download_list);
    emptyText = taskListView.findViewById(R.id.task_empty);
    downloadBtn.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        tasksPanel.setVisibility(View.GONE);
        downloadPanel.setVisibility(View.VISIBLE);
        upLoadBtn.setThemeIconColorAttr(R.attr.theme_color_icon_i3_default);
        downloadBtn.setThemeIconColorAttr(R.attr.theme_color_primary);
        upLoadBtnLine.setBackgroundColor(ThemeUtil2.getAttrColor(R.attr.theme_color_background_b2_grey));
        downloadBtnLine.setBackgroundColor(ThemeUtil2.getAttrColor(R.attr.theme_color_primary));
        // The download tab shows the empty text based on hasPendingItem; the upload tab uses
        // hasActiveItem.
        if (hasPendingItem()) {
          emptyText.setVisibility(View.GONE);
        } else {
          emptyText.setVisibility(View.VISIBLE);
        }
      }
    });

    upLoadBtn.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        tasksPanel.setVisibility(View.VISIBLE);
        downloadPanel.setVisibility(View.GONE);
        upLoadBtn.setThemeIconColorAttr(R.attr.theme_color_primary);
        downloadBtn.setThemeIconColorAttr(R.attr.theme_color_icon_i3_default);
        upLoadBtnLine.setBackgroundColor(ThemeUtil2.getAttrColor(R.attr.theme_color_primary));
        downloadBtnLine.setBackgroundColor(ThemeUtil2.getAttrColor(R.attr.theme_color_background_b2_grey));

        if (hasActiveItem()) {
          emptyText.setVisibility(View.GONE);
        } else {
          emptyText.setVisibility(View.VISIBLE);
        }
      }
    });
    populateTaskList();
    taskDialog = new BaseDialog(AppController.getInstance().getActivity(), ThemeUtil2.getDialogTheme());
    taskDialog.setButton(0L);
    taskDialog.setFullScreenWithStatusBar();
    UIBaseBar titleBar = new UIBaseBar(AppController.getInstance().getContext());
    final com.fx.uicontrol.toolbar.ToolbarItem backButton = new com.fx.uicontrol.toolbar.ToolbarItem(AppController.getInstance().getContext());
    backButton.setSubtitle(FmResource.getString(R.string.fx_string_close));
    backButton.setTextSize(DisplayUtil.px2sp(FmResource.getDimension(R.dimen.ui_text_size_body_15sp)));
    backButton.setTextResId(R.attr.theme_color_primary_text);
    titleBar.insertItem(backButton, IUIBaseBar.ItemPosition.Position_LT);
    titleBar.setTitleAndSize(FmResource.getString("", R.string.fm_menu_tasklist), DisplayUtil.px2sp(FmResource.getDimension(R.dimen.ui_text_size_title_16sp)), R.attr.theme_color_text_t4_text);
    titleBar.setStartMargin(FmResource.getDimensionPixelSize(R.dimen.ui_list_margin_16));

    taskDialog.setTitleBar(titleBar.getContentView());

    backButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        taskDialog.dismiss();
      }
    });
    taskDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
      @Override
      public void onDismiss(DialogInterface dialog) {
      }
    });

    taskDialog.setContentView(taskListView);
    taskDialog.show();
    // Simulates a tap after show() so the dialog always opens on the download tab, with its
    // colours and empty state applied.
    downloadBtn.callOnClick();
  }


  @Override
  public void refreshFile(CloudProvider provider) {
    // Checks contains first, so repeated refreshes don't add duplicate child entries.
    if (!childItems.contains(provider)) {
      childItems.add(provider);
    }
    updateServiceLists(provider);
  }

  public CloudState findSession(String providerName, String userEmail) {
    return findAccount(providerName, userEmail);
  }

  /** Returns drawable resource ID for a cloud service icon. */
  protected int getProviderIconRes(String iconName) {
    // Names must match exactly; OneDrive Business reuses the OneDrive icon. Any other name returns
    // 0, meaning no icon; a null name throws.
    if (iconName.equals("Box")) {
      return R.drawable.nui_cloud_box;
    }
    if (iconName.equals("Dropbox")) {
      return R.drawable.nui_cloud_dropbox;
    }
    if (iconName.equals("Google Drive")) {
      return R.drawable.nui_cloud_google;
    }
    if (iconName.equals("OneDrive") || iconName.equals("OneDrive Business")) {
      return R.drawable.nui_cloud_onedrive;
    }
    return 0;
  }

  public boolean isPdfA(PDFDoc doc) {

    // An empty document, a missing catalog, Metadata entry or stream, or a PDFException all count
    // as not PDF/A.
    try {
      if (doc.isEmpty()) {
        return false;
      }

      PDFDictionary catalog = doc.getCatalog();
      if (catalog == null) {
        return false;
      }

      PDFObject meta = catalog.getElement("Metadata");
      if (meta == null) {
        return false;
      }

      PDFStream stream = meta.getStream();
      if (stream == null) {
        return false;
      }

      int size = stream.getDataSize(false);
      byte[] data = new byte[size];
      stream.getData(false, size, data);
      // Decodes the raw metadata stream with the platform default charset and checks only for the
      // text "pdfaid:conformance". No XML is parsed, and the conformance level is not checked.
      String xml = new String(data).trim();
      if (xml.indexOf("pdfaid:conformance") != -1) {
        return true;//pdfa
      }

    } catch (PDFException e) {
      e.printStackTrace();
      return false;
    }
    return false;
  }

  @Override
  public boolean loadModule() {
    loadTitles();
    createTables();
    // Clears leftover downloads from both the "Tmp" and ".Tmp" folders under the external cloud
    // root, and from the app-private temp dir. The last one is cleared without an existence check.
    String tmpDir = CLOUD_ROOT_PATH + "Tmp/";
    String tmpDirDot = CLOUD_ROOT_PATH + ".Tmp/";
    File dirTmp = new File(tmpDir);
    File dirTmpDot = new File(tmpDirDot);
    if (dirTmp.exists()) {
      FileUtils2.deleteDirectoryContents(dirTmp, true);
    }
    if (dirTmpDot.exists()) {
      FileUtils2.deleteDirectoryContents(dirTmpDot, true);
    }
    File dirCloudTmp = new File(CLOUD_TMP_DIR);
    FileUtils2.deleteDirectoryContents(dirCloudTmp, true);

    currentPath = "";
    initAddPlaceItem();
    buildToolbar();
    AppController.getInstance().getEventMgr().addTabEventListener(tabListener);
    // The worker thread starts here and is stopped only in unloadModule.
    taskQueue = new TaskQueue();
    taskQueue.start2();
    return true;
  }

  protected List getUploadItems() {
    return accountList;
  }

  public long getQuotaUsed(long callback) {
    // With no session the used quota is 0. The call assumes that accountSession2.document is
    // non-null.
    if (accountSession2 == null) {
      return 0L;
    }
    return accountSession2.document.getAvailableSpace(accountSession2, callback);
  }


  @Override
  public CloudProvider findProvider(String provider) {
    String key = provider;
    // OneDrive Business has no account entry of its own; it resolves to the "OneDrive" account.
    // Returns the first name match, or null if there is none.
    if (provider.equals("OneDrive Business")) {
      key = "OneDrive";
    }
    for (CloudProvider account : (List<CloudProvider>) enabledServices) {
      if (account.getName().equals(key)) {
        return account;
      }
    }
    return null;
  }

  public String getCurrentProviderName() {
    if (currentAccount != null && currentAccount.document != null) {
      return currentAccount.document.getName();
    } else {
      // Returns "" instead of null when no provider is selected.
      return "";
    }
  }

  public String buildLocalPath(FileRecord fileInfo) {
    // A null record gives "".
    if (fileInfo == null) {
      return "";
    }
    String path = "";
    try {
      // Default layout: CLOUD_TMP_DIR + provider + "/" + ownerId + path. For example, provider
      // "Dropbox", ownerId "u1" and path "/a/b.pdf" give CLOUD_TMP_DIR + "Dropbox/u1/a/b.pdf". If
      // this throws, the result stays "" unless a provider branch below overwrites it.
      path = CLOUD_TMP_DIR + currentAccount.document.getName() + "/" + currentAccount.ownerId + fileInfo.path;
    } catch (Exception e) {

    }
    // OneDrive, OneDrive Business and Zaltero Cloud Documents key local copies by preview and folder
    // instead of path. Google Drive and Box append label directly after ownerId with no separator,
    // e.g. "u1" + "/x" + "/" + folder.
    if (currentAccount.document.getName().equals("OneDrive") ||
            currentAccount.document.getName().equals("OneDrive Business") ||
    currentAccount.document.getName().equals("Zaltero Cloud Documents")) {
      path = CLOUD_TMP_DIR + currentAccount.document.getName() + "/" + currentAccount.ownerId + "/" + fileInfo.preview + "/" + fileInfo.folder;
    } else if (currentAccount.document.getName().equals("Google Drive") || currentAccount.document.getName().equals("Box")) {
      path = CLOUD_TMP_DIR + currentAccount.document.getName() + "/" + currentAccount.ownerId + fileInfo.label + "/" + fileInfo.folder;
    }
    return path;
  }

  @Override
  public boolean unloadModule() {
    // Removes all thirteen home-view items added by this module.
    AppController.getInstance().getHomeView().removeTab(listener1);
    AppController.getInstance().getHomeView().removeTab(listener2);
    AppController.getInstance().getHomeView().removeTab(listener3);
    AppController.getInstance().getHomeView().removeTab(listener4);
    AppController.getInstance().getHomeView().removeTab(listener5);
    AppController.getInstance().getHomeView().removeTab(listener6);
    AppController.getInstance().getHomeView().removeTab(listener7);
    AppController.getInstance().getHomeView().removeTab(listener8);
    AppController.getInstance().getHomeView().removeTab(listener9);
    AppController.getInstance().getHomeView().removeTab(listener11);
    AppController.getInstance().getHomeView().removeTab(listener10);
    AppController.getInstance().getHomeView().removeTab(listener12);
    AppController.getInstance().getHomeView().removeTab(listener13);
    AppController.getInstance().getEventMgr().removeActivityResultListener(activityListener);
    AppController.getInstance().getFileStore().remove(docFileHandler);
    AppController.getInstance().getEventMgr().removeDocEventListener(docEventListener);
    AppController.getInstance().getEventMgr().removeTabEventListener(tabListener);
    taskQueue.stop();
    return true;
  }
    private boolean                                             saveBackPending;
    private boolean                                             loaded;

    @Override
    public void updateTheme() {
        if (taskDialog != null && taskDialog.isShowing()) {
            if (taskListView.findViewById(R.id.upload_rl).getVisibility() == View.VISIBLE){
                taskListView.findViewById(R.id.tasklist_upload_btn_line)
                        .setBackgroundColor(ThemeUtil2.getAttrColor(R.attr.theme_color_primary));
                taskListView.findViewById(R.id.tasklist_download_btn_line)
                        .setBackgroundColor(ThemeUtil2.getAttrColor(R.attr.theme_color_background_b2_grey));
            } else{
                taskListView.findViewById(R.id.tasklist_upload_btn_line)
                        .setBackgroundColor(ThemeUtil2.getAttrColor(R.attr.theme_color_background_b2_grey));
                taskListView.findViewById(R.id.tasklist_download_btn_line)
                        .setBackgroundColor(ThemeUtil2.getAttrColor(R.attr.theme_color_primary));
            }
            for (ProgressBar progress : pendingFlags) {
                setProgressBarColors(progress, ThemeUtil2.getAttrColor(R.attr.theme_color_background_b2_grey),
                        ThemeUtil2.getAttrColor(R.attr.theme_color_primary));
            }
        }
        docManager.updateEmptyImage();
        updateEmptyView();
        docManager.refresh(false);
        if (accountSession != null) {
            accountSession.updateTheme();
        }
        if (bottomBarTheme != null) {
            bottomBarTheme.updateTheme();
        }
        if (progressDialog != null && progressDialog.isShowing5()) {
            progressDialog.dismiss();
        }
        if (webView != null) {
            webView.reload();
        }
        if (isRefreshing) {
            removeTopActionView();
            boolean changed = !currentDocument.isNotIdOf(AppZalteroAccount.getInstance().getAvatarUrl());
            showLockTipBar(changed, currentAccount.document.getRemotePath(currentAccount, currentDocument));
        }
    }

    @Override
    public int getStatus(int mode, long progress, long tempProgress, long rate, long size) {
        if (CloudModule.pendingFlags.size() > 0) {
            int i = 0;
            for (; i < CloudModule.pendingFlags.size(); i++) {
                if (mode == ((CloudTask) CloudModule.taskList.get(i)).mode) {
                    break;
                }
            }
            // no matching task: use the first one
            if (i >= CloudModule.pendingFlags.size()) {
                i = 0;
            }
            final int capturedIndex = i;
            final ProgressBar progressBar = CloudModule.pendingFlags.get(capturedIndex);
            final long fileSize = ((CloudTask) CloudModule.taskList.get(capturedIndex)).fileSize;
            long totalProgress = size + tempProgress;
            final long progressValue = totalProgress > fileSize ? fileSize : totalProgress;
            AppController.getInstance().getToolbar().getHandler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    progressBar.setMax((int) fileSize);
                    progressBar.setProgress((int) progressValue);
                    ((TextView) completedTasks.get(capturedIndex)).setText(
                            FileUtils2.formatFileSize(progressValue) + "/" + FileUtils2.formatFileSize(fileSize));

                }
            }, 200);
        }
        return 0;
    }

    public String buildCachePath(FileRecord fileItem, String cacheFile) {
        String path = CLOUD_TMP_DIR + currentAccount.document.getName() + "/" + currentAccount.ownerId + fileItem.name + cacheFile;
        if (currentAccount.document.getName().equals("OneDrive") || currentAccount.document.getName().equals("OneDrive Business")) {
            return CLOUD_TMP_DIR + currentAccount.document.getName() + "/" + currentAccount.ownerId + "/"
                    + fileItem.preview + "/" + cacheFile;
        } else if (currentAccount.document.getName().equals("Google Drive") || currentAccount.document.getName().equals("Box")) {
            return CLOUD_TMP_DIR + currentAccount.document.getName() + "/" + currentAccount.ownerId + fileItem.label + "/" + cacheFile;
        }
        return path;
    }

    void uploadFile(final String localPath) {
        AppController.getInstance().getToolbar().runInBackground(new Runnable() {

            @Override
            public void run() {
                Message message = new Message();
                message.what = 12;
                if (currentAccount.document.getName().equals("OneDrive")
                        || currentAccount.document.getName().equals("OneDrive Business")) {
                    FileRecord currentFolder = docManager.getCurrentFolder();
                    FileRecord fileItem = new FileRecord();
                    fileItem.path = currentFolder.path;
                    fileItem.preview = currentFolder.preview;
                    fileItem.label = currentFolder.label;
                    message.arg1 = currentAccount.document.importFile(AppController.getInstance().getActivity(),
                            currentAccount, fileItem, localPath, null, 0);
                    message.obj = fileItem;
                    uiHandler.sendMessage(message);
                } else {

                    FileRecord currentFolder = docManager.getCurrentFolder();
                    String fileName = FileUtils2.getFileName(localPath);
                    boolean isUpload = false;
                    Iterator iterator = cachedFiles.iterator();
                    while (iterator.hasNext()) {
                        FileRecord existing = (FileRecord) iterator.next();
                        if (existing.folder.equals(fileName)) {
                            List list = new ArrayList<>();
                            list.add(existing);
                            existing.type = 6;
                            message.arg1 = currentAccount.document.deleteFiles(currentAccount, list);
                            if (message.arg1 != 0) {
                                uiHandler.sendMessage(message);
                                return;
                            }
                            isUpload = true;
                            break;
                        }
                    }
                    FileRecord fileItem = new FileRecord();
                    fileItem.path = currentFolder.path;
                    fileItem.preview = currentFolder.preview;
                    fileItem.label = currentFolder.label;
                    message.arg1 = currentAccount.document.importFile(AppController.getInstance().getActivity(),
                            currentAccount, fileItem, localPath, null, 0);
                    if (message.arg1 == 0) {
                        if (currentAccount.document.getName().equals("Zaltero Cloud Documents")) {
                            currentFolder.size = new File(localPath).length();
                            if (isUpload == true) {
                                logCloudEvent("Replace", fileItem);
                            } else {
                                logCloudEvent("Upload", fileItem);
                            }
                        }
                    }
                    if (message.arg1 != 0) {
                        message.obj = fileItem;
                        uiHandler.sendMessage(message);
                        return;
                    }
                    message.obj = fileItem;
                    uiHandler.sendMessage(message);

                }
            }
        });
    }

    void saveFile(final String localPath) {
        saveBackPending = false;
        if (FeatureFlags.restrictedMode && currentAccount.document.getName().equals("Zaltero Drive")) {
            return;
        }
        if (!loaded) {
            showProgressDialog();
        }

        taskQueue.enqueue(new Runnable() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 10;
                String agreement = FileUtils2.getFileName(localPath);
                Logger.d("cloud_dbg", "_saveBack: " + localPath + "  oldName: " + agreement);
                String backupPath = AppController.getInstance().getPreferences().getString2("rms_cloud_save_back", "path", "");
                if (CommonUtil.isEmpty(backupPath)) {
                    if (!encryptPending) {

                        message.arg1 = currentAccount.document.upload(currentAccount, currentDocument, localPath, null);
                    } else {
                        String decryptedPath = CloudModule.CLOUD_TMP_DIR + ".TU/" + agreement;
                        new File(decryptedPath).getParentFile().mkdirs();
                        message.arg1 = FmNativeUtil.decryptTmpFile(localPath, decryptedPath);
                        File decryptedFi = new File(decryptedPath);
                        AppLog.debug("cloud_dbg", "DecryptTmpFile size: " + decryptedFi.length());
                        if (decryptedFi.length() == 0) {
                            message.arg1 = 1;
                        }
                        if (message.arg1 == 0) {
                            message.arg1 = currentAccount.document.upload(currentAccount, currentDocument, decryptedPath, null);
                        }
                    }
                    uiHandler.sendMessage(message);
                } else {
                    AppController.getInstance().getPreferences().putString2("rms_cloud_save_back", "path", "");
                    message.arg1 = currentAccount.document.upload(currentAccount, currentDocument, backupPath, null);
                    uiHandler.sendMessage(message);
                    FileUtils2.deleteFileOrDir(backupPath);
                }

            }
        });
    }

    class CloudListAdapter extends RecyclerView.Adapter {
        List<CloudProvider>   items;
        CloudNameListener       listener;

        public CloudListAdapter(List<CloudProvider> items, CloudNameListener listener) {
            this.items = items;
            this.listener = listener;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        int getIconRes(String cloudName) {
            if (cloudName.equals("Box")) {
                return R.drawable.nui_cloud_box;
            } else if (cloudName.equals("Dropbox")) {
                return R.drawable.nui_cloud_dropbox;
            } else if (cloudName.equals("Google Drive")) {
                return R.drawable.nui_cloud_google;
            } else if (cloudName.equals("OneDrive") || cloudName.equals("OneDrive Business")) {
                return R.drawable.nui_cloud_onedrive;
            }
            return 0;
        }

        public void bindItem(CloudListViewHolder holder, int position) {
            final String account_name = items.get(position).getName();
            holder.nameText.setText(account_name);

            int iconRes = getIconRes(account_name);
            if (iconRes > 0) {
                holder.iconView.setImageResource(iconRes);
            }
            if (DisplayUtil.isPad()) {
                holder.nextView.setVisibility(View.GONE);
                ViewGroup.MarginLayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, FmResource.getDimensionPixelSize(R.dimen.ui_list_item_height_50));
                int m = FmResource.getDimensionPixelSize(R.dimen.ui_list_margin_16);
                lp.setMargins(m, m, 0, 0);
                holder.backgroundView.setLayoutParams(lp);

                holder.backgroundView.setThemeBackgroundColorAttr(R.attr.theme_color_background_b2_grey);
                holder.backgroundView.setThemeBackgroundType(1);
                holder.backgroundView.setThemeBackgroundRadius(DisplayUtil.dp2px(6.0F));
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    listener.onNameSelected(account_name);
                }
            });
        }

        @Override
        public CloudListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View contentView = View.inflate(AppController.getInstance().getCompatContext(), R.layout.nui_cloud_list_item, null);
            CloudListViewHolder holder = new CloudListViewHolder(contentView);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            CloudListViewHolder dataHolder = (CloudListViewHolder) holder;
            bindItem(dataHolder, position);
        }
    }

    class CloudListViewHolder extends RecyclerView.ViewHolder {
        UIThemeTextView        nameText;
        ImageView               iconView;
        UIThemeImageView        nextView;
        UIThemeRelativeLayout   backgroundView;

        public CloudListViewHolder(View itemView) {
            super(itemView);
            nameText = (UIThemeTextView) itemView.findViewById(R.id.nui_cloud_list_name);
            iconView = (ImageView) itemView.findViewById(R.id.nui_cloud_list_icon);
            nextView = (UIThemeImageView) itemView.findViewById(R.id.nui_cloud_list_next);

            backgroundView = (UIThemeRelativeLayout) itemView.findViewById(R.id.nui_cloud_list_backgroud);

        }
    }

    class UploadItemAdapter extends RecyclerView.Adapter {
        @Override
        public int getItemCount() {
            return downloadItems.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            UploadItemViewHolder itemHolder = (UploadItemViewHolder) holder;
            itemHolder.container.removeAllViews();
            View item = ((IndentedMenuItem) downloadItems.get(position)).getView();
            if (item == null) {
                return;
            }
            ViewParent parent = item.getParent();
            if (parent instanceof ViewGroup) {
                ViewGroup parentContainer = (ViewGroup) parent;
                parentContainer.removeView(item);
            }

            itemHolder.container.addView(item, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View rootView = View.inflate(AppController.getInstance().getCompatContext(), R.layout.nui_cloud_upload_items, null);
            UploadItemViewHolder holder = new UploadItemViewHolder(rootView);
            holder.container = (ViewGroup) rootView.findViewById(R.id.nui_cloud_upload_item_content);
            return holder;
        }
    }

    class UploadItemViewHolder extends RecyclerView.ViewHolder {
        public ViewGroup container;

        public UploadItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    interface FolderSelectListener {
        void onFileSelected(FileRecord fileItem);
    }

    class DMS_SharedJsInterface {
        @JavascriptInterface
        public String DispatchFun(final String module, final String fun, final String var, final String resultId) {
            if (CommonUtil.isEmpty(fun)) {
                return "";
            }
            AppLog.debug("cloud_dbg", " === sync DispatchFun  module = " + module + " fun = " + fun + " var = " + var + " resultID = " + resultId);
            AppController.getInstance().getToolbar().runOnMain(new Runnable() {

                @Override
                public void run() {
                    runJsBridgeAction(module, fun, var, new DM_Event.EventCallback() {
                        @Override
                        public void onEventDispatched(final DM_Event result, boolean success, final int errorCode) {
                            AppController.getInstance().getToolbar().runOnMain(new Runnable() {
                                @Override
                                public void run() {
                                    final String resultScript = String.format(Locale.ROOT, "%s(%s)", resultId, result.mNM);
                                    AppLog.debug("cloud_dbg", " === sync DispatchFun  result : " + resultScript);
                                    webView.evaluateJavascript(resultScript, new ValueCallback() {
                                        @Override
                                        public void onReceiveValue(Object value) {
                                            ignoreResult((String) value);
                                        }

                                        public void ignoreResult(String value) {
                                        }
                                    });
                                }
                            });

                        }
                    });

                }
            });
            return "";
        }
    }
}
