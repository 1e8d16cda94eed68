/*
 * Base class for activities. On creation it gathers device and app version details into public
 * fields. It also gives subclasses helpers for two separate progress dialogs, for sizing the
 * custom dialog, and for wiping a WebView's cookies, caches and cache databases. The plain dialog
 * is built once and afterwards only shown or hidden, while the custom dialog is dropped on each
 * stop, so the next start builds it again with a new message and image. Every helper except the
 * sizing one catches and logs its own exceptions instead of passing them to the caller.
 */
package com.ralderia.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.zaltero.mobile.pdf.lite.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.util.AppFileUtil;
import com.ralderia.app.logger.AppLogger;
import com.ralderia.module.connectpdf.account.DeviceIdUtil;
import com.ralderia.view.dialog.CustomProgressDialog;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebView;

import java.io.File;
import java.lang.reflect.Field;

/**
 * Subclasses must supply the three init hooks below; nothing in this class calls them, so each
 * subclass decides when they run.
 */
public abstract class BaseActivity extends Activity {

    /**
     * 加载布局
     */
    public abstract void initView();

    /**
     * 初始化头部布局的控件
     */
    public abstract void initHead();

    /**
     * 获取数据
     */
    public abstract void initData();

    protected String uploadSuccessStr = ""; // 上传是否成功信息
    public ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The superclass call comes first, as Activity requires, and the device fields are filled
        // right after it, so a subclass can read them as soon as its own super.onCreate call
        // returns.
        super.onCreate(savedInstanceState);
        // 收集设备参数信息等
        collectDeviceInfo();
    }

    public void showProgressDialog(String s) {
        try {
            // Built lazily and only once, so the message s is applied only on the first call and
            // later calls keep that first text.
            if (mProgressDialog == null) {
                mProgressDialog = new ProgressDialog(BaseActivity.this, R.style.Theme_progress_dialog);
                mProgressDialog.setCancelable(false);
                mProgressDialog.setIndeterminate(false);
                mProgressDialog.setMessage(s);
            }
            // Nothing is shown once the activity is finishing, and the isShowing check stops
            // repeated calls from showing an already open dialog again.
            if (!isFinishing()) {
                if(!mProgressDialog.isShowing()){
                    mProgressDialog.show();
                }
            }

        } catch (Exception e) {
            // Failures are logged with the concrete subclass name and swallowed, so callers never
            // see an exception from here.
            AppLogger.error("Exception", "报错啦1！！！" + getClass()+ e.getMessage());
            e.printStackTrace();
        }
    }

    public void dismissProgressDialog() {
        try {
            // The dialog object is kept for reuse by showProgressDialog, and while the activity is
            // finishing nothing is dismissed.
            if (!isFinishing()) {
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
            }
        } catch (Exception e) {
            AppLogger.error("Exception", "报错啦1！！！" + getClass() + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Independent of mProgressDialog; it is null before the first start and after each successful
     * stop, which setWindowSize must not meet.
     */
    public CustomProgressDialog progressDialog;

    public void startProgressDialog(String s, Drawable drawable) {

        try {
            // Message and image are set only when the dialog is built, that is on the first start
            // or the first start after a stop; unlike showProgressDialog, show is called without
            // an isShowing check.
            if (progressDialog == null) {
                progressDialog = CustomProgressDialog.createDialog(this);
                progressDialog.setProgressMessage(s);
                progressDialog.setProgressImage(drawable);
            }
            if (!isFinishing()) {
                progressDialog.show();
            }
        } catch (Exception e) {
            AppLogger.error("Exception", "报错啦1！！！" + getClass() + e.getMessage());
            e.printStackTrace();
        }
    }

    public void stopProgressDialog() {
        try {
            // The field is cleared only together with a dismiss, so while the activity is
            // finishing the old dialog is kept and is reused by the next start.
            if (progressDialog != null && !isFinishing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {
            AppLogger.error("Exception", "报错啦1！！！" + getClass() + e.getMessage());
            e.printStackTrace();
        }
    }

    public void setWindowSize(String s) {

        // Requires progressDialog to be non-null, so call this only after startProgressDialog;
        // unlike the other helpers it has no try, so a null dialog throws to the caller.
        Window dialogWindow = progressDialog.getWindow();
        Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        p.gravity = Gravity.CENTER;
        dialogWindow.setGravity(Gravity.CENTER);
        // All three size strings give the same result, 60% of the display height and 70% of its
        // width; a 1920 by 1080 display yields 1152 by 756. An s that matches none of them only
        // centers the window and leaves its size unchanged.
        if (AppContext.getInstance().getApplicationContext().getResources().getString(R.string.fx_string_control_pc_progress_small_size).equals(s)) {

            p.height = (int) (d.getHeight() * 0.6);
            p.width = (int) (d.getWidth() * 0.7);
        } else if (AppContext.getInstance().getApplicationContext().getResources().getString(R.string.fx_string_control_pc_progress_middle_size).equals(s)) {

            p.height = (int) (d.getHeight() * 0.6);
            p.width = (int) (d.getWidth() * 0.7);

        } else if (AppContext.getInstance().getApplicationContext().getResources().getString(R.string.fx_string_control_pc_progress_big_size).equals(s)) {

            p.height = (int) (d.getHeight() * 0.6);
            p.width = (int) (d.getWidth() * 0.7);

        }

        dialogWindow.setAttributes(p);

    }


    /**
     * Filled by collectDeviceInfo; each stays an empty string if that method fails before
     * assigning it.
     */
    public String model = ""; // 系统型号
    public String manufacture = ""; // 系统制造商
    public String versionName = ""; // 版本名
    public String versionCode = ""; // 版本号
    public String androidSystem = ""; // 安卓系统版本

    public String deviceUniqueId = "";

    /**
     * 收集设备参数信息
     */
    public void collectDeviceInfo() {
        try {
            // GET_ACTIVITIES also loads the activity list, but only the version fields are read
            // from the result.
            PackageInfo pi = AppContext.getInstance().getApplicationContext().getPackageManager()
                    .getPackageInfo(AppContext.getInstance().getApplicationContext().getPackageName(),
                            PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                // A missing versionName becomes the four-letter text "null", and versionCode is
                // turned into its decimal string.
                String versionName = pi.versionName == null ? "null" : pi.versionName;
                String versionCode = pi.versionCode + "";
                // 使用反射来收集设备信息.在Build类中包含各种设备信息,
                // 例如: 系统版本号,设备生产商 等帮助调试程序的有用信息
                Field field = Build.class.getDeclaredField("MODEL");
                field.setAccessible(true);
                Field field1 = Build.class.getDeclaredField("MANUFACTURER");
                field1.setAccessible(true);
                // MODEL and MANUFACTURER are static, so the object passed to get is ignored. No
                // field is assigned until both reads succeed, so a failure here leaves them all
                // empty; only the device id lookup runs after the others are set, so its failure
                // leaves just that field empty.
                String m = field.get(Build.class).toString();
                String m2 = field1.get(Build.class).toString();
                // 型号
                this.model = m;
                // 系统制造商
                this.manufacture = m2;
                // 版本
                this.versionName = versionName;
                // 版本号
                this.versionCode = versionCode;
                // 安卓版本
                this.androidSystem = Build.VERSION.RELEASE;

                // 获取设备唯一标识
                this.deviceUniqueId = DeviceIdUtil.getDeviceUniqueId(this);
            }
        } catch (Exception e) {
            AppLogger.error("Exception", "报错啦1！！！" + getClass() + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * webview缓存文件名称
     */
    protected static final String WEBVIEW_CACHE_DIRNAME = "/webviewCache";

    /**
     * app缓存文件名称
     */
    protected static final String APP_CACAHE_DIRNAME = "/webcache";

    /**
     * 清除webview缓存
     */
    public void clearWebViewCache(WebView w) {

        // A null WebView makes this method do nothing.
        if (w != null) {
            try {
                // getInstance needs createInstance to have run first; pending cookies are synced
                // and then all cookies are removed.
                CookieSyncManager.createInstance(this);
                CookieSyncManager.getInstance().sync();
                CookieManager cm = CookieManager.getInstance();
                cm.removeAllCookie();
                // Afterwards the WebView has no clients and JavaScript turned off, so it is not
                // just emptied but left unusable for the same page setup until configured again.
                w.setWebChromeClient(null);
                w.setWebViewClient(null);
                w.getSettings().setJavaScriptEnabled(false);
                w.clearCache(true);
                // One folder lives under the files directory and the other under the cache
                // directory; both constants start with a slash because they are appended to
                // absolute paths.
                File webcacheFile = new File(getFilesDir()
                        .getAbsolutePath() + APP_CACAHE_DIRNAME);// 缓存路径
                File webViewCacheFile = new File(getCacheDir()
                        .getAbsolutePath()
                        + WEBVIEW_CACHE_DIRNAME);// 缓存路径
                if (webViewCacheFile.exists()) {
                    AppFileUtil.deleteFolder(webViewCacheFile, true);
                }
                if (webcacheFile.exists()) {
                    AppFileUtil.deleteFolder(webcacheFile, true);
                }
                // Database deletion has its own try so a failure here is logged on its own after
                // the folders are already gone; deleting a database that does not exist returns
                // false instead of throwing.
                try {
                    this.deleteDatabase("webview.db");
                    this.deleteDatabase("webviewCache.db");
                } catch (Exception e) {
                    AppLogger.error("Exception", "报错啦1！！！" + getClass()
                            + e.getMessage());
                    e.printStackTrace();
                }
            } catch (Exception e) {
                AppLogger.error("Exception", "报错啦1！！！" + getClass() + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    private String getFileType(String strUrl) {

        String strLowerCaseUrl = strUrl;
        if (com.sohu.snsbridge.a.c(strUrl)
                && !strLowerCaseUrl.toLowerCase().endsWith("pdf")
                && !strLowerCaseUrl.toLowerCase().endsWith("xls")
                && !strLowerCaseUrl.toLowerCase().endsWith("ppt")
                && !strLowerCaseUrl.toLowerCase().endsWith("pdf")
                && !strLowerCaseUrl.toLowerCase().endsWith("pdf")
                && strLowerCaseUrl.toLowerCase().endsWith("pdf")) {
        }

        return "";

    }

}
