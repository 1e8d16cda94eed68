/*
 * Receives files that another app opens or shares with this one and uploads them through the cloud
 * module, after it has dealt with storage permission, login and token retrieval. onCreate reads
 * whether this is an outer open, then requestStoragePermission gates handleIntent, which turns the
 * intent's paths into FileItem entries kept in fileItems. A stored Cmis token leads straight to
 * uploadToCloud. Otherwise doGetSt fetches a service ticket, the handler chains
 * ZALTERO_CLOUD_ST_SUCCESS into doGetCloudDocAccesstoken, and that request's success stores the
 * token and triggers the upload. A logged-out user goes to LoginActivity first, onActivityResult
 * resumes the chain, and failures reveal the layout so the user can retry.
 */
package com.ralderia.home.cloud;

import android.Manifest;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltero.mobile.pdf.lite.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.AppMain;
import com.ralderia.app.tracker.ActivityTracker;
import com.ralderia.app.util.AppFileUtil;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.ClickUtil;
import com.ralderia.app.util.HttpUtil;
import com.ralderia.app.logger.AppLogger;
import com.ralderia.app.util.NetworkUtil;
import com.ralderia.common.BaseActivity;
import com.ralderia.module.connectpdf.account.LoginActivity;
import com.ralderia.statistic.StatisticManager;
import com.ralderia.view.dialog.CommonDialog;
import com.ralderia.view.filebrowser.model.FileItem;
import com.ralderia.permission.PermissionUtil;
import com.ralderia.device.BuildInfo;
import com.sohu.snsbridge.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.xutils.http.RequestParams;

import pub.devrel.easypermissions.EasyPermissions;

public class FxCloudOuterOpenActivity extends BaseActivity {
    /**
     * Paths taken from the launching intent; handleIntent replaces the whole list on each call.
     */
    private List<String> filePaths = new ArrayList<>();
    /**
     * Upload list built from filePaths, keeping only non-empty paths that exist on disk;
     * uploadToCloud hands this list to the cloud module, so handleIntent must fill it before any
     * upload runs.
     */
    private List<FileItem> fileItems = new ArrayList<>();
    /**
     * Launch intent kept so a tap on the retry view can rerun the permission request and the
     * intent handling with the same data.
     */
    private Intent openIntent;
    /**
     * Container holding the retry view: onCreate hides it (INVISIBLE) when the launch is not an
     * outer open, the failure messages make it visible, and after an activity result it is GONE
     * for a logged-in user.
     */
    private LinearLayout layout;
    /**
     * Created lazily and reused by showExitDialog; uploadToCloud dismisses it if it is showing
     * before a new upload starts.
     */
    CommonDialog exitDialog;

    /**
     * Intent extra keys; this class reads only APPLICATION_OUTEROPEN, as a boolean that defaults
     * to true.
     */
    public static final String APPLICATION_OUTEROPEN = "isOuterOpen";
    public static final String APPLICATION_URL = "UMENG_URL";
    public static final String APPLICATION_SHOW_HEAD = "WEBVIEW_SHOW_HEAD";
    public static final String APPLICATION_FILE_PATH = "FILE_PATH";
    /**
     * Decides whether back and upload results show the exit dialog (true) or just finish the
     * activity (false).
     */
    private boolean outerOpen = true;
    private org.xutils.common.Callback.Cancelable cancelCallback;
    /**
     * Raw response body of the ticket request, stored by doGetSt's callback and sent as the ticket
     * parameter by doGetCloudDocAccesstoken, so the two requests must run in that order.
     */
    private String cmisTicket;
    private TextView useView;
    /**
     * Handler message codes: 0 and 1 report the Cmis token request, 2 and 3 report the service
     * ticket request.
     */
    public static final int ZALTERO_CLOUD_ACCESSTION_SUCCESS = 0;
    public static final int ZALTERO_CLOUD_ACCESSTION_FAIL = 1;
    public static final int ZALTERO_CLOUD_ST_SUCCESS = 2;
    public static final int ZALTERO_CLOUD_ST_FAIL = 3;
    /**
     * Sent as the service parameter in both the ticket and the token request, so both calls name
     * the same service.
     */
    private String serviceUrl = "http://doc.cloud.example/shiro-cas";
    /**
     * Read from the account manager just before each doGetSt call; it becomes the last path
     * segment of the ticket request.
     */
    private String ticketId;


    /**
     * Built with the no-argument constructor while the activity is constructed on the main thread,
     * so messages sent from the request threads and network callbacks are handled on the main
     * thread, where views and dialogs may be touched.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ZALTERO_CLOUD_ACCESSTION_SUCCESS:
                    // The user may have logged out while the token request was running; the upload
                    // is then skipped, but the progress dialog is still dismissed.
                    if (!AppContext.getInstance().getAccountManager().isLoggedOut()) {
                        uploadToCloud();
                    }
                    dismissProgressDialog();
                    break;
                case ZALTERO_CLOUD_ACCESSTION_FAIL:
                    // Reveals the retry layout and clears the stored Cmis token, so the next
                    // handleIntent run fetches a new ticket instead of reusing the old token.
                    layout.setVisibility(View.VISIBLE);
                    AppContext.getInstance().getAccountManager().setCmisToken("");
                    dismissProgressDialog();
                    AppContext.getInstance().getToastManager().show(AppResource.getString("rv_sharereview_toast_neterror", R.string.rv_sharereview_toast_neterror));
                    break;

                case ZALTERO_CLOUD_ST_SUCCESS:
                    // The progress dialog is not dismissed here; it stays up until an ACCESSTION
                    // message arrives.
                    doGetCloudDocAccesstoken();
                    break;

                case ZALTERO_CLOUD_ST_FAIL:
                    // Same recovery as the token failure: retry layout shown, token cleared,
                    // network error toast.
                    layout.setVisibility(View.VISIBLE);
                    dismissProgressDialog();
                    AppContext.getInstance().getAccountManager().setCmisToken("");
                    AppContext.getInstance().getToastManager().show(AppResource.getString("rv_sharereview_toast_neterror", R.string.rv_sharereview_toast_neterror));
                    break;

            }
        }

    };




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content; the platform
        // throws if this order is reversed.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Applied before setContentView so the layout is inflated with this theme.
        setTheme(R.style.Theme_Main_White);
        setContentView(R.layout._82000_fx_cloud_outer_open);
        initView();
        initHead();
        // An exception while reading the intent or starting the permission request is logged and
        // shown as a toast instead of ending the launch with a crash.
        try {
            openIntent = null;
            openIntent = getIntent();
            // Defaults to true, so an intent from another app that lacks this extra is treated as
            // an outer open and shows the layout.
            outerOpen = openIntent.getBooleanExtra(APPLICATION_OUTEROPEN, true);
            if (outerOpen) {
                layout.setVisibility(View.VISIBLE);
            } else {
                layout.setVisibility(View.INVISIBLE);
            }
            // Intent handling waits for storage permission; the upload chain only starts from the
            // permission callback.
            requestStoragePermission(openIntent);
        } catch (Exception e) {
            AppLogger.log("Exception", "报错啦12！！！" + getClass() + e.getMessage());
            e.printStackTrace();
            AppContext.getInstance().getToastManager().showMessage(3);
        }
    }

    @Override
    protected void onResume() {

        super.onResume();
        ActivityTracker.getInstance().onActivityResumed(this);

    }

    private void handleIntent(Intent intent) {
        // ClipData exists from API 16 on; this loop only logs the clip items' paths, and the files
        // actually used come from AppFileUtil further down.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            ClipData clipData = intent.getClipData();
            if (clipData != null) {
                String allFilePath = null;
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    String filepath = clipData.getItemAt(i).getUri().getPath();
                    allFilePath += filepath;
                }
                System.out.print(allFilePath);
                AppLogger.log("fx_uploadcloudfiles", "外部打开的云文档111" + allFilePath);
            }
        }


        String action = intent.getAction();
        // Only VIEW, SEND and SEND_MULTIPLE are accepted; any other action, or none, shows a toast
        // and returns before filePaths or fileItems are touched.
        if (action == null
                || (!Intent.ACTION_VIEW.equals(action)
                && !Intent.ACTION_SEND.equals(action) && !Intent.ACTION_SEND_MULTIPLE
                .equals(action))) {
            AppContext.getInstance().getToastManager().show("无法云帆云盘");
            return;
        }
        // VIEW is counted as an open event, both SEND actions as a share event.
        if (Intent.ACTION_VIEW.equals(action)) {
            StatisticManager.getInstance().onEvent(AppContext.getInstance().getContext(), "ANDROIDOPENFILE_SENDTOCLOUD");
        } else {
            StatisticManager.getInstance().onEvent(AppContext.getInstance().getContext(), "ANDROIDSHAREFILE_SENDTOCLOUD");
        }
        filePaths.clear();
        filePaths = AppFileUtil.getMultiFilePath(this, intent);
        AppLogger.log("fx_uploadcloudfiles", "外部打开的云文档" + filePaths.size());
        fileItems.clear();
        // Empty paths and missing files are dropped, e.g. three shared paths with one deleted file
        // yield two items. Date and lastModifyTime are stamped with the current time, not the
        // file's own modification time.
        for (String file : filePaths) {
            File temp = new File(file);
            if (StringUtil.isNotEmpty(file) && temp.exists()) {
                FileItem fileItem = new FileItem();
                fileItem.parentPath = temp.getParent();
                fileItem.path = temp.getPath();
                fileItem.name = temp.getName();
                fileItem.date = ClickUtil.formatDate(System.currentTimeMillis());
                fileItem.lastModifyTime = System.currentTimeMillis();
                fileItem.type = 0;
                fileItems.add(fileItem);
            }
        }
        // Logged-out users log in first; onActivityResult restarts the chain with doGetSt once
        // login reports success.
        if (AppContext.getInstance().getAccountManager().isLoggedOut()) {
            AppLogger.log("fx_uploadcloudfiles", "外部打开的云文档2222" + fileItems.size());
            startLoginActivity();
        } else {
            AppLogger.log("fx_uploadcloudfiles", "外部打开的云文档3333" + fileItems.size());
            String cmisToken = AppContext.getInstance().getAccountManager().getCmisToken();
            // A stored token skips both network requests; an empty one, as left behind after a
            // failure, starts the ticket-then-token chain.
            if (StringUtil.isNotEmpty(cmisToken)) {
                uploadToCloud();
            } else {
                ticketId = "";
                ticketId = AppContext.getInstance().getAccountManager().getTicketId();
                doGetSt();
            }
        }
    }

    @Override
    public void initView() {
        // Both views must be looked up before onCreate reads the intent, because that step sets
        // the layout's visibility.
        layout = (LinearLayout) findViewById(R.id._82000_fx_cloud_outer_open_layout);
        useView = (TextView) findViewById(R.id._82000_fx_cloud_outer_open_use);
        useView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry path: reruns the permission request with the original launch intent, which
                // leads back into handleIntent once storage permission is granted.
                requestStoragePermission(openIntent);
            }
        });
    }


    /**
     * Hides the retry layout for a logged-in user and shows it otherwise; runs after every
     * activity result, before the login result is checked.
     */
    private void updateLayoutVisibility() {
        if (!AppContext.getInstance().getAccountManager().isLoggedOut()) {
            layout.setVisibility(View.GONE);
        } else {
            layout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initHead() {
    }

    @Override
    public void initData() {
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A key arriving too soon after the previous click is left unconsumed and nothing else
        // runs.
        if (ClickUtil.isFastClick())
            return false;

        // The superclass is called for every key except back, but its return value is ignored.
        // This method always reports the key as handled.
        if (keyCode != KeyEvent.KEYCODE_BACK)
            super.onKeyDown(keyCode, event);

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Outer opens ask before leaving with a cancelable dialog; other launches close at
                // once without an animation.
                if (outerOpen) {
                    showExitDialog(true);
                } else {
                    finishActivity();
                }
                break;
        }

        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            updateLayoutVisibility();
            // 7006 is the request code startLoginActivity uses; only result code 7007 together
            // with a logged-in account restarts the chain, so any other login result leaves the
            // layout as updateLayoutVisibility set it.
            if (requestCode == 7006 && resultCode == 7007) {
                if (!AppContext.getInstance().getAccountManager().isLoggedOut()) {
                    ticketId = "";
                    ticketId = AppContext.getInstance().getAccountManager().getTicketId();
                    doGetSt();
                }
            }
        } catch (Exception e) {
            AppLogger.log("Exception", "报错啦13！！！" + getClass() + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * cancelable sets whether the dialog can be cancelled. After a successful upload it is passed false, so
     * the user must pick one of the buttons. When outerOpen is false there is no dialog; any
     * pending request is cancelled and the activity finishes.
     */
    private void showExitDialog(boolean cancelable) {
        if (outerOpen) {
            if (exitDialog == null)
                exitDialog = new CommonDialog(this);
            // Every field, including the cancelable flag, is set again on each call, so a reused
            // dialog always takes the current call's settings.
            exitDialog.setTitle(R.string.fx_string_information);
            exitDialog.showBothButtons();
            exitDialog.getContentText().setText(R.string.fx_string_pdf365_transfer_exit);
            exitDialog.getPositiveButton().setText(R.string.fx_string_pdf365_transfer_exit_exit);
            exitDialog.getPositiveButton().setTextColor(AppResource.getColor("ui_color_blue_ff19b5fe", R.color.ui_color_blue_ff19b5fe));
            exitDialog.getNegativeButton().setTextColor(AppResource.getColor("ui_color_blue_ff19b5fe", R.color.ui_color_blue_ff19b5fe));
            exitDialog.getContentText().setGravity(Gravity.CENTER_HORIZONTAL);
            exitDialog.getNegativeButton().setText(R.string.fx_string_pdf365_transfer_exit_stay);
            exitDialog.getExtraView().setVisibility(View.GONE);
            exitDialog.getDialog().setCancelable(cancelable);
            exitDialog.getPositiveButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Exits the app: cancels the held request if there is one, then closes all
                    // activities.
                    exitDialog.dismiss();
                    if (cancelCallback != null) {
                        cancelCallback.a();
                    }
                    AppMain.instance.finishAllActivities();
                }
            });
            exitDialog.getNegativeButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes all activities and then starts PermissionActivity in a new task, so
                    // the app carries on at that screen instead of exiting.
                    if (cancelCallback != null) {
                        cancelCallback.a();
                    }
                    exitDialog.dismiss();
                    AppMain.instance.finishAllActivities();
                    Intent intent = new Intent();
                    intent.setComponent(new android.content.ComponentName(getPackageName(), "com.ralderia.home.imp.PermissionActivity"));
                    intent.setAction(android.content.Intent.ACTION_VIEW);
                    intent.setFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    AppLogger.log("fx_startapp", "执行了");

                }
            });
            // Upload callbacks can arrive after the activity has begun closing, so the dialog is
            // shown only while it is not finishing.
            if (!isFinishing()) {
                exitDialog.show();
            }
        } else {
            if (cancelCallback != null) {
                cancelCallback.a();
            }
            finishActivity();
        }
    }

    private void requestStoragePermission(final Intent intent) {
        // A new RxPermissions instance is made on each call, including the repeats from the
        // rationale dialog and from the retry view.
        com.tbruyelle.rxpermissions2.RxPermissions rxPermissions = new com.tbruyelle.rxpermissions2.RxPermissions(this);
        rxPermissions.setLogging(false);
        rxPermissions
                .requestEach(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})
                .subscribe(new io.reactivex.functions.Consumer<com.tbruyelle.rxpermissions2.Permission>() {
                    public void accept(com.tbruyelle.rxpermissions2.Permission permissionResult) throws Exception {
                        handlePermission(permissionResult);
                    }

                    public void handlePermission(com.tbruyelle.rxpermissions2.Permission result) {
                        // Even with write storage granted, handleIntent runs only when
                        // PermissionUtil reports no denied permissions and EasyPermissions
                        // confirms the full required set; otherwise nothing happens.
                        if (result.granted) {//同意
                            if (PermissionUtil.getDeniedPermissions(FxCloudOuterOpenActivity.this).length == 0 && EasyPermissions.hasPermissions(FxCloudOuterOpenActivity.this, PermissionUtil.REQUIRED_PERMISSIONS)) {
                                handleIntent(intent);
                            }
                        } else if (result.shouldShowRequestPermissionRationale) {//拒绝
                            //弹框提示
                            final CommonDialog dialog = new CommonDialog(FxCloudOuterOpenActivity.this);
                            dialog.setTitle(R.string.fx_string_power_check_title);
                            dialog.getContentText().setText(R.string.fx_string_power_sd_check_apply);
                            dialog.getExtraView().setVisibility(View.GONE);
                            dialog.getNegativeButton().setVisibility(View.GONE);
                            dialog.getPositiveButton().setText("允许");
                            dialog.getDialog().setCancelable(false);
                            dialog.show();
                            dialog.getPositiveButton().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    requestStoragePermission(intent);
                                }
                            });
                        } else {//从来不再提示
                            final CommonDialog dialog = new CommonDialog(FxCloudOuterOpenActivity.this);
                            dialog.setTitle(R.string.fx_string_power_check_title);
                            dialog.getContentText().setText(R.string.fx_string_power_sd_setting_apply);
                            dialog.getExtraView().setVisibility(View.GONE);
                            dialog.getNegativeButton().setVisibility(View.GONE);
                            dialog.getPositiveButton().setText("设置");
                            dialog.getDialog().setCancelable(false);
                            dialog.show();
                            dialog.getPositiveButton().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    Intent intent = new Intent();
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    // The two branches cover every SDK value: API 9 and later open
                                    // the app details screen for this package, older versions
                                    // start the legacy settings activity with the package name as
                                    // an extra.
                                    if (BuildInfo.sdkVersion >= 9) {
                                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                                    } else if (BuildInfo.sdkVersion <= 8) {
                                        intent.setAction(Intent.ACTION_VIEW);
                                        intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                                        intent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
                                    }
                                    startActivity(intent);
                                }
                            });
                        }
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    public void accept(Throwable throwable) throws Exception {
                        handleError(throwable);
                    }

                    // Errors from the permission stream are dropped and the screen stays as it is.
                    public void handleError(Throwable e) {
                    }
                }, new io.reactivex.functions.Action() {
                    public void run() {
                        // 已为所有权限发送请求权限事件
                    }
                });
    }


    public void finishActivity() {
        finish();
        // Called right after finish, it replaces the exit animation with none.
        overridePendingTransition(0, 0);
    }


    private void startLoginActivity() {
        Intent i = new Intent(this, LoginActivity.class);
        // The request code also travels as an extra; onActivityResult checks for the same 7006.
        i.putExtra("ACTIVITYFORRESULT_REQUESTCODE", 7006);
        startActivityForResult(i, 7006);
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // No superclass call is made, so no saved state is restored in this step; it only logs.
        AppLogger.log("pdf365word", "回复");
    }

    private void uploadToCloud() {
        // A showing exit dialog is closed before a new upload starts.
        if (exitDialog != null && exitDialog.isShowing())
            exitDialog.dismiss();
        if (NetworkUtil.isConnected(AppContext.getInstance().getContext())) {
            // The runtime cloud flag is set to false before fileItems is handed to the module
            // registered under this key.
            AppContext.getInstance().getRuntimeState().setCloudFlag(false);
            ((CloudModule) AppContext.getInstance().getModule("zaltero_cloud"))
                    .uploadFiles(this, fileItems, new CloudModule.UploadCallback() {

                        @Override
                        public void onUploadResult(boolean bSuccess, int nErrCode, String str) {
                            // Success asks before leaving, with a dialog that cannot be cancelled.
                            // On failure an outer open stays on screen, while other launches
                            // cancel the held request if any and finish.
                            if (bSuccess) {
                                showExitDialog(false);
                            } else {
                                if (!outerOpen) {
                                    if (cancelCallback != null) {
                                        cancelCallback.a();
                                    }
                                    finishActivity();
                                }
                            }
                        }
                    });
        } else {
            // Without a connection only a toast is shown; no upload is attempted and nothing is
            // retried automatically.
            AppContext.getInstance().getToastManager().show(AppContext
                    .getInstance().getContext()
                    .getString(R.string.fx_string_net_try_tip));
        }
    }

    public void doGetCloudDocAccesstoken() {
        try {
            // Shown on the caller's thread before the request thread starts; the handler dismisses
            // it when an ACCESSTION message arrives.
            showProgressDialog("数据加载中...");
            new Thread() {
                public void run() {
                    try {
                        RequestParams entity = HttpUtil.createParams("https://doc.cloud.example/api/auth/getCmisToken");
                        entity.addParameter("service", (Object) serviceUrl);
                        // cmisTicket is the raw body that doGetSt stored; the ticket request must
                        // already have succeeded.
                        entity.addParameter("ticket", (Object) cmisTicket);
                        entity.a(10000);
                        org.xutils.x.http().a(entity, new org.xutils.common.Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                parseResponse(result);
                            }

                            private void parseResponse(String req) {
                                try {
                                    if (StringUtil.isNotEmpty(req)) {
                                        // A success reply is a JSON object with ret "0" and a data
                                        // field that is read as a string and parsed again, holding
                                        // cmis_token, deadline and user_id. A missing key throws
                                        // JSONException and ends as ACCESSTION_FAIL.
                                        JSONObject jsonObj = (JSONObject) new JSONTokener(req).nextValue();
                                        String reMsg = jsonObj.getString("ret");
                                        String statusmsg = jsonObj.getString("msg");
                                        // Any ret other than "0", e.g. "1", is reported as a
                                        // failure.
                                        if ("0".equals(reMsg)) {

                                            String data = jsonObj.getString("data");
                                            if (StringUtil.isNotEmpty(data)) {
                                                JSONObject dataObj = (JSONObject) new JSONTokener(data).nextValue();
                                                String cmisToken = dataObj.getString("cmis_token");
                                                // a response without a deadline is treated as invalid
                                                dataObj.getString("deadline");
                                                String userId = dataObj.getString("user_id");
                                                AppLogger.log("fx_cloud", "cmis_token received, user_id: " + userId);
                                                // The token is stored before the success message is
                                                // sent, so uploadToCloud and later handleIntent
                                                // calls find it.
                                                AppContext.getInstance().getAccountManager().setCmisToken(cmisToken);

                                                Message msg = new Message();
                                                msg.what = ZALTERO_CLOUD_ACCESSTION_SUCCESS;
                                                msg.obj = statusmsg;
                                                handler.sendMessage(msg);
                                                AppLogger.log("fx_cloud", "获取到了cimis");
                                            } else {
                                                AppLogger.log("fx_cloud", "没获取到了cimis000");
                                            }
                                        } else {
                                            handler.sendEmptyMessage(ZALTERO_CLOUD_ACCESSTION_FAIL);
                                            AppLogger.log("fx_cloud", "没获取到了cimis111");
                                        }
                                    }
                                } catch (JSONException e) {
                                    handler.sendEmptyMessage(ZALTERO_CLOUD_ACCESSTION_FAIL);
                                    AppLogger.log("fx_cloud", "没获取到了cimis" + e.getMessage());
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(Throwable ex, boolean isOnCallback) {
                                handler.sendEmptyMessage(ZALTERO_CLOUD_ACCESSTION_FAIL);
                                AppLogger.log("fx_cloud", "没获取到了cimis" + ex.getMessage());
                            }

                            @Override
                            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                                handler.sendEmptyMessage(ZALTERO_CLOUD_ACCESSTION_FAIL);
                                AppLogger.log("fx_cloud", "没获取到了cimis" + cex.getMessage());
                            }

                            @Override
                            public void onFinished() {

                            }


                        });

                    } catch (Exception e) {
                        // Errors while building or sending the request on this thread become the
                        // same failure message.
                        AppLogger.log("Exception", "报错啦14！！！" + getClass() + e.getMessage());
                        handler.sendEmptyMessage(ZALTERO_CLOUD_ACCESSTION_FAIL);
                        AppLogger.log("fx_cloud", "没获取到了cimis" + e.getMessage());
                        e.printStackTrace();
                    }
                }
            }.start();
        } catch (Exception e) {
            AppLogger.log("Exception", "报错啦15！！！" + getClass() + e.getMessage());
            handler.sendEmptyMessage(ZALTERO_CLOUD_ACCESSTION_FAIL);
            AppLogger.log("fx_cloud", "没获取到了cimis" + e.getMessage());
        }
    }

    public void doGetSt() {
        try {
            // Without a network the chain stops at once: the ST_FAIL handling shows the layout and
            // its error toast, and a second toast asks the user to try again.
            if (AppContext.getInstance().isNetworkAvailable()) {
                showProgressDialog("数据加载中...");
                new Thread() {
                    @Override
                    public void run() {
                        // ticketId becomes the last path segment, and the response body itself is
                        // then taken as the ticket.
                        RequestParams params = HttpUtil.createParams("https://sso.cloud.example/v1/tickets/" + ticketId);
                        params.addParameter("service", (Object) serviceUrl);
                        params.a(10000);
                        org.xutils.x.http().b(params, new org.xutils.common.Callback.ProgressCallback<String>() {
                            @Override
                            public void onWaiting() {
                            }

                            @Override
                            public void onStarted() {

                            }

                            @Override
                            public void onLoading(long total, long current, boolean isDownloading) {

                            }

                            @Override
                            public void onSuccess(String result) {
                                parseResponse(result);
                            }


                            private void parseResponse(String req) {
                                try {
                                    if (StringUtil.isNotEmpty(req)) {
                                        // Stored before the length check, so a rejected body still
                                        // stays in cmisTicket. A body of 45 characters sends
                                        // ST_SUCCESS; one of 40 or 50 sends ST_FAIL.
                                        cmisTicket = req;
                                        // only a ticket of 41 to 49 characters is accepted
                                        if (40 < cmisTicket.length() && cmisTicket.length() < 50) {
                                            if (StringUtil.isNotEmpty(cmisTicket)) {
                                                handler.sendEmptyMessage(ZALTERO_CLOUD_ST_SUCCESS);
                                            } else {
                                                handler.sendEmptyMessage(ZALTERO_CLOUD_ST_FAIL);
                                            }
                                        } else {
                                            handler.sendEmptyMessage(ZALTERO_CLOUD_ST_FAIL);
                                        }
                                    } else {
                                        // 3 is ZALTERO_CLOUD_ST_FAIL.
                                        handler.sendEmptyMessage(3);
                                    }
                                } catch (Exception e) {
                                    AppLogger.log("Exception", "报错啦16！！！" + getClass() + e.getMessage());
                                    handler.sendEmptyMessage(ZALTERO_CLOUD_ST_FAIL);
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(Throwable ex, boolean isOnCallback) {
                                // A failed ticket request ends the chain through ST_FAIL, which
                                // restores the retry layout.
                                handler.sendEmptyMessage(ZALTERO_CLOUD_ST_FAIL);
                                ex.printStackTrace();
                            }

                            @Override
                            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

                            }

                            @Override
                            public void onFinished() {

                            }
                        });

                    }
                }.start();
            } else {
                handler.sendEmptyMessage(ZALTERO_CLOUD_ST_FAIL);
                AppContext.getInstance().getToastManager().show(AppContext
                        .getInstance().getContext()
                        .getString(R.string.fx_string_net_try_tip));
            }
        } catch (Exception e) {
            AppLogger.log("Exception", "报错啦17！！！" + getClass() + e.getMessage());
            e.printStackTrace();
            handler.sendEmptyMessage(ZALTERO_CLOUD_ST_FAIL);
        }
    }

}
