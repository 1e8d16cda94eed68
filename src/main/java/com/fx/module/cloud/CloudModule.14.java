package com.fx.module.cloud;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltero.mobile.pdf.lite.R;
import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.pdf.PDFDoc;
import com.zaltero.sdk.pdf.objects.PDFDictionary;
import com.zaltero.sdk.pdf.objects.PDFObject;
import com.zaltero.sdk.pdf.objects.PDFStream;
import com.fx.app.event.ActivityListener;
import com.fx.app.event.CloudConfigListener;
import com.fx.app.event.DocEventListener2;
import com.fx.app.event.StatusListener;
import com.fx.app.event.ZoomListener;
import com.fx.app.ui.ToolbarItem;
import com.fx.data.FmParams;
import com.fx.data.ResultCallback;
import com.fx.iab.AppSku;
import com.fx.module.account.AppZalteroAccount;
import com.fx.uicontrol.theme.UIThemeImageView;
import com.fx.uicontrol.toolbar.IUIBaseBar;
import com.fx.uicontrol.toolbar.UIBaseBar;
import com.fx.util.res.FmResource;
import app.files.FileRecord;
import app.fileselect.SyncFolderSelectDialog;
import app.fileselect.UIFileSelectDialog2;
import app.convert2.ConvertCreateView;
import app.dispatch.ActionHandler;
import app.dispatch2.Handler2;
import app.file.FileUtils2;
import app.file.StoragePaths;
import app.menu.IndentedMenuItem;
import app.module.AppController;
import app.module.AppModule;
import taskinfo.TaskActions;
import ui.DisplayUtil;
import theme.ThemeUtil2;
import dialog.BaseDialog;
import billing.BillingHelper;
import callback.BooleanCallback;
import toolbar.DefaultToolbar;
import dialog.InputDialog;
import dialog.ProgressDialogs;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

public class CloudModule extends AppModule.ModuleBase implements CloudService {
  ActivityListener dmsListener;
  private final CloudConfigListener shareEventListener;
  public static final String CLOUD_ROOT_PATH =
          Environment.getExternalStorageDirectory() + File.separator + "Zaltero/Zaltero cloud/";
  /**
   * Lives under the app files path, unlike CLOUD_ROOT_PATH, which is on external storage.
   */
  public static final String CLOUD_TMP_DIR = StoragePaths.getFilesPath() + "/Zaltero cloud/.Tmp/";
  public String cloudDocsTitle;
  public static String HAS_NEW_TASK_KEY = "havenewtask";
  List accountList;
  ProgressDialog progressDialog3;
  List accounts;
  InputDialog inputDialog;
  InputDialog cloudService;
  private ArrayList completedTasks;
  Activity activity;
  private UIThemeImageView iconView;
  com.fx.uicontrol.toolbar.ToolbarItem searchButton;
  com.fx.uicontrol.toolbar.ToolbarItem shareButton;
  com.fx.uicontrol.toolbar.ToolbarItem cloudToolbarItem;
  private ToolbarItem listener1;
  private ToolbarItem listener2;
  private ToolbarItem listener3;
  private ToolbarItem listener4;
  private ToolbarItem listener5;
  private ToolbarItem listener6;
  private ToolbarItem listener7;
  private ToolbarItem listener8;
  private ToolbarItem listener9;
  private ToolbarItem listener10;
  private ToolbarItem listener11;
  private ToolbarItem listener12;
  private ToolbarItem listener13;
  private View shareView;
  private boolean fullScreenMode;
  UIBaseBar toolBar;
  ConvertCreateView dataStore;
  private View taskListView;
  private RelativeLayout tasksPanel;
  private RelativeLayout downloadPanel;
  private TextView emptyText;
  private BaseDialog taskDialog;
  private LinearLayout uploadContainer;
  List downloadItems;
  private DefaultToolbar addConnectionBar;
  View dialogContent;
  private BaseDialog addConnectionDialog;
  private com.fx.uicontrol.toolbar.ToolbarItem addConnectionBackButton;
  AlertDialog alertDialog;
  private com.fx.uicontrol.toolbar.ToolbarItem cancelButton;
  private LinearLayout downloadContainer;
  private IndentedMenuItem addPlaceItem;
  private long lastUpdateTime;
  /**
   * Static, so these flags are shared by every instance of the module and cleared by showTaskList.
   */
  private static ArrayList pendingFlags = new ArrayList();
  private SyncFolderSelectDialog accountSession;
  protected IndentedMenuItem deleteMenuItem;
  Handler2 networkListener;
  private ZoomListener eventListener;
  private List selectedItems;
  private final List childItems;
  protected CloudState accountSession2;
  protected CloudState backupState;
  protected CloudState currentAccount;
  TaskQueue taskQueue;
  ToolbarItem.ToolbarItemState selectedItem;
  String currentPath;
  List completedTasks2;
  DocEventListener2.DocEventAdapter appEventListener;
  UIFileSelectDialog2 bottomBarTheme;
  boolean dirty;
  private final long createdTime;
  private final int pollIntervalMs;
  private final int batchSize;
  private final int maxRetry;

  class TaskQueue {
    private final LinkedBlockingQueue queue = new LinkedBlockingQueue();
    private volatile boolean running = false;

    public void enqueue(Runnable task) {
      queue.offer(task);
    }

    public void start2() {
      running = true;
      // A single worker thread runs queued tasks one at a time, in the order they were offered.
      // The running flag is checked only between tasks, so a thread blocked in take() keeps
      // waiting after stop() until one more task arrives.
      new Thread(() -> {
        while (running) {
          try {
            Runnable task = (Runnable) queue.take();
            task.run();
          } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
          }
        }
      }).start();
    }

    /**
     * This only clears the flag. It neither interrupts the worker nor drains tasks still in the
     * queue.
     */
    public void stop() {
      running = false;
    }
  }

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
              BillingHelper.startPurchase(AppController.getInstance().getActivity(), AppSku.ZALTERO_SUBSCRIBE_MOBILE, 0, new BooleanCallback() {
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

  void runTaskWithProgress(ToolbarItem.ToolbarItemState state, int action) {
    // The progress dialog is requested before the action is handed to the background runner.
    showProgressDialog();
    AppController.getInstance().getToolbar().runInBackground(new ItemActionTask(this, action, state));
  }

  void showTaskDialog(boolean isFullScreenMode) {
    fullScreenMode = isFullScreenMode;
    addConnectionDialog = new BaseDialog((activity == null ? AppController.getInstance().getActivity() : activity));
    addConnectionDialog.setButton(0L);
    addConnectionDialog.setCanceledOnTouchOutside(false);
    addConnectionDialog.setContentView(dialogContent);
    addConnectionDialog.setTitleBarView(addConnectionBar.getContentView());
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
    // accounts.
    childItems.remove(provider);
    completedTasks2.remove(provider);
    return accounts.remove(provider);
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
    // The three states are created before the listeners are registered and before findFile,
    // because the handlers below dereference accountSession2.
    currentAccount = new CloudState();
    backupState = new CloudState();
    accountSession2 = new CloudState();
    refreshAccounts();

    AppController.getInstance().getEventMgr().addDocEventListener(appEventListener);
    AppController.getInstance().getEventMgr().addActivityResultListener(dmsListener);
    AppController.getInstance().getEventMgr().addIntunePolicyListener(shareEventListener);

    // The default session is bound to the Zaltero Cloud Documents provider. Its fields come from the
    // signed-in account.
    accountSession2.document = findFile("Zaltero Cloud Documents");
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
        AppController.getInstance().getHomeView().getMenu().setPaidMark(26, !isOnline);
        AppController.getInstance().getHomeView().getMenu().setPaidMark(28, !isOnline);
        shareView.findViewById(R.id.nui_share_others_icon_paid).setVisibility(isOnline ? View.GONE : View.VISIBLE);
        shareView.findViewById(R.id.nui_share_getlink_icon_paid).setVisibility(isOnline ? View.GONE : View.VISIBLE);
      }
    });
    rebuildSidebar();
    refreshRootItems();
    initUploadDialog();
    registerActions();

    AppController.getInstance().getFileStore().addListener(networkListener, 0);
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
    resetTaskState();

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
    taskDialog.setFullScreenWithStatusBar();
    UIBaseBar titleBar = new UIBaseBar(AppController.getInstance().getContext());
    final com.fx.uicontrol.toolbar.ToolbarItem backButton = new com.fx.uicontrol.toolbar.ToolbarItem(AppController.getInstance().getContext());
    backButton.setSubtitle(FmResource.getString(R.string.fx_string_close));
    backButton.setTextSize(DisplayUtil.px2sp(FmResource.getDimension(R.dimen.ui_text_size_body_15sp)));
    backButton.setTextResId(R.attr.theme_color_primary_text);
    titleBar.insertItem(backButton, IUIBaseBar.ItemPosition.Position_LT);
    titleBar.setTitleAndSize(FmResource.getString("", R.string.fm_menu_tasklist), DisplayUtil.px2sp(FmResource.getDimension(R.dimen.ui_text_size_title_16sp)), R.attr.theme_color_text_t4_text);
    titleBar.setStartMargin(FmResource.getDimensionPixelSize(R.dimen.ui_list_margin_16));

    taskDialog.setTitleBarView(titleBar.getContentView());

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
    updateAccountList(provider);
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
    if (doc.isEmpty()) {
      return false;
    }

    try {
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
    initAddPlaceItem2();
    AppController.getInstance().getEventMgr().addViewportListener(eventListener);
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
  public CloudProvider findFile(String provider) {
    String key = provider;
    // OneDrive Business has no account entry of its own; it resolves to the "OneDrive" account.
    // Returns the first name match, or null if there is none.
    if (provider.equals("OneDrive Business")) {
      key = "OneDrive";
    }
    for (CloudProvider account : (List<CloudProvider>) accounts) {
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
    String str = "";
    try {
      // Default layout: CLOUD_TMP_DIR + provider + "/" + ownerId + path. For example, provider
      // "Dropbox", ownerId "u1" and path "/a/b.pdf" give CLOUD_TMP_DIR + "Dropbox/u1/a/b.pdf". If
      // this throws, the result stays "" unless a provider branch below overwrites it.
      str = CLOUD_TMP_DIR + currentAccount.document.getName() + "/" + currentAccount.ownerId + fileInfo.path;
    } catch (Exception e) {

    }
    // OneDrive, OneDrive Business and Zaltero Cloud Documents key local copies by preview and folder
    // instead of path. Google Drive and Box append label directly after ownerId with no separator,
    // e.g. "u1" + "/x" + "/" + folder.
    if (currentAccount.document.getName().equals("OneDrive") ||
            currentAccount.document.getName().equals("OneDrive Business") ||
    currentAccount.document.getName().equals("Zaltero Cloud Documents")) {
      str = CLOUD_TMP_DIR + currentAccount.document.getName() + "/" + currentAccount.ownerId + "/" + fileInfo.preview + "/" + fileInfo.folder;
    } else if (currentAccount.document.getName().equals("Google Drive") || currentAccount.document.getName().equals("Box")) {
      str = CLOUD_TMP_DIR + currentAccount.document.getName() + "/" + currentAccount.ownerId + fileInfo.label + "/" + fileInfo.folder;
    }
    return str;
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
    AppController.getInstance().getEventMgr().removeActivityResultListener(dmsListener);
    AppController.getInstance().getFileStore().removeListener(networkListener);
    AppController.getInstance().getEventMgr().removeDocEventListener(appEventListener);
    AppController.getInstance().getEventMgr().addViewportListener(eventListener);
    taskQueue.stop();
    return true;
  }
}
