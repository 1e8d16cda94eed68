package com.fx.module.cloud;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltero.mobile.pdf.lite.R;
import com.zaltero.sdk.pdf.PDFDoc;
import com.zaltero.uiextensions.controls.menu.IMenuItem;
import com.fx.app.event.ZoomListener;
import com.fx.app.ui.AppActivity;
import com.fx.app.ui.FileSelectionCallback;
import com.fx.data.FmParams;
import com.fx.data.ResultCallback;
import com.fx.data.ResultHandlerBase;
import com.fx.module.account.AppZalteroAccount;
import com.fx.uicontrol.popup.UIPopupFragment;
import com.fx.uicontrol.progress.UICircleProgressBar;
import com.fx.uicontrol.theme.UIThemeImageView;
import com.fx.uicontrol.toolbar.UIBaseBar;
import com.fx.util.res.FmResource;
import com.microsoft.intune.mam.client.content.MAMClipboard;

import app.module.AppController;
import app.module.AppModule;
import app.file.FileUtils2;
import app.file.StoragePaths;
import app.localfiles.LocalFileModule;
import app.files.FileBrowserPanel;
import app.files.FileRecord;
import app.menu.IndentedMenuItem;
import app.menu.ItemClickListener;
import app.menu.MenuItem2;
import app.convert2.ConvertController;
import app.convert2.ConvertCreateView;
import dialog.BaseDialog;
import app.log.AppLog;
import app.pdf.PdfDocumentUtil;
import app.share2.ShareHelper;
import theme.ThemeUtil2;
import app.intune.IntunePolicy;
import app.cloudpanel.CloudPanel;
import app.cloudlist.CloudListView;
import app.rx.functions.ActionConsumer;
import app.rx.disposables.DisposableBag;
import app.rx.schedulers.ThreadSchedulers;
import app.rx.mainthread.UiScheduler;
import analytics.Analytics;
import toast.ToastUtil;
import ui.DisplayUtil;
import app.ui.support.CommonUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class CloudModule extends AppModule.ModuleBase implements CloudService
{
    /**
     * This is static, so the state is shared across instances. It starts at -1, and removeAccount
     * sets it to 1.
     */
    public static int downloadTaskState = -1;
    public static String requestId = "";
    /**
     * These task lists are static and shared by all instances. removeAccount indexes pendingFlags
     * and pendingItems in step with taskList.
     */
    private static ArrayList taskList = new ArrayList<>();
    private static ArrayList pendingFlags = new ArrayList<>();
    private IndentedMenuItem cloudMenuItem;
    private UIThemeImageView driveArrow;
    private boolean isLoading;
    private boolean fullScreenMode;
    private UIThemeImageView cloudIcon;
    IndentedMenuItem addPlaceItem;
    private View contentView;
    IndentedMenuItem addPlaceMenuItem;
    FileBrowserPanel fileBrowser;
    private boolean useMamPolicy;
    UIPopupFragment popupFragment;
    BaseDialog reduceDialog;
    private ConvertController convertController;
    String reducedFilePath;
    boolean encryptPending;
    private BaseDialog cloudDialog;
    CloudPanel cloudPanel;
    private View shareView;
    private long totalUsage;
    private IMenuItem menuItem;
    protected CloudState currentAccount;
    protected CloudState accountSession2;
    protected CloudState backupState;
    ConvertCreateView dataStore;
    CloudListView cloudListView;
    AlertDialog alertDialog;
    SyncTask syncTask;
    protected IndentedMenuItem addMenuItem;
    protected IndentedMenuItem deleteMenuItem;
    protected IndentedMenuItem cloudDocsRow;
    UIBaseBar toolBar;
    ProgressDialog progressDialog3;
    private final long createdTime;
    List fileItems;
    List selectedItems;
    private final List accountList;
    private final int maxCount;
    private ZoomListener eventListener;
    List fileList;
    private final int viewMode;
    private final int filterMode;
    private final int errorCode;
    private final int pageSize;
    private boolean isInitialized;
    List accounts;
    List serverList;
    public String cloudDocsTitle;
    private ResultCallback resultCallback;
    private boolean silentLoad;
    Handler uiHandler;
    private ArrayList pendingItems;

    /**
     * result is 0 on success. The items are the list that was passed in.
     */
    public interface CloudTransferCallback {
        void onResult2(int result, List items);
    }

    // shareType 1: send the link by e-mail, 2: copy the link to the clipboard
    void shareLink(int shareType, String link, String fileName) {
        if (shareType == 1) {
            String subject = currentAccount.accountName + " share.";
            String body = "Hi, Here's a link to \"" + fileName + "\" in my " + currentAccount.drive.getDisplayName() + ":" + link;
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
        initActions();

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
                    if (!TextUtils.isEmpty(record.serverName)) {
                        // The cache path is the cache dir, then the server name, then the record
                        // path. For example, "Zaltero Drive" with "/d/a.pdf" gives "<cache>/Zaltero
                        // Drive/d/a.pdf". An old copy is removed first, so only a fresh download
                        // is ever used.
                        String localPath = StoragePaths.getCachePath() + "/" + record.serverName + record.path;
                        File file = new File(localPath);
                        if (file.exists()) {
                            file.delete();
                        }
                        // If several accounts share the server name, the last match wins. The two
                        // named servers always use their dedicated sessions instead.
                        CloudState account = null;
                        for (int j = 0; j < accounts.size(); j++) {
                            if (((CloudState) accounts.get(j)).drive.getName().equals(record.serverName)) {
                                account = (CloudState) accounts.get(j);
                            }
                        }
                        if (record.serverName.equals("Zaltero Drive")) {
                            account = accountSession2;
                        } else if (record.serverName.equals("Zaltero Cloud Documents")) {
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
                        result = account.drive.downloadFile(AppController.getInstance().getActivity(), account, record, localPath, 0);
                        if (result != 0) {
                            // remove what was already fetched before reporting the failure
                            for (int j = 0; j < localFiles.size(); j++) {
                                FileRecord item = (FileRecord) localFiles.get(j);
                                if (item.serverName != null) {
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
                        if (item.serverName != null) {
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
                    map.put("extraInformation.modifiedtime", CommonUtil.formatTime(createTime));
                    event = "CloudDocuments_update";
                    break;
                }
                case "Upload": {
                    map.put("extraInformation.createtime", CommonUtil.formatTime(createTime));
                    event = "CloudDocuments_upload";
                    break;
                }
                case "Replace": {
                    map.put("extraInformation.modifiedtime", CommonUtil.formatTime(createTime));
                    event = "CloudDocuments_replace";
                    break;
                }
                case "Share": {
                    map.put("extraInformation.modifiedtime", CommonUtil.formatTime(createTime));
                    event = "CloudDocuments_share";
                    break;
                }
                case "Delete": {
                    map.put("extraInformation.modifiedtime", CommonUtil.formatTime(createTime));
                    event = "CloudDocuments_delete";
                    break;
                }
                // Unrecognized actions still send the event, with an empty event name and no time
                // property.
                default:
                    event = "";
                    break;
                }

                String isFree = AppZalteroAccount.getInstance().isFreeUser() ? "Free" : "Pay" ;
                String type ;
                if(!TextUtils.isEmpty(AppZalteroAccount.getInstance().getUserType())){
                    // A user type of "1" maps to Individual, and any other non-empty value maps to
                    // Enterprise. An empty type is sent as "".
                    type =  "1".equals(AppZalteroAccount.getInstance().getUserType()) ? "Individual" : "Enterprise";
                } else {
                    type = "";
                }
                // The quota is multiplied by 1048576 and then by 1024, which is 2^30 in total. For
                // example, a quota of 2 gives 2,147,483,648. Only the final factor is a long
                // literal.
                long usageLimit = AppZalteroAccount.getInstance().getStorageQuota() * 1048576 * 1024L;
                // This also updates the totalUsage field as a side effect.
                totalUsage = AppZalteroAccount.getInstance().getStorageUsed();

                map.put("extraInformation.usertype", type);
                map.put("extraInformation.isfree", isFree);
                map.put("extraInformation.totaldocsnum", AppZalteroAccount.getInstance().getDocumentCount());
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
        if (isLoading || currentAccount.drive == null) {
            return;
        }
        // A silent load skips the progress dialog but still shows the browser's loading state.
        if (!silentLoad) {
            showProgressDialog();
        }
        fileBrowser.showLoading();
        isLoading = true;
        AppController.getInstance().getToolbar().runInBackground(new Runnable() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 1;
                CloudDrive drive = currentAccount.drive;
                AppActivity activity = AppController.getInstance().getActivity();
                // The result code of loadFolder is posted to uiHandler as message 1 in arg1, and
                // fileList is passed in to be filled.
                message.arg1 = drive.loadFolder(activity, currentAccount, record, fileList);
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
            if (!IntunePolicy.checkManagedAccess(serverName, false)) {
                message.arg1 = 33619968;
                uiHandler.sendMessage(message);
                return;
            }
        } else {
            Message message = new Message();
            message.what = 7;
            if (!IntunePolicy.checkAccess(serverName, false)) {
                message.arg1 = 33619968;
                uiHandler.sendMessage(message);
                return;
            }
        }
        CloudDrive drive = getCloudDrive(serverName);
        if (drive != null) {
            showProgressDialog();
            // A new request id is generated for each attempt. The id is static, so it is shared by
            // all instances.
            requestId = UUID.randomUUID().toString();
            drive.authorize(AppController.getInstance().getActivity(), requestId, new CloudDrive.AuthCallback() {
                @Override
                public void onAuthResult(int result, String token, String extra) {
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
                        AppLog.log("MAMProgress:", "### MAMProgress: ### xxx " + serverName + " Intune Block");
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
        Cursor cursor = AppController.getInstance().getDatabase()
                .query("cloudserver", null, "servername = ? AND unique_id = ?", new String[]{account.drive.getName(), account.uniqueId}, null,
                        null, null);
        int count = cursor.getCount();
        if (count > 0) {
            cursor.moveToFirst();
            int id = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
            ContentValues values = new ContentValues();
            values.put("_id", String.valueOf(id));
            AppController.getInstance().getDatabase().delete("cloudserver", values);
        }
        cursor.close();
        if (count > 0) {
            for (int i = 0; i < taskList.size(); i++) {
                CloudTaskInfo task = (CloudTaskInfo) taskList.get(i);
                if (task.uniqueId.equals(account.uniqueId) && task.serverName.equals(account.drive.getName())) {
                    // Removing an active task sets the shared downloadTaskState to 1 and drops its
                    // pending entries.
                    if (task.active) {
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
        accounts.remove(account);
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
            public void onClick(View paramAnonymousView)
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

            if (AppController.getInstance().getReader().isForeignDoc(doc)) {
                reduceUI.run();
                return;
            }

            if (!PdfDocumentUtil.canModify(doc)) {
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
                                final String destPath = FileUtils2.getUniquePath(src, "_reduce");
                                try
                                {
                                    // This call frees the native document. The PDF/A early exit
                                    // does the same before returning.
                                    doc.saveAs(destPath, 16);
                                    doc.delete();
                                    reducedFilePath = destPath;
                                    AppController.getInstance().getEventMgr().notifyFileAdded(destPath);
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
                                    File file = new File(src);
                                    if (file.exists()) {
                                        file.delete();
                                    }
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
            new DisposableBag().add(createOptimizeTask(doc, cancelReduce, cbHandler)
                    .subscribeOn(ThreadSchedulers.io())
                    .observeOn(UiScheduler.main())
                    .subscribe(new ActionConsumer<Boolean>() {
                        @Override
                        public void accept(Boolean done) {
                        }
                    }, new ActionConsumer<Throwable>() {
                        @Override
                        public void accept(Throwable error) throws Exception {
                            throw new Exception("exp");
                        }
                    }));

            return;
        }
        catch (Exception localException)
        {
            localException.printStackTrace();
        }
    }
}
