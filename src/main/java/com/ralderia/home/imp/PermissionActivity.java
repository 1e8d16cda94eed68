/*
 * Gates app start behind the external-storage permission and, when ads are enabled, behind two
 * network requests, then opens MainActivity. onCreate sets up a fullscreen window, finishes
 * instances that are not the task root, and sets the VIP layout's visibility from the account.
 * onStart requests WRITE_EXTERNAL_STORAGE through RxPermissions on Android M and later, or calls
 * jumpAfterDelay directly on older versions. With ads on, jumpAfterDelay starts checkCrashThenJump
 * and getBannerAdvertisement on their own threads. Their callbacks write ad fields into the shared
 * AppSettings and report to adHandler, which posts jumpRunnable once both GET_AD_INFO and
 * GET_BANNER_AD_INFO have arrived; the crash-file branch can also post the jump directly.
 */
package com.ralderia.home.imp;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.zaltero.mobile.pdf.lite.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.common.AppSettings;
import com.fx.util.res.FmResource;
import com.ralderia.app.logger.AppLogger;
import com.ralderia.app.util.ClickUtil;
import com.ralderia.common.BaseActivity;
import com.ralderia.common.AppConfig;
import com.ralderia.platform.BuildInfo;
import com.ralderia.permission.PermissionUtil;
import com.ralderia.view.dialog.CommonDialog;
import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.umeng.message.PushAgent;
import com.sohu.snsbridge.StringUtil;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.json.JSONTokener;
import org.xutils.common.Callback;
import org.xutils.common.util.KeyValue;
import org.xutils.http.BaseParams;
import org.xutils.http.RequestParams;
import org.xutils.http.body.MultipartBody;
import org.xutils.x;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class PermissionActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {
    /**
     * Looked up in initHead; shown only for accounts that are not personal and have a valid
     * numeric account number below 100000000.
     */
    private RelativeLayout vipLayout;
    /**
     * Must be true, together with mounted external storage, for checkCrashThenJump to take the
     * crash-upload branch; otherwise that method fetches the splash ad info instead.
     */
    private boolean storageReady = false;
    /**
     * Running sum of every message code adHandler receives, used only in its log line;
     * jumpRunnable puts it back to 0.
     */
    private int adCodeSum = 0;
    /**
     * Message codes for adHandler. It waits for GET_AD_INFO and GET_BANNER_AD_INFO, whose sum is
     * 202; GET_APPLICATION_INFO is accepted and added to adCodeSum but sets no flag.
     */
    public static final int GET_AD_INFO = 100;
    public static final int GET_APPLICATION_INFO = 101;
    public static final int GET_BANNER_AD_INFO = 102;
    /**
     * Crash file name read from settings in checkCrashThenJump; errorFile is that name resolved
     * inside the crash directory, read by the upload thread, and set to null by adHandler on every
     * message.
     */
    private String crashFileName;
    private File errorFile;

    /**
     * Settings object that the network callbacks write ad and banner fields into; those callbacks
     * assign it from AppContext themselves.
     */
    AppSettings adInfo = null;
    private boolean pending = true;
    /**
     * Created while the activity is constructed on the main thread, so it is bound to the main
     * looper and jumpRunnable runs there even when posted from another thread.
     */
    private final Handler handler = new Handler();
    /**
     * jumpRunnable opens MainActivity, finishes this activity and skips the enter
     * animation. It resets adCodeSum to 0 for the next cycle.
     */
    private final Runnable jumpRunnable = new Runnable() {
        public void run() {
            Log.i("app_usetime", "跳转到了Mainactivity");
            Intent intent = new Intent(PermissionActivity.this, MainActivity.class);
            startActivity(intent);
            // Finishing after starting MainActivity keeps this screen off the back stack, so
            // leaving MainActivity does not return here.
            finish();
            PermissionActivity.this.adCodeSum = 0;
            overridePendingTransition(0, 0);
        }
    };

    /**
     * Sets up the window, starts push, may finish early, then loads the layout and head; the
     * permission and ad flow starts later, in onStart.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("app_usetime", "PermissionActivity开始运行");

        // When isFirstRun returns false, it is set to true, so this block runs only while the
        // stored flag is false; the runnable posted to the UI thread has an empty body.
        if (!AppContext.getInstance().getSettings().isFirstRun()) {
            AppContext.getInstance().getSettings().setFirstRun(true);
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }

        // requestWindowFeature has to come before setContentView, which is why it precedes the
        // layout choice below; the flags keep the screen on and hide the status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Called before the task-root check, so it also runs for an instance that finishes right
        // away.
        PushAgent mPushAgent = PushAgent.getInstance(this);
        mPushAgent.onAppStart();

        try {
            // When other activities sit below this one in its task, the app is already running
            // there; finishing returns the user to that task, and the return skips the layout,
            // head and update check.
            if (!isTaskRoot()) {
                finish();
                return;
            }
        } catch (Exception e) {
            // A failing task-root check is only logged, and creation continues as if the activity
            // were the root.
            AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
        }

        // Pads get their own layout; both layouts need the VIP view id that initHead casts to
        // RelativeLayout.
        if (AppContext.getInstance().getDisplay().isPad()) {
            setContentView(R.layout.activity_permission_pad);
        } else {
            setContentView(R.layout.activity_permission);
        }

        initHead();

        // Only for the channel whose name is the literal shown does HMSAgent connect; on a success
        // code it checks for an update, and any exception from connect is swallowed so start-up
        // goes on.
        if ("huawei".equals(AppContext.getInstance().getChannelName(AppContext.getInstance().getChannelId()))) {
            try {
                HMSAgent.connect(this, new ConnectHandler() {
                    @Override
                    public void onConnect(int rst) {
                        if (rst == HMSAgent.AgentResultCode.HMSAGENT_SUCCESS) {
                            HMSAgent.checkUpdate(PermissionActivity.this);
                        }
                    }
                });
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void initView() {

    }

    /**
     * Personal accounts, and accounts whose number fails StringUtil.isValid, hide the VIP layout
     * without the numeric check below.
     */
    @Override
    public void initHead() {
        vipLayout = (RelativeLayout) findViewById(R.id._30500_ad_activity_main_vip_ll);

        String account = AppContext.getInstance().getAccount().getAccountNumber();
        if (AppContext.getInstance().getAccount().isPersonalAccount() || !StringUtil.isValid(account)) {
            vipLayout.setVisibility(View.INVISIBLE);
        } else {
            // Numeric account numbers below 100000000 show the VIP layout; one that is not numeric
            // or exceeds the int range counts as no such number and hides it.
            int number;
            try {
                number = Integer.valueOf(account);
            } catch (NumberFormatException e) {
                number = Integer.MAX_VALUE;
            }
            // For example, "12345678" is below the limit and shows the layout, while "100000000"
            // or "abc" hides it.
            if (number < 100000000) {
                AppLogger.log("fx_cloud", "是企业帐号");
                vipLayout.setVisibility(View.VISIBLE);
            } else {
                vipLayout.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void initData() {

    }

    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onStart() {
        // onStart runs on each return to the foreground, so after the user comes back from the app
        // settings screen the permission is checked again and the jump can follow.
        super.onStart();

        // Runtime permissions exist from Android M on; below that, install-time grants already
        // apply, so the flow moves straight to jumpAfterDelay.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestSdPermission();

        } else {
            jumpAfterDelay(100);
        }
    }

    /**
     * Requests WRITE_EXTERNAL_STORAGE and reacts to the Permission emitted for it: granted moves
     * on, denied with a rationale re-asks through a dialog, and denied without a rationale opens
     * the app's details screen in system settings.
     */
    private void requestSdPermission() {
        com.tbruyelle.rxpermissions2.RxPermissions rxPermissions = new com.tbruyelle.rxpermissions2.RxPermissions(this);
        rxPermissions.setLogging(false);
        rxPermissions.requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object object) throws Exception {
                        // The Consumer is raw and receives Object, so each emitted value is cast
                        // to the rxpermissions Permission type.
                        handlePermission((com.tbruyelle.rxpermissions2.Permission) object);
                    }

                    private void handlePermission(com.tbruyelle.rxpermissions2.Permission permission) {
                        // Even with this permission granted, the jump happens only when
                        // PermissionUtil reports nothing missing and EasyPermissions confirms
                        // every sdPermissions entry; otherwise nothing further happens here.
                        if (permission.granted) {
                            String[] permissions = PermissionUtil.getMissingPermissions(PermissionActivity.this);
                            if (permissions.length == 0 && EasyPermissions.hasPermissions(PermissionActivity.this, PermissionUtil.sdPermissions)) {
                                jumpAfterDelay(100);
                            }

                        } else if (permission.shouldShowRequestPermissionRationale) {
                            // The system reports a rationale after a plain denial; the dialog
                            // hides its negative and close buttons and cannot be cancelled, so the
                            // user's only choice is to ask again.
                            final CommonDialog dialog = new CommonDialog(PermissionActivity.this);
                            dialog.setTitle(R.string.fx_string_power_check_title);
                            dialog.getMessageView().setText(R.string.fx_string_power_sd_check_apply);
                            dialog.getNegativeButton().setVisibility(View.GONE);
                            dialog.getCloseButton().setVisibility(View.GONE);
                            dialog.getPositiveButton().setText("允许");
                            dialog.getDialog().setCancelable(false);
                            dialog.show();
                            dialog.getPositiveButton().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                    // Starts a new request with a fresh subscription, whose result
                                    // is handled by this same logic.
                                    requestSdPermission();
                                }
                            });

                        } else {
                            // Reached when the permission is denied and the system no longer shows
                            // its prompt, so the only way forward is the settings screen; onStart
                            // asks again when the user returns.
                            final CommonDialog dialog = new CommonDialog(PermissionActivity.this);
                            dialog.setTitle(R.string.fx_string_power_check_title);
                            dialog.getMessageView().setText(R.string.fx_string_power_sd_setting_apply);
                            dialog.getNegativeButton().setVisibility(View.GONE);
                            dialog.getCloseButton().setVisibility(View.GONE);
                            dialog.getPositiveButton().setText("设置");
                            dialog.getDialog().setCancelable(false);
                            dialog.show();
                            dialog.getPositiveButton().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                    Intent it = new Intent();
                                    // FLAG_ACTIVITY_NEW_TASK starts the settings screen in its own
                                    // task.
                                    it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    // From SDK 9 the details-settings action takes a package: URI;
                                    // on 8 and below the settings app's InstalledAppDetails screen
                                    // is opened by class name, with the package passed as an
                                    // extra.
                                    if (BuildInfo.sdkVersion >= 9) {
                                        it.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        String packName = getPackageName();
                                        Uri uri = Uri.fromParts("package", packName, null);
                                        it.setData(uri);
                                    } else if (BuildInfo.sdkVersion <= 8) {
                                        it.setAction(Intent.ACTION_VIEW);
                                        it.setClassName("com.android.settings",
                                                "com.android.settings.InstalledAppDetails");
                                        it.putExtra("com.android.settings.ApplicationPkgName",
                                                getPackageName());
                                    }
                                    startActivity(it);
                                }
                            });
                        }
                    }
                }, new Consumer() {
                    // Errors from the request and its completion are not acted on, so neither one
                    // moves the flow forward.
                    @Override
                    public void accept(Object object) throws Exception {
                        handleError((Throwable) object);
                    }

                    private void handleError(Throwable e) {
                    }
                }, new Action() {
                    @Override
                    public void run() {
                    }
                });
    }

    /**
     * EasyPermissions calls this once every permission requested under code 1000 is granted. With
     * sdPermissions held it jumps; otherwise it shows AppSettingsDialog with the same code 1000.
     */
    @AfterPermissionGranted(1000)
    public void permissionSDTask() {
        if (EasyPermissions.hasPermissions(this, PermissionUtil.sdPermissions)) {
            jumpAfterDelay(100);

        } else {
            new AppSettingsDialog.Builder(this)
                    .setTitle(FmResource.getString("fx_string_power_check_title", R.string.fx_string_power_check_title))
                    .setRationale(FmResource.getString("fx_string_power_check_apply_setting", R.string.fx_string_power_check_apply_setting))
                    .setPositiveButton("确认")
                    .setNegativeButton("取消")
                    .setRequestCode(1000)
                    .setThemeResId(R.style.fx_permission_dialog_title_style)
                    .build()
                    .show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {
        // Only for request code 1000, and only when some denied permission is permanently denied,
        // is the same settings dialog as in permissionSDTask shown; other denials do nothing here.
        if (requestCode == 1000 && EasyPermissions.somePermissionPermanentlyDenied(this, list)) {
            new AppSettingsDialog.Builder(this)
                    .setTitle(FmResource.getString("fx_string_power_check_title", R.string.fx_string_power_check_title))
                    .setRationale(FmResource.getString("fx_string_power_check_apply_setting", R.string.fx_string_power_check_apply_setting))
                    .setPositiveButton("确认")
                    .setNegativeButton("取消")
                    .setRequestCode(1000)
                    .setThemeResId(R.style.fx_permission_dialog_title_style)
                    .build()
                    .show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * The delay matters only in the ad path, where checkCrashThenJump uses it for its direct
     * jumps; with ads off, jumpRunnable is posted with 0. In the ad path both requests start
     * together, and adHandler decides when to jump.
     */
    private void jumpAfterDelay(int milliseconds) {
        if(AppContext.getInstance().isAdEnabled()) {
            checkCrashThenJump(milliseconds);
            getBannerAdvertisement();
        }
        else
        {
            // Removing first keeps at most one jumpRunnable queued when this runs again, for
            // example on a later onStart.
            handler.removeCallbacks(jumpRunnable);
            handler.postDelayed(jumpRunnable, 0);
        }
    }

    /**
     * Either uploads a saved crash file or fetches the splash ad info. Both network paths report
     * to adHandler, while the cases with nothing to upload post jumpRunnable directly after the
     * given delay.
     */
    private void checkCrashThenJump(final int milliseconds) {
        if (storageReady && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // Crash files are looked up under DocViewer/crash on external storage; if that
            // directory is missing there is nothing to upload.
            final File f = new File(Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + File.separator + "DocViewer" + File.separator + "crash");
            if (!f.exists()) {
                handler.removeCallbacks(jumpRunnable);
                handler.postDelayed(jumpRunnable, milliseconds);
            } else {
                try {
                    // The stored name picks the file to upload; an empty name or a missing file
                    // also leads straight to the delayed jump.
                    crashFileName = AppContext.getInstance().getSettings().getCrashFileName();
                    if (StringUtil.isEmpty(crashFileName)) {
                        handler.removeCallbacks(jumpRunnable);
                        handler.postDelayed(jumpRunnable, milliseconds);
                    } else {

                        errorFile = new File(f, crashFileName);
                        if (!errorFile.exists()) {
                            handler.removeCallbacks(jumpRunnable);
                            handler.postDelayed(jumpRunnable, milliseconds);
                        } else {
                            Thread thread = new Thread() {
                                @Override
                                public void run() {
                                    String url = AppConfig.getValue("url_ip_protocol") + "://" + AppConfig.getValue("url_ip") + "/"
                                            + AppConfig.getValue("url_upload_errorfile_path");
                                    RequestParams params = new RequestParams(url);

                                    List<KeyValue> list = new ArrayList<KeyValue>();
                                    // The crash file is sent as a multipart body under the key
                                    // errorFile, encoded as UTF-8.
                                    list.add(new KeyValue("errorFile", errorFile));

                                    MultipartBody httpbody = new MultipartBody(list, "UTF-8");

                                    params.a(4000);
                                    ((BaseParams) params).a(httpbody);
                                    x.http().b(params, new Callback.CommonCallback<String>() {

                                        @Override
                                        public void onSuccess(String s) {
                                            // After a successful upload the stored name is cleared
                                            // and the file is deleted, so the next start finds
                                            // nothing to upload.
                                            AppContext.getInstance().getSettings().setCrashFileName("");

                                            try {
                                                if (null != errorFile) {
                                                    errorFile.delete();
                                                }
                                            } catch (Exception e) {
                                                AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
                                                e.printStackTrace();
                                            }
                                            adHandler.sendEmptyMessage(GET_AD_INFO);
                                        }

                                        @Override
                                        public void onError(Throwable throwable, boolean b) {
                                            adHandler.sendEmptyMessage(GET_AD_INFO);
                                        }

                                        @Override
                                        public void onCancelled(Callback.CancelledException e) {
                                            adHandler.sendEmptyMessage(GET_AD_INFO);
                                        }

                                        // Success, error and cancel each send GET_AD_INFO, and
                                        // onFinished sends GET_BANNER_AD_INFO, so this path alone
                                        // can deliver both codes adHandler waits for.
                                        @Override
                                        public void onFinished() {
                                            adHandler.sendEmptyMessage(GET_BANNER_AD_INFO);
                                        }
                                    });
                                }
                            };
                            thread.start();
                        }
                    }
                } catch (Exception e) {
                    AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
                    e.printStackTrace();

                    // Any exception while checking the crash file falls back to the delayed jump.
                    handler.removeCallbacks(jumpRunnable);
                    handler.postDelayed(jumpRunnable, milliseconds);
                }
            }
        } else {
            try {
                Thread thread = new Thread() {
                    @Override
                    public void run() {
                        // Queries the splash ad endpoint, passing the channel name as agentId.
                        RequestParams params = new RequestParams("http://wap.docviewer.example/api/mobile?body=android");
                        params.addParameter("agentId", (Object) AppContext.getInstance().getChannelName(AppContext.getInstance().getChannelId()));
                        params.a(3000);
                        x.http().a(params, new Callback.CommonCallback<String>() {
                            public void onSuccess(String s) {
                                try {
                                    // An empty body skips parsing, and GET_AD_INFO is still sent
                                    // after the try block, so the flow does not stall on a bad
                                    // response.
                                    if (!ClickUtil.isEmpty((CharSequence) s)) {
                                        adInfo = AppContext.getInstance().getSettings();
                                        // A body that is valid JSON but not an object makes this
                                        // cast throw; the catch logs it and the message is still
                                        // sent.
                                        JSONObject object = (JSONObject) new JSONTokener(s).nextValue();
                                        String res = object.optString("res", "");
                                        if (null != adInfo) {
                                            if (StringUtil.isValid(res)) {
                                                adInfo.setAdCode(res);
                                            } else {
                                                adInfo.setAdCode("");
                                            }
                                        }

                                        String downloaderUrl = "";
                                        // Pads read padImgUrl and phones read downloaderUrl;
                                        // optString with a default means a missing key yields the
                                        // default instead of throwing.
                                        if (AppContext.getInstance().getDisplay().isPad()) {
                                            downloaderUrl = object.optString("padImgUrl", "");
                                        } else {
                                            downloaderUrl = object.optString("downloaderUrl", "");
                                        }
                                        String jumpUrl = object.optString("jumpUrl", "");
                                        String showTime = object.optString("showTime", "");
                                        String endTime = object.optString("endTime", "");
                                        String jumpType = object.optString("jumpType", "");
                                        String jumpClient = object.optString("jumpClient", "");

                                        // Writes the parsed values into the shared settings, where
                                        // other code can read the ad code, image, jump target and
                                        // show window.
                                        if (null != adInfo) {
                                            adInfo.setAdCode(res);
                                            adInfo.setAdImageUrl(downloaderUrl);
                                            adInfo.setAdJumpUrl(jumpUrl);
                                            adInfo.setAdShowTime(showTime);
                                            adInfo.setAdEndTime(endTime);
                                            adInfo.setAdJumpType(jumpType);
                                            adInfo.setAdJumpClient(jumpClient);
                                        }

                                        com.bumptech.glide.Glide.with(PermissionActivity.this).load(downloaderUrl);
                                    }
                                } catch (Exception e) {
                                    AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
                                    e.printStackTrace();
                                }
                                adHandler.sendEmptyMessage(GET_AD_INFO);
                            }

                            // adInfo may not have been set by onSuccess yet, so it is assigned
                            // here as well.
                            public void onError(Throwable throwable, boolean b) {
                                adHandler.sendEmptyMessage(GET_AD_INFO);
                                adInfo = AppContext.getInstance().getSettings();
                                if (null != adInfo) {
                                    adInfo.setAdCode("");
                                }
                            }

                            public void onCancelled(Callback.CancelledException e) {
                                adHandler.sendEmptyMessage(GET_AD_INFO);
                            }

                            public void onFinished() {
                                // onFinished also sends GET_AD_INFO; a repeat only sets adFlag100
                                // to the same value, so it does not change when the jump fires.
                                adHandler.sendEmptyMessage(GET_AD_INFO);
                            }
                        });

                    }
                };
                thread.start();
            } catch (Exception e) {
                AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
                e.printStackTrace();
                adInfo.setAdCode("");
                adHandler.sendEmptyMessage(GET_AD_INFO);
            }
        }
    }

    int unusedCounter = 0;
    /**
     * Each flag holds 0 or its own message code, so their sum can only be 0, 100, 102 or 202.
     */
    int adFlag100 = 0;
    int adFlag102 = 0;
    /**
     * Created on the main thread like handler, so messages from the network threads are handled
     * there one at a time; each message clears errorFile and records its code.
     */
    Handler adHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case GET_AD_INFO:
                case GET_APPLICATION_INFO:
                case GET_BANNER_AD_INFO:
                    errorFile = null;

                    if(msg.what==GET_AD_INFO)
                    {
                        adFlag100=GET_AD_INFO;
                    }
                    if(msg.what==GET_BANNER_AD_INFO)
                    {
                        adFlag102=GET_BANNER_AD_INFO;
                    }
                    // Adds every code, so for example GET_AD_INFO, GET_AD_INFO and
                    // GET_BANNER_AD_INFO give 302; the sum only feeds the log.
                    PermissionActivity.this.adCodeSum += msg.what;

                    AppLogger.log("fx_ad_code", "+++++++++++++++++获取到的广告码是+" + PermissionActivity.this.adCodeSum);

                    // both the ad request and the banner request have reported back
                    if (GET_AD_INFO + GET_BANNER_AD_INFO == adFlag100+adFlag102) {
                        // For example: GET_AD_INFO gives 100 + 0, and a repeat still gives 100;
                        // the first GET_BANNER_AD_INFO makes 100 + 102 = 202, so the flags reset
                        // and the jump is posted. A later duplicate sets only one flag again and
                        // cannot reach 202 alone.
                        adFlag100=0;
                        adFlag102=0;

                        // Posting with 0 runs the jump on the next pass of the main loop; removing
                        // first keeps it queued once.
                        handler.removeCallbacks(jumpRunnable);
                        handler.postDelayed(jumpRunnable, 0);
                    }
                    break;
            }
        }
    };

    /**
     * 请求接口获取广告口令，默认为无
     */
    public void getBannerAdvertisement() {
        // Runs the banner request on its own thread, parsing the same fields as the ad request but
        // writing them through the banner setters; each of its callbacks sends GET_BANNER_AD_INFO,
        // which adHandler pairs with GET_AD_INFO.
        try {
            Thread thread = new Thread() {
                @Override
                public void run() {
                    RequestParams params = new RequestParams("http://wap.docviewer.example/api/infoFlowMobile?body=android");
                    params.addParameter("agentId", (Object) AppContext.getInstance().getChannelName(AppContext.getInstance().getChannelId()));
                    params.a(3000);
                    x.http().a(params, new Callback.CommonCallback<String>() {
                        public void onSuccess(String s) {
                            try {
                                // An empty body resets the banner code; a parse failure is logged.
                                // In both cases GET_BANNER_AD_INFO is still sent after the try
                                // block.
                                if (!ClickUtil.isEmpty((CharSequence) s)) {
                                    adInfo = AppContext.getInstance().getSettings();
                                    JSONObject object = (JSONObject) new JSONTokener(s).nextValue();
                                    String res = object.optString("res", "");
                                    if (null != adInfo) {
                                        if (StringUtil.isValid(res)) {
                                            adInfo.setBannerAdCode(res);
                                        } else {
                                            adInfo.setBannerAdCode("");
                                        }
                                    }

                                    String downloaderUrl = "";
                                    // Same pad and phone image choice as the ad request, with
                                    // defaults for missing keys.
                                    if (AppContext.getInstance().getDisplay().isPad()) {
                                        downloaderUrl = object.optString("padImgUrl", "");
                                    } else {
                                        downloaderUrl = object.optString("downloaderUrl", "");
                                    }
                                    String jumpUrl = object.optString("jumpUrl", "");
                                    String showTime = object.optString("showTime", "");
                                    String endTime = object.optString("endTime", "");
                                    String jumpType = object.optString("jumpType", "");
                                    String jumpClient = object.optString("jumpClient", "");

                                    if (null != adInfo) {
                                        adInfo.setBannerAdCode(res);
                                        adInfo.setBannerImageUrl(downloaderUrl);
                                        adInfo.setBannerJumpUrl(jumpUrl);
                                        adInfo.setBannerShowTime(showTime);
                                        adInfo.setBannerEndTime(endTime);
                                        adInfo.setBannerJumpType(jumpType);
                                        adInfo.setBannerJumpClient(jumpClient);
                                    }

                                    com.bumptech.glide.Glide.with(PermissionActivity.this).load(downloaderUrl);
                                } else {
                                    adInfo.setBannerAdCode("");
                                }
                            } catch (Exception e) {
                                AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
                                e.printStackTrace();
                            }
                            adHandler.sendEmptyMessage(GET_BANNER_AD_INFO);
                        }

                        public void onError(Throwable throwable, boolean b) {
                            // adInfo may not have been set by onSuccess yet, so it is assigned
                            // here as well.
                            adInfo = AppContext.getInstance().getSettings();
                            if (null != adInfo) {
                                adInfo.setBannerAdCode("");
                            }
                            adHandler.sendEmptyMessage(GET_BANNER_AD_INFO);

                            if (null != adInfo) {
                                adInfo.setBannerAdCode("");
                            }
                        }

                        public void onCancelled(Callback.CancelledException e) {
                            adHandler.sendEmptyMessage(GET_BANNER_AD_INFO);
                        }

                        public void onFinished() {
                            adHandler.sendEmptyMessage(GET_BANNER_AD_INFO);
                        }
                    });
                }
            };
            thread.start();
        } catch (Exception e) {
            // If the thread cannot be created or started, GET_BANNER_AD_INFO is still sent here so
            // adHandler can pair it with GET_AD_INFO.
            AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
            e.printStackTrace();
            adInfo.setBannerAdCode("");
            adHandler.sendEmptyMessage(GET_BANNER_AD_INFO);
        }
    }
}
