package com.fx.module.cloud;

import analytics.Analytics;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import app.module.AppController;
import app.module.AppModule.ModuleBase;
import check.AccessChecker;
import com.zaltero.mobile.pdf.lite.R;
import com.zaltero.sdk.pdf.PDFDoc;
import com.zaltero.uiextensions.controls.menu.IMenuItem;
import com.zaltero.uiextensions.controls.menu.IMenuView;
import com.zaltero.uiextensions.modules.more.MoreMenuModule;
import com.zaltero.uiextensions.modules.more.MoreMenuView;
import com.fx.app.event.ActivityListener;
import com.fx.app.event.CloudConfigListener;
import com.fx.app.event.DocEvents;
import com.fx.app.event.TabEventListener;
import com.fx.app.old.DM_Event;
import com.fx.app.read.ReadManager;
import com.fx.app.ui.CloudTabView;
import com.fx.app.ui.TabPanel;
import com.fx.config.IntuneCloudConfigKey;
import com.fx.data.AsyncCallback;
import com.fx.data.BlockDataSource;
import com.fx.data.BlockWriter;
import com.fx.data.FmParams;
import com.fx.data.ResultCallback;
import com.fx.module.account.AppZalteroAccount;
import com.fx.module.ai.PageLoadClient;
import com.fx.uicontrol.filelist.imp.FmRecyclerFileListAdapter;
import com.fx.uicontrol.theme.UIThemeImageView;
import com.fx.uicontrol.toolbar.IUIBaseBarItem;
import com.fx.uicontrol.toolbar.ToolbarItem;
import com.fx.uicontrol.toolbar.UIBaseBar;
import com.fx.util.nativ.FmNativeUtil;
import com.fx.util.res.FmResource;
import device.AppEnv;
import ui.DisplayUtil;
import dialog.MessageDialog;
import docio.DocFileHandler;
import app.features.FileSupportChecker;
import config.FeatureFlags;
import filelist.FileListCallback;
import app.files.FileBrowserPanel;
import app.files.FileRecord;
import fileselect.FolderSelectDialog;
import fileselect.UIFileSelectDialog;
import app.file.FileUtils2;
import app.file.StoragePaths;
import app.localfiles.LocalFileModule;
import app.localfiles.SortController;
import app.log.AppLog;
import app.pdf.PdfDocumentUtil;
import popup.PopupDialog;
import progress.ProgressView;
import ui.search.SearchBar;
import app.share2.FileOpenHelper;
import app.sync.SyncFolderManager;
import toast.ToastUtil;
import app.ui.support.CommonUtil;
import widgets.ActionItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

public class CloudModule extends ModuleBase implements CloudService {
    // Native reader/writer handles, used instead of the plain streams for encrypted files
    private static long readerHandle;
    /**
     * Set in the same step as readerHandle in onDocFileOpen. Both are zeroed together on the
     * plain-file path.
     */
    private static long writerHandle;
    /**
     * Fixed once at class load. The whole directory is deleted after an upload completes (what ==
     * 10) or when a document closes without upload.
     */
    public static final String CLOUD_TMP_DIR = StoragePaths.getFilesPath() + "/Zaltero cloud/.Tmp/";
    /**
     * Non-empty while an authorization request is outstanding. The back key and the what == 7
     * handler both clear it.
     */
    public static String requestId = "";
    private ActionItem uploadButton;
    UIBaseBar topBar;
    private UIThemeImageView searchIcon;
    ToolbarItem moreItem;
    private boolean isLoading;
    ToolbarItem backItem;
    ToolbarItem searchItem;
    private boolean isInitialized;
    private ActionItem downloadButton;
    private boolean encryptPending;
    private FileRecord currentDocument;
    private UIThemeImageView addIcon;
    ActionItem shareButton;
    ToolbarItem selectAllItem;
    private ResultCallback linkCallback;
    ActionItem deleteButton;
    ToolbarItem cancelItem;
    private PopupDialog accountDialog;
    ActionItem renameButton;
    ToolbarItem doneItem;
    private ViewGroup accountListView;
    private ViewGroup accountLoadingView;
    ActionItem moveButton;
    ActionItem syncButton;
    View rootView;
    private ToolbarItem addAccountItem;
    FileBrowserPanel docManager;
    WebView webView;
    private ToolbarItem confirmItem;
    PageLoadClient pageLoadClient;
    SortController morePopup;
    TextView titleView;
    RelativeLayout titleBar;
    UIThemeImageView backIcon;
    private PopupDialog loginDialog;
    private AccountEntry accountEntry;
    private int lastResultCode;
    private ActionItem createFolderButton;
    private FolderSelectDialog folderSelectDialog;
    boolean isSelectMode;
    View emptyHint;
    private PopupDialog accountMenuDialog;
    ProgressView progressView;
    private UIThemeImageView sortIcon;
    private long lastClickTime;
    private SearchBar searchBar;
    String rootTitle;
    ToolbarItem titleItem;
    private IMenuItem saveToCloudItem;
    FmRecyclerFileListAdapter searchAdapter;
    private boolean openedFromShortcut;
    ToolbarItem overflowItem;
    protected CloudAccount currentAccount;
    private RandomAccessFile openPartialFile;
    protected CloudAccount driveAccount;
    private int sourceSize;
    protected CloudAccount pendingAccount;
    private FileOutputStream fileOutputStream;
    UIFileSelectDialog fileSelectDialog;
    private int outputSize;
    MessageDialog warningDialog;
    MessageDialog confirmDialog;
    private TabPanel tabPanel;
    AlertDialog alertDialog;
    private String currentFilePath;
    private String tempSavePath;
    PlaceEntry placeEntry;
    protected ActionItem openButton;
    protected ActionItem moreButton;
    private UIThemeImageView filterIcon;
    private ActionItem copyButton;
    UIBaseBar bottomBar;
    private final long maxFileSize;
    List allItems;
    List filteredItems;
    private final List taskList;
    private List selectedItems;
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
    ArrayList displayItems;
    FileListCallback searchListCallback;
    SearchBar.SearchListener searchListener;
    IUIBaseBarItem.ItemClickListener barItemClickListener;
    FileBrowserPanel.Callback browserCallback;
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
    DocFileHandler docFileHandler;
    private boolean isDocOpen;
    DocEvents.Listener docEventListener;
    ActivityListener activityListener;
    Handler uiHandler;
    private final CloudConfigListener intuneConfigListener;
    private ArrayList uploadQueue;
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
                        && AppController.getInstance().getHomeView().getNavigator().getCurrentPage() != 100
                        && CloudModule.this.docManager.isInSelectMode()) {
                    CloudModule module = CloudModule.this;
                    module.isSelectMode = false;
                    module.updateSelectMode();
                }
            }

            @Override
            public void onToolbarShown(boolean visible) {}

            @Override
            public void onTabChanged(int from, int to) {
                // Returning to tab 2 refreshes the home view.
                if (to == 2) {
                    CloudModule.this.refreshHomeView();
                }
                // This is the negation of being on tab 2 and page 100, so any tab or page change
                // away from there drops select mode.
                if ((AppController.getInstance().getHomeView().getCurrentTab() != 2
                        || AppController.getInstance().getHomeView().getNavigator().getCurrentPage() != 100)
                        && CloudModule.this.docManager.isInSelectMode()) {
                    CloudModule module = CloudModule.this;
                    module.isSelectMode = false;
                    module.updateSelectMode();
                }
            }

            @Override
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
                if (localFileModule != null && localFileModule.isInSelectMode()) {
                    localFileModule.exitSelectMode();
                }
                CloudModule module = CloudModule.this;
                module.openItem((FileRecord) module.displayItems.get(position));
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
            public void onEditorAction(int actionId) {
                // 3 is EditorInfo.IME_ACTION_SEARCH. Other actions and empty queries do nothing.
                if (actionId == 3) {
                    String query = CloudModule.this.searchBar.getText();
                    if (!CommonUtil.isEmpty(query)) {
                        CloudModule.this.showProgress();
                        AppController.getInstance().getToolbar().runInBackground(new Runnable() {
                            @Override
                            public void run() {
                                ArrayList list = new ArrayList<>();
                                CloudAccount account = CloudModule.this.currentAccount;
                                // A nonzero search result only dismisses progress, so the previous
                                // results and hint stay as they were.
                                if (account.provider.search(account, query, null, list) == 0) {
                                    CloudModule.this.setSearchResults(list);
                                    AppController.getInstance().getToolbar().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The empty hint is VISIBLE (0) with no results and
                                            // GONE (8) otherwise.
                                            if (CloudModule.this.displayItems.size() == 0) {
                                                CloudModule.this.emptyHint.setVisibility(0);
                                            } else {
                                                CloudModule.this.emptyHint.setVisibility(8);
                                            }
                                            CloudModule.this.searchAdapter.notifyDataSetChanged();
                                            CloudModule.this.dismissProgress();
                                        }
                                    });
                                    return;
                                }
                                CloudModule.this.dismissProgress();
                            }
                        });
                    }
                }
            }

            @Override
            public void onCancel() {
                CloudModule.this.exitSearch();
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
                            module.syncItems(module.docManager.getSelectedItems());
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
                                module.updateSelectMode();
                                CloudModule.this.shareItems(list);
                            }
                            break;
                        }
                    case 3:
                        {
                            MessageDialog dialog = new MessageDialog(AppController.getInstance().getActivity());
                            dialog.setTitle(R.string.menu_more_confirm);
                            dialog.applyPromptStyle();
                            dialog.getInputView().setVisibility(8);
                            dialog.getPromptView().setVisibility(0);
                            dialog.getPromptView().setText(FmResource.getString(com.zaltero.mobile.pdf.lite.R.string.cloud_delete_tips));
                            dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View clickedView) {
                                    dialog.dismiss();
                                    // The selection is taken when OK is pressed, not when the
                                    // dialog opened.
                                    List selected = CloudModule.this.docManager.getSelectedItems();
                                    CloudModule.this.showProgress();
                                    AppController.getInstance().getToolbar().runInBackground(new Runnable() {
                                        @Override
                                        public void run() {
                                            Message message = new Message();
                                            message.what = 2;
                                            // Kept so the what == 2 handler can log each deleted
                                            // record.
                                            CloudModule.this.selectedItems = selected;
                                            CloudAccount account = CloudModule.this.currentAccount;
                                            // The provider's result code travels in arg1, and the
                                            // handler treats 0 as success.
                                            message.arg1 = account.provider.delete(account, selected);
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
                        CloudModule.this.updateBottomBar();
                        return;
                    case 5:
                    case 13:
                        {
                            CloudModule module = CloudModule.this;
                            // XOR with true flips the flag; 5 and 13 toggle the same mode.
                            module.isSelectMode ^= true;
                            module.updateSelectMode();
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
                            module.morePopup.show(module.moreItem.getContentView());
                            return;
                        }
                    case 8:
                        if (AccessChecker.checkUploadAllowed(true) && AccessChecker.checkNetwork(true)) {
                            FileRecord folder = CloudModule.this.docManager.getCurrentFolder();
                            // encodePath ends with a separator that is dropped for the sync key,
                            // e.g. "/Docs/" gives "/Docs". The root "/" skips the already-synced
                            // check.
                            if (!folder.encodePath.equals("/")) {
                                String encodePath = folder.encodePath;
                                String folderPath = encodePath.substring(0, encodePath.length() - 1);
                                // The sync key is the provider name, a separator and the user
                                // email.
                                if (SyncFolderManager.getInstance()
                                        .isSynced(CloudModule.this.currentAccount.provider.getName() + File.separator
                                                + CloudModule.this.currentAccount.userEmail, folderPath)) {
                                    // An already-synced folder only gets a warning with a single
                                    // OK button. Nothing is synced.
                                    CloudModule.this.warningDialog = new MessageDialog(AppController.getInstance().getActivity());
                                    CloudModule.this.warningDialog.setTitleText(FmResource.getString(com.zaltero.mobile.pdf.lite.R.string.nui_warning));
                                    CloudModule.this.warningDialog.getInputView().setVisibility(8);
                                    CloudModule.this.warningDialog.getPromptView().setVisibility(0);
                                    CloudModule.this.warningDialog.getPromptView()
                                            .setText(FmResource.getString(com.zaltero.mobile.pdf.lite.R.string.sync_synchronized));
                                    CloudModule.this.warningDialog.getOkButton().setEnabled(true);
                                    CloudModule.this.warningDialog.getCancelButton().setVisibility(8);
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
                            CloudModule.this.syncItems(list);
                            return;
                        }
                        break;
                    case 9:
                        CloudModule.this.createNewFolder();
                        return;
                    case 10:
                        if (!AccessChecker.checkUploadAllowed(true)) {
                            break;
                        }
                        CloudModule.this.fileSelectDialog = new UIFileSelectDialog(AppController.getInstance().getActivity(), 1, false, false, new UIFileSelectDialog.SelectCallback() {
                            @Override
                            public boolean accept(FileRecord record) {
                                return true;
                            }

                            @Override
                            public void onSelected(List list) {
                                // An empty or null selection uploads nothing.
                                if (list != null && list.size() != 0 && list.size() > 0) {
                                    CloudModule.this.uploadFiles(list);
                                }
                            }

                            @Override
                            public boolean isSupported(String path) {
                                return FileSupportChecker.isSupported(path);
                            }
                        });
                        CloudModule.this.fileSelectDialog.show();
                        return;
                    case 12:
                        {
                            CloudModule module = CloudModule.this;
                            module.showFolderInfo(module.docManager.getCurrentFolder());
                            return;
                        }
                    case 14:
                    case 15:
                        {
                            CloudModule module = CloudModule.this;
                            module.morePopup.show(module.overflowItem.getContentView());
                            return;
                        }
                    case 16:
                        CloudModule.this.takePhoto();
                        return;
                    default:
                        break;
                }
            }
        };
        browserCallback = new FileBrowserPanel.Callback() {
            @Override
            public boolean canOperate(FileRecord record) {
                // Always true for other providers. For the provider named here, four fixed
                // folders, matched by name and exact parent path, cannot be operated on.
                return !CloudModule.this.currentAccount.provider.getName().equals("Zaltero Drive") || (!record.name.equals("ConnectedPDF")
                        || !record.parent.equals("/")) && (!record.name.equals("Share") || !record.parent.equals("/ConnectedPDF/"))
                        && (!record.name.equals("cDRM") || !record.parent.equals("/ConnectedPDF/"))
                        && (!record.name.equals("Private") || !record.parent.equals("/ConnectedPDF/cDRM/"));
            }

            @Override
            public int getLocalSelectState() {
                LocalFileModule localFileModule = (LocalFileModule) AppController.getInstance().findModule("LocalFile");
                if (localFileModule != null) {
                    return localFileModule.isInSelectMode() ? 1 : 0;
                }
                return 0;
            }

            @Override
            public void onItemClick(FileRecord record) {
                CloudModule.this.openItem(record);
            }

            @Override
            public boolean isSynced(FileRecord record) {
                String folderPath;
                // Same key rule as the sync button. The root maps to an empty folder path, and
                // other paths lose their trailing separator.
                if (!record.encodePath.equals("/")) {
                    String encodePath = record.encodePath;
                    folderPath = encodePath.substring(0, encodePath.length() - 1);
                } else {
                    folderPath = "";
                }
                return SyncFolderManager.getInstance().isSynced(CloudModule.this.currentAccount.provider.getName() + File.separator + CloudModule.this.currentAccount.userEmail, folderPath);
            }

            @Override
            public void onSelectionChanged(int selectedFolders, int selectedFiles, int folderTotal, int fileTotal) {
                CloudModule.this.updateSelectedCount(selectedFolders + selectedFiles);
                CloudModule.this.updateSelectionState(selectedFolders, selectedFiles, fileTotal);
                CloudModule.this.updateBottomBar();
            }

            @Override
            public void onLoadFinished() {
                CloudModule.this.onFolderLoaded();
            }

            @Override
            public void onPathChanged(FileRecord folder) {
                AppLog.debug("CloudTrace",
                        String.format("OnPathChanged: \nparentEncodePath:  %s \nencodePath:  %s\nID:  %s \nparent:  %s \n path  %s \n name:  %s",
                        folder.parentEncodePath, folder.encodePath, folder.id, folder.parent, folder.path, folder.name));
                // A folder with neither a path nor a parent path is ignored, leaving the title and
                // actions unchanged.
                if (CommonUtil.isEmpty(folder.path) && CommonUtil.isEmpty(folder.parentEncodePath)) {
                    return;
                }
                // At the root the title falls back to rootTitle. On a pad the back icon is hidden
                // and the spacer shown instead.
                if (folder.path.equals("/")) {
                    if (DisplayUtil.isPad()) {
                        CloudModule.this.backIcon.setVisibility(8);
                        CloudModule.this.titleBar.findViewById(R.id.files_title_space1).setVisibility(0);
                    }
                    CloudModule module = CloudModule.this;
                    module.titleView.setText(module.rootTitle);
                    CloudModule module1 = CloudModule.this;
                    module1.titleItem.setText(module1.rootTitle);
                } else {
                    if (DisplayUtil.isPad()) {
                        CloudModule.this.backIcon.setVisibility(0);
                        CloudModule.this.titleBar.findViewById(R.id.files_title_space1).setVisibility(8);
                    }
                    // The same four fixed folders protected by canOpoperate get fixed display
                    // titles in place of their raw names.
                    if (CloudModule.this.currentAccount.provider.getName().equals("Zaltero Drive")) {
                        String title = folder.name;
                        if (title.equals("ConnectedPDF") && folder.parent.equals("/")) {
                            title = "\u4e92\u8054PDF";
                        } else if (folder.name.equals("Share") && folder.parent.equals("/ConnectedPDF/")) {
                            title = "\u5206\u4eab\u7684\u6587\u6863";
                        } else if (folder.name.equals("cDRM") && folder.parent.equals("/ConnectedPDF/")) {
                            title = "\u53d7\u4fdd\u62a4\u6587\u6863";
                        } else if (folder.name.equals("Private") && folder.parent.equals("/ConnectedPDF/cDRM/")) {
                            title = "\u79c1\u6709";
                        }
                        CloudModule.this.titleView.setText(title);
                        CloudModule.this.titleItem.setText(title);
                    } else {
                        CloudModule.this.titleView.setText(folder.name);
                        CloudModule.this.titleItem.setText(folder.name);
                    }
                }
                CloudModule.this.updateFolderActions(folder);
                // Posted so the path bar updates after the current callback returns.
                AppController.getInstance().getToolbar().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        CloudModule.this.updatePathBar(folder);
                    }
                });
            }

            @Override
            public void onLoadStart() {
                // While the account dialog is open, loading swaps its list for the loading view
                // and disables confirm.
                if (CloudModule.this.accountDialog != null && CloudModule.this.accountDialog.isShowing()) {
                    CloudModule.this.accountLoadingView.setVisibility(0);
                    CloudModule.this.accountListView.setVisibility(8);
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
        docFileHandler = new DocFileHandler() {
            @Override
            public void onDocFileClosed(ReadManager.DocHandle doc, ReadManager.DocHandle newDoc, ResultCallback callback) {
                try {
                    AppLog.debug("CloudTrace", "CloudModule handleSaveOp");
                    String saveBackPath = AppController.getInstance().getPreferences().getString2("rms_cloud_save_back", "path", "");
                    // The upload path runs only when something may need to go back to the cloud:
                    // the temp file has content, the reader wants an auto-save after close, or a
                    // save-back path is stored. Otherwise the cleanup below runs.
                    if (FileUtils2.getFileSize(CloudModule.this.tempSavePath) > 0L
                            || AppController.getInstance().getReader().getUIExtensionsManager().getDocumentManager().needAutoSaveAfterDocClose() || !CommonUtil.isEmpty(saveBackPath)) {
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
            public void onDocFileOpen(String path, BlockDataSource source, ResultCallback callback) {
                CloudModule.this.showProgress();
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
                                CloudModule.this.downloadFile(path);
                                if (CloudModule.this.lastResultCode != 0) {
                                    if (CloudModule.this.lastResultCode == 55) {
                                        CloudModule.this.errorMessage = FmResource.getString(R.string.file_not_exist);
                                    } else if (CloudModule.this.lastResultCode == 2) {
                                        CloudModule.this.errorMessage = FmResource.getString(R.string.rv_unknown_error);
                                    } else {
                                        CloudModule.this.errorMessage = String.format(FmResource.getString(com.zaltero.mobile.pdf.lite.R.string.nui_download_failed),
                                                FileUtils2.getFileName(path));
                                    }
                                    CloudModule.this.dismissProgress();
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
                                CloudModule.readerHandle = FmNativeUtil.f(AppEnv.getAppContext(), path);
                                File file = new File(CloudModule.this.tempSavePath);
                                try {
                                    file.createNewFile();
                                    CloudModule.writerHandle = FmNativeUtil.g(AppEnv.getAppContext(), CloudModule.this.tempSavePath);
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
                        CloudModule.this.dismissProgress();
                        callback.onResult(CloudModule.this.lastResultCode == 0 ? true : opened, CloudModule.this.readSource, CloudModule.this.writeTarget,
                                CloudModule.this.errorMessage);
                    }
                });
            }

            @Override
            public boolean canOpen(String path, BlockDataSource source) {
                CloudModule.this.lastResultCode = 0;
                CloudModule.this.errorMessage = "";
                CloudModule.this.openHandled = false;
                return CloudModule.isCloudFile(path);
            }
        };
        isDocOpen = false;
        docEventListener = new DocEvents.Listener() {
            @Override
            public void onDocClosed(PDFDoc doc, int errCode) {
                CloudModule.this.isDocOpen = false;
                CloudModule.this.onDocClosedCleanup();
                CloudModule module = CloudModule.this;
                if (module.webView != null) {
                    module.reloadWebView();
                }
            }

            @Override
            public void onDocOpened(PDFDoc doc, int errCode) {
                // A document opening closes every dialog this module may have left showing.
                CloudModule.this.isDocOpen = true;
                if (CloudModule.this.loginDialog != null && CloudModule.this.loginDialog.isShowing()) {
                    CloudModule.this.loginDialog.closeDialog();
                }
                if (CloudModule.this.folderSelectDialog != null && CloudModule.this.folderSelectDialog.isShowing()) {
                    CloudModule.this.folderSelectDialog.dismiss();
                }
                PopupDialog selectDialog = CloudModule.this.fileSelectDialog;
                if (selectDialog != null && selectDialog.isShowing()) {
                    CloudModule.this.fileSelectDialog.dismiss();
                }
                MessageDialog warning = CloudModule.this.warningDialog;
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
                IMenuView menuView = AppController.getInstance().getReader().getUIExtensionsManager().getMenuViewManager().getMenuPresenter(3).getMenuView();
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
                CloudModule.this.saveToCloudItem.setVisible(!CloudModule.isCloudFile(AppController.getInstance().getReader().getCurrentDoc().getFilePath()));
                CloudModule.this.saveToCloudItem.setOnMenuItemClickListener(new IMenuItem.OnMenuItemClickListener() {
                    @Override
                    public void onClick(IMenuItem clickedItem) {
                        if (!AccessChecker.checkUploadAllowed(true)) {
                            return;
                        }
                        MoreMenuModule moreMenuModule = (MoreMenuModule) AppController.getInstance().getReader().getUIExtensionsManager()
                                .getModuleByName("More Menu Module");
                        if (moreMenuModule != null) {
                            MoreMenuView moreMenuView = moreMenuModule.getView();
                            if (moreMenuView != null) {
                                moreMenuView.hide();
                            }
                        }
                        AppController.getInstance().getReader().getUIExtensionsManager().setCurrentToolHandler(null);
                        // Without an access token, the user logs in first. A failed login uploads
                        // nothing.
                        if (CommonUtil.isEmpty(AppZalteroAccount.getInstance().getAccessToken())) {
                            AppZalteroAccount.getInstance().login(AppController.getInstance().getActivity(), new AsyncCallback() {
                                public void handleResult(boolean loggedIn, Void first, Void second, Void third) {
                                    if (loggedIn) {
                                        // A modified document is saved before upload, and the
                                        // upload proceeds whatever the save reports.
                                        if (AppController.getInstance().getReader().getUIExtensionsManager().getDocumentManager().isDocModified()) {
                                            PdfDocumentUtil.save(AppController.getInstance().getReader().getCurrentDoc(), true, new ResultCallback() {
                                                public void handleResult(boolean saved, Void first, Void second, Void third) {
                                                    CloudModule.this.saveToCloud(AppController.getInstance().getReader().getCurrentDoc().getFilePath());
                                                }

                                                @Override
                                                public void onResult(boolean saved, Object first, Object second, Object third) {
                                                    handleResult(saved, (Void) first, (Void) second, (Void) third);
                                                }
                                            });
                                            return;
                                        }
                                        CloudModule.this.saveToCloud(AppController.getInstance().getReader().getCurrentDoc().getFilePath());
                                    }
                                }

                                @Override
                                public void onResult(boolean loggedIn, Object first, Object second, Object third) {
                                    handleResult(loggedIn, (Void) first, (Void) second, (Void) third);
                                }
                            });
                            return;
                        }
                        if (AppController.getInstance().getReader().getUIExtensionsManager().getDocumentManager().isDocModified()) {
                            PdfDocumentUtil.save(AppController.getInstance().getReader().getCurrentDoc(), true, new ResultCallback() {
                                public void handleResult(boolean saved, Void first, Void second, Void third) {
                                    CloudModule.this.saveToCloud(AppController.getInstance().getReader().getCurrentDoc().getFilePath());
                                }

                                @Override
                                public void onResult(boolean saved, Object first, Object second, Object third) {
                                    handleResult(saved, (Void) first, (Void) second, (Void) third);
                                }
                            });
                            return;
                        }
                        CloudModule.this.saveToCloud(AppController.getInstance().getReader().getCurrentDoc().getFilePath());
                    }
                });
                // The status bar is shown only for cloud documents of this provider. Shared
                // documents are editable unless read-only for the current user id; unshared
                // read-only documents get a non-editable bar.
                if (CloudModule.isCloudFile(AppController.getInstance().getReader().getCurrentDoc().getFilePath())) {
                    CloudAccount account = CloudModule.this.currentAccount;
                    if (account != null && account.provider.getName().equals("Zaltero Cloud Documents")) {
                        if (CloudModule.this.currentDocument.isShared) {
                            boolean editable = !CloudModule.this.currentDocument.isReadOnlyFor(AppZalteroAccount.getInstance().getUserId());
                            CloudModule module = CloudModule.this;
                            CloudAccount activeAccount = module.currentAccount;
                            module.showDocStatusBar(editable, activeAccount.provider.getShareInfo(activeAccount, module.currentDocument));
                            return;
                        }
                        if (CloudModule.this.currentDocument.isReadOnly()) {
                            CloudModule module = CloudModule.this;
                            CloudAccount activeAccount = module.currentAccount;
                            module.showDocStatusBar(false, activeAccount.provider.getShareInfo(activeAccount, module.currentDocument));
                        }
                    }
                }
            }

            @Override
            public void onDocWillClose(PDFDoc doc) {
                // Undoes any edit restriction set in onDocWillOpen once a cloud document was
                // tracked.
                if (CloudModule.this.currentDocument != null) {
                    AppController.getInstance().getReader().getUIExtensionsManager().enableModification(true);
                }
            }

            @Override
            public void onDocWillOpen() {
                if (CloudModule.isCloudFile(AppController.getInstance().getReader().getCurrentDoc().getFilePath())) {
                    CloudAccount account = CloudModule.this.currentAccount;
                    if (account != null && account.provider.getName().equals("Zaltero Cloud Documents")) {
                        if (CloudModule.this.currentDocument.isShared) {
                            boolean editable = !CloudModule.this.currentDocument.isReadOnlyFor(AppZalteroAccount.getInstance().getUserId());
                            AppController.getInstance().getReader().getUIExtensionsManager().enableModification(editable);
                            return;
                        }
                        if (CloudModule.this.currentDocument.isReadOnly()) {
                            AppController.getInstance().getReader().getUIExtensionsManager().enableModification(false);
                        }
                    }
                }
            }
        };
        activityListener = new ActivityListener() {
            @Override
            public void onActivityCreated(Activity activity) {}

            @Override
            public void onConfigurationChanged(Activity activity, Configuration configuration) {}

            @Override
            public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {}

            @Override
            public boolean onKeyDown(Activity activity, int keyCode, KeyEvent event) {
                // 4 is KeyEvent.KEYCODE_BACK. Other keys are not consumed.
                if (keyCode != 4) {
                    return false;
                }
                if (AppController.getInstance().getHomeView().getCurrentTab() != 2) {
                    return false;
                }
                // The previous check already ensures tab 2, so this only tests the page.
                if (AppController.getInstance().getHomeView().getCurrentTab() == 2 && AppController.getInstance().getHomeView().getNavigator().getCurrentPage() != 100) {
                    return false;
                }
                // Back handling order is: leave search, cancel a pending authorization, leave a
                // shortcut-opened view, leave select mode, leave the root folder, otherwise let
                // docManager go up a level.
                CloudModule.this.exitSearch();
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
                    AppController.getInstance().getHomeView().getNavigator().setCurrentPage(-1);
                    ((CloudTabView) AppController.getInstance().getHomeView().getTabAt(2)).setPanel(null);
                    CloudModule.this.refreshHomeView();
                    return true;
                }
                CloudModule module = CloudModule.this;
                if (module.isSelectMode) {
                    module.isSelectMode = false;
                    module.updateSelectMode();
                    return true;
                }
                if (module.docManager.getCurrentPath().equals("/")) {
                    AppController.getInstance().getHomeView().getNavigator().setCurrentPage(-1);
                    ((CloudTabView) AppController.getInstance().getHomeView().getTabAt(2)).setPanel(null);
                    CloudModule.this.refreshHomeView();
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
                            List obj = (List) message.obj;
                            // For this provider, only driveAccount is refreshed from the signed-in
                            // account. The account list and sidebar are not rebuilt.
                            if (((String) obj.get(0)).equals("Zaltero Drive")) {
                                CloudModule.this.toggleLoginMenu(true);
                                CloudModule module = CloudModule.this;
                                module.driveAccount.provider = module.getProvider((String) obj.get(0));
                                CloudModule.this.driveAccount.accessToken = AppZalteroAccount.getInstance().getAccessToken();
                                CloudModule.this.driveAccount.userEmail = AppZalteroAccount.getInstance().getUserEmail();
                                CloudModule.this.driveAccount.userName = AppZalteroAccount.getInstance().getUserName();
                                CloudModule.this.dismissProgress();
                                CloudModule.this.refreshIfPending();
                                return;
                            }
                            CloudModule.this.refreshLayout();
                            if (CloudModule.this.accountDialog != null && CloudModule.this.accountDialog.isShowing()) {
                                CloudModule.this.buildItemList();
                            }
                            CloudModule.this.rebuildSidebar();
                            CloudModule.this.selectAccount((String) obj.get(0), (String) obj.get(1));
                            CloudModule.this.dismissProgress();
                            // With only two entries the account's root is opened. Otherwise the
                            // third entry is opened as a document.
                            if (obj.size() < 3) {
                                CloudModule.this.openRoot();
                                return;
                            }
                            AppController.getInstance().getReader().openDocument((String) obj.get(2));
                            return;
                        }
                        // This one result code gets its own permission-denied toast. Any other
                        // nonzero code shows the generic failure.
                        if (result == 33619968) {
                            CloudModule.this.dismissProgress();
                            AppController.getInstance().getResources();
                            ToastUtil.show(com.zaltero.mobile.pdf.lite.R.string.intune_permisson_deny_prompt);
                            return;
                        }
                        CloudModule.this.dismissProgress();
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
                                    String name = CloudModule.this.currentAccount.provider.getName();
                                    CloudModule.this.openCloudFile(name);
                                } else {
                                    AppController.getInstance().getResources();
                                    ToastUtil.show(AppController.getInstance().getContext()
                                            .getString(com.zaltero.mobile.pdf.lite.R.string.cloud_refreshfailed));
                                }
                                CloudModule.this.isLoading = false;
                                CloudModule.this.dismissProgress();
                                return;
                            }
                        // Delete result. Select mode is left whether or not the delete succeeded.
                        // selectedItems is logged per record and cleared only on success.
                        case 2:
                            {
                                CloudModule module = CloudModule.this;
                                if (module.isSelectMode) {
                                    module.isSelectMode = false;
                                    module.updateSelectMode();
                                }
                                if (message.arg1 == 0) {
                                    if (CloudModule.this.currentAccount.provider.getName().equals("Zaltero Cloud Documents")) {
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
                                CloudModule.this.dismissProgress();
                                return;
                            }
                        // Rename result. obj holds two strings passed to onFileRenamed, along with
                        // whether arg2 equals 7.
                        case 3:
                            {
                                CloudModule.this.dismissProgress();
                                if (message.arg1 == 0) {
                                    AppController.getInstance().getResources();
                                    ToastUtil.show(AppController.getInstance().getContext()
                                            .getString(com.zaltero.mobile.pdf.lite.R.string.cloud_renamesuccess));
                                    CloudModule.this.docManager.refresh(true);
                                    List obj = (List) message.obj;
                                    AppController.getInstance().getEventMgr().onFileRenamed(message.arg2 == 7, (String) obj.get(0), (String) obj.get(1));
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
                                    CloudModule.this.shareDocumentLink(1, (String) ((List) message.obj).get(0),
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
                                    CloudModule.this.shareDocumentLink(2, (String) message.obj, "");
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
                            CloudModule.this.dismissProgress();
                            return;
                        // Upload-after-close finished. Encryption state and temp files are dropped
                        // first. The native reader is then released, and the callback stored by
                        // onDocFileClosed is answered with arg1 == 0 as its result.
                        case 10:
                            {
                                CloudModule.this.dismissProgress();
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
                                String obj = (String) message.obj;
                                if (CloudModule.this.canOpenInReader(FileUtils2.getFileName(obj))) {
                                    AppController.getInstance().getReader().openDocument(obj);
                                } else {
                                    FileOpenHelper.openFile(AppController.getInstance().getActivity(), obj);
                                }
                            }
                            CloudModule.this.dismissProgress();
                            if (CloudModule.this.currentAccount.provider.getName().equals("Zaltero Cloud Documents")) {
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
                CloudModule.this.handleSyncMessage(message.arg1);
            }
        };
        intuneConfigListener = new CloudConfigListener() {
            @Override
            public void onConfigChanged(IntuneCloudConfigKey[] keys) {
                CloudModule.this.applyIntuneConfig(keys);
            }
        };
        // Starts with capacity 0.
        uploadQueue = new ArrayList<>(0);
        downloadQueue = new ArrayList<>();
        reduceSuffix = "_reduce";
        recentItems = new ArrayList<>();
    }
}
