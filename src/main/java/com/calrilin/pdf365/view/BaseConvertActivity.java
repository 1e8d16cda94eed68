/*
 * Gates a document conversion behind login and membership, then hands the file to the conversion
 * presenter. Subclasses supply the page title and convert type, and through prepareConversion they
 * supply the source tag and page URL. loadFileAsync resolves the file path from the launching
 * intent off the main thread. checkAccessAndConvert then routes to the login page, the membership
 * page or the conversion. Login and membership outcomes come back either as local broadcasts to
 * AccountActionReceiver or as activity results under request codes 61002 and 62002. These re-run
 * the check, open the next page or show a dialog.
 */
package com.calrilin.pdf365.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;

import com.calrilin.common.AppIntentKeys;
import com.calrilin.common.ConvertUrls;
import com.calrilin.cloud.view.CloudView;
import com.calrilin.pdf365.presenter.PdfConvertPresenter;
import com.calrilin.sidebar.module.SidebarView;
import com.ralderia.app.AppContext;
import com.ralderia.app.AppModule;
import com.ralderia.app.util.PathUtil;
import com.ralderia.app.util.StringUtil;
import com.ralderia.module.connectpdf.account.AppZalteroAccount;
import com.fx.arouterbase.accountmodule.AccountSession;
import com.fx.reader.accountmodule.constant.AccountActions;
import com.lantelix.commonlibrary.base.BundleKeys;
import com.lantelix.commonlibrary.utils.PermissionUtils;
import com.lantelix.commonlibrary.utils.StringUtils;
import com.lantelix.commonlibrary.utils.dialog.CommonAlertDialog;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;

public abstract class BaseConvertActivity extends Pdf365Activity {
    /**
     * Source tag passed to ConvertUrls. Subclasses overwrite it in prepareConversion, so this
     * default applies only before that runs.
     */
    String sourceType="wd";
    /**
     * Set when registered and nulled when unregistered, so a non-null value means the receiver is
     * live with LocalBroadcastManager.
     */
    AccountActionReceiver receiver;
    IntentFilter filter;
    @Override
    public void readIntentExtras() {
        // The file path is not known yet. loadFileAsync resolves it later, and prepareConversion
        // builds the page URL from it.
        title=getPageTitle();
        url="";
        filePath="";
        convertType=getConvertType();
        if(!StringUtils.isEmpty(url)) {
            url = url + AppContext.getInstance().getLanguageParam(BaseConvertActivity.this);
            serviceUrl=url;
        }
        // Keeps the web view idle until the access check decides whether to convert or to load the
        // page.
        setAutoLoadUrl(false);
    }
    /**
     * Refreshes the account, the sidebar module and the cloud module after the account changes. A
     * module not registered under its name is skipped.
     */
    private void refreshSidebars() {
        if (AppZalteroAccount.getInstance()!=null)
            AppZalteroAccount.getInstance().refreshAccount();
        AppModule module = AppContext.getInstance().getModule("foxitsidebar");
        if (module!=null) {
            ((SidebarView)module).refresh();
        }
        module = AppContext.getInstance().getModule("zalteroCloud");
        if (module!=null) {
            ((CloudView)module).refresh();
        }
    }
    @Override
    protected void bindEvents() {
        // Asks for write access to external storage, with a title, a rationale and a settings hint
        // shown on refusal. What follows is up to StoragePermissionCallback.
        PermissionUtils.requestPermission(this, new StoragePermissionCallback(this),"APP运行权限",
                "拒绝授权后示例应用将无法使用文件读写功能，请允许授权","拒绝授权后示例应用将无法使用文件读写功能，请到权限管理打开文件读写权限", Manifest.permission.WRITE_EXTERNAL_STORAGE);

    }
    /**
     * Resolves the file path from the launching intent on an IO thread and continues on the main
     * thread. An empty path is emitted as an error and goes to FileLoadErrorConsumer, so
     * checkAccessAndConvert runs here only with a non-empty path.
     */
    @SuppressLint("CheckResult")
    public void loadFileAsync(){
        showLoading();
        Flowable.create((FlowableEmitter<String> emitter)->{
            String filePath= PathUtil.getFilePath(BaseConvertActivity.this,getIntent());
            if(StringUtils.isEmpty(filePath))
                emitter.onError(new Exception());
            else
                emitter.onNext(filePath);
        }, BackpressureStrategy.BUFFER)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(filePath -> {
                    // Stored before the check because checkAccessAndConvert reads the field and
                    // passes it on to prepareConversion.
                    BaseConvertActivity.this.filePath=filePath;
                    checkAccessAndConvert();
                    hideLoading();
                }, new FileLoadErrorConsumer(this));
    }
    /**
     * Sets sourceType, url and serviceUrl from the intent action and the file path; some
     * subclasses also set convertType here.
     */
    public abstract void prepareConversion(String action, String filePath);
    public abstract String getPageTitle();
    public abstract String getConvertType();
    /**
     * Runs prepareConversion first so sourceType and url are ready for the pages opened below. The
     * receiver is registered before navigating so the account module's broadcasts are caught.
     * Example: a shared .xlsx in OtherToPdfActivity gives sourceType "adsf". A logged-in
     * non-member is then sent to the membership page with the URL for "adsf", and the method
     * returns without converting.
     */
    public void checkAccessAndConvert() {
        prepareConversion(getIntent().getAction(),filePath);
        registerAccountReceiver();
        if(!AccountSession.getInstance().isLoggedIn()){
            Bundle bundle=new Bundle();
            bundle.putString(AccountActions.KEY_FROM_ACTION,AccountActions.ACTION_LOGIN_SUCCESS);
            AccountSession.getInstance().navigate(this,"/accountmodule/accountactivity",bundle);
            return;
        }
        if(!AccountSession.getInstance().isVip()){
            Bundle bundle=new Bundle();
            bundle.putString(BundleKeys.TITLE,"开通会员");
            bundle.putString(BundleKeys.URL, ConvertUrls.getSourceUrl(sourceType));
            bundle.putString(AccountActions.KEY_FROM_ACTION,AccountActions.ACTION_LOGIN_SUCCESS);
            AccountSession.getInstance().navigate(this,"/accountmodule/vipactivity",bundle);
            return;
        }
        // Logged in and a member: convert the file. With no path, fall back to loading the page so
        // a file can be picked inside it.
        if(!StringUtils.isEmpty(filePath))
            ((PdfConvertPresenter)presenter).convert(filePath,convertType);
        else {
            showToast("文件解析异常,请尝试在页面内选取文件进行转换");
            ((PdfConvertPresenter)presenter).loadPage(BaseConvertActivity.this, false);
        }
    }
    /**
     * Listens on the app-local broadcast bus for login success, membership success and convert
     * close. It is unregistered on the close action or when the activity is destroyed.
     */
    private void registerAccountReceiver() {
        // The null check keeps repeated calls to checkAccessAndConvert from registering a second
        // receiver.
        if(receiver==null){
            filter=new IntentFilter();
            filter.addAction(AccountActions.ACTION_LOGIN_SUCCESS);
            filter.addAction(AccountActions.ACTION_CONVERT_CLOSE);
            filter.addAction(AccountActions.ACTION_VIP_SUCCESS);
            receiver=new AccountActionReceiver();
            LocalBroadcastManager.getInstance(BaseConvertActivity.this).registerReceiver(receiver,filter);
        }
    }
    // Reacts to login, membership and close broadcasts from the account module
    class AccountActionReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action=intent.getAction();
            // After login the user is taken straight to the membership page, tagged as coming from
            // login success.
            if(AccountActions.ACTION_LOGIN_SUCCESS.equals(action)){
                if(StringUtil.isSessionExpired())
                    return;
                refreshSidebars();
                Bundle bundle=new Bundle();
                bundle.putString(BundleKeys.TITLE,"开通会员");
                bundle.putString(BundleKeys.URL,ConvertUrls.getSourceUrl(sourceType));
                bundle.putString(AccountActions.KEY_FROM_ACTION,AccountActions.ACTION_LOGIN_SUCCESS);
                AccountSession.getInstance().navigate(BaseConvertActivity.this,"/accountmodule/vipactivity",bundle);
            }
            else if(AccountActions.ACTION_VIP_SUCCESS.equals(action)){
                if(StringUtil.isSessionExpired())
                    return;
                refreshSidebars();
                // Opens Pdf365Activity with this page's title and URL. The VIP_SUCCESS tag makes
                // its back press broadcast ACTION_CONVERT_CLOSE, which closes this activity.
                Bundle bundle=new Bundle();
                bundle.putString(BundleKeys.TITLE,title);
                bundle.putString(BundleKeys.URL,url);
                bundle.putString(AccountActions.KEY_FROM_ACTION,AccountActions.ACTION_VIP_SUCCESS);
                // For "PDF2OTHER" only the page is passed. Other types also carry the file, so
                // Pdf365Activity's bindEvents converts it at once.
                if(!convertType.equals("PDF2OTHER")){
                    bundle.putString(AppIntentKeys.FILE_PATH,filePath);
                    bundle.putString(AppIntentKeys.CONVERT_TYPE,convertType);
                }
                launchActivity(Pdf365Activity.class,bundle);
            }
            else if(AccountActions.ACTION_CONVERT_CLOSE.equals(action)){
                // Nulling the field stops onDestroy from unregistering the same receiver a second
                // time.
                if(receiver!=null) {
                    LocalBroadcastManager.getInstance(BaseConvertActivity.this).unregisterReceiver(receiver);
                    receiver = null;
                }
                finish();
            }
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 61002 is the request code showLoginDialog uses for the account page. Result 61200 leads
        // to the account update below; any other result shows the login dialog again.
        if (requestCode == 61002) {
            if (resultCode == 61200) {
                if(AppContext.getInstance().getAccountModule()!=null) {
                    AppContext.getInstance().getAccountModule().onAccountUpdated();
                }
                // A fresh login still needs membership, so the membership page is opened for
                // result under 62002. Members go straight back through the check.
                if(!AccountSession.getInstance().isVip()){
                    Bundle bundle=new Bundle();
                    bundle.putString(BundleKeys.TITLE,"开通会员");
                    bundle.putString(BundleKeys.URL,ConvertUrls.getSourceUrl(sourceType));
                    AccountSession.getInstance().navigateForResult(this,62002,"/accountmodule/vipactivity",bundle);
                }
                else
                    checkAccessAndConvert();
            } else {
                showLoginDialog();
            }
        }
        else if (requestCode == 62002) {
            if (resultCode == 62200) {
                if(AppContext.getInstance().getAccountModule()!=null) {
                    AppContext.getInstance().getAccountModule().onAccountUpdated();
                }
                if(!AccountSession.getInstance().isVip()){
                    showVipDialog();
                }
                else
                    checkAccessAndConvert();
            } else {
                showVipDialog();
            }
        }
    }
    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy. The field is already null if the close broadcast ran
        // first.
        if(receiver!=null) {
            LocalBroadcastManager.getInstance(BaseConvertActivity.this).unregisterReceiver(receiver);
            receiver = null;
        }
        super.onDestroy();
    }
    /**
     * Non-dismissable prompt. OK opens the account page for result under 61002 and Cancel finishes
     * the activity, so the user must choose one.
     */
    public void showLoginDialog(){
        CommonAlertDialog dialog=new CommonAlertDialog(this);
        dialog.setTitleText("登录");
        dialog.setMessageText("登录后才能进行文档转换?");
        dialog.setOkText("前往登录");
        dialog.setCancelText("退出");
        dialog.setCancelButtonVisible(true);
        dialog.setDismissable(false);
        dialog.setOkListener(()->{
            dialog.dismiss();
            AccountSession.getInstance().navigateForResult(BaseConvertActivity.this,61002,"/accountmodule/accountactivity");
        });
        dialog.setCancelListener(()->{
            dialog.dismiss();
            finish();
        });
        dialog.show();
    }
    /**
     * Same shape as showLoginDialog, but OK reopens the membership page under 62002, whose result
     * returns to onActivityResult.
     */
    public void showVipDialog(){
        CommonAlertDialog dialog=new CommonAlertDialog(this);
        dialog.setTitleText("开通会员");
        dialog.setMessageText("开通会员后才能进行文档转换?");
        dialog.setOkText("开通会员");
        dialog.setCancelText("退出");
        dialog.setCancelButtonVisible(true);
        dialog.setDismissable(false);
        dialog.setOkListener(()->{
            dialog.dismiss();
            Bundle bundle=new Bundle();
            bundle.putString(BundleKeys.TITLE,"开通会员");
            bundle.putString(BundleKeys.URL,ConvertUrls.getSourceUrl(sourceType));
            AccountSession.getInstance().navigateForResult(BaseConvertActivity.this,62002,"/accountmodule/vipactivity",bundle);
        });
        dialog.setCancelListener(()->{
            dialog.dismiss();
            finish();
        });
        dialog.show();
    }

}
