/*
 * Hosts the conversion web page in an X5 web view and works with PdfConvertPresenter to either
 * convert a file or load the page. Title, URL, file path and convert type arrive as intent extras.
 * The URL gets a language suffix and is kept as serviceUrl, which loadServiceUrl embeds as an
 * encoded service parameter. Once the presenter supplies fileInfo through setFileInfo, that
 * parameter also carries fileInfo and the user id. File inputs in the page open a system chooser
 * under request code 10000, and the picked URI is handed back to the stored web callback.
 */
package com.calrilin.pdf365.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.calrilin.common.AppIntentKeys;
import com.calrilin.pdf365.presenter.PdfConvertPresenter;
import com.ralderia.app.AppContext;
import com.fx.arouterbase.accountmodule.AccountSession;
import com.fx.reader.accountmodule.constant.AccountActions;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.lantelix.commonlibrary.base.BundleKeys;
import com.lantelix.commonlibrary.base.mvp.BasePresenter;
import com.lantelix.commonlibrary.utils.FileChooserUtils;
import com.lantelix.commonlibrary.utils.StringUtils;
import com.lantelix.commonlibrary.x5web.view.BaseX5WebViewPresenterActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class Pdf365Activity extends BaseX5WebViewPresenterActivity implements PdfConvertView {
    public final int requestCode=10000;
    protected String filePath;
    protected String convertType;
    /**
     * Each chooser request sets one of the two callbacks: openFileChooser uses the single-URI form
     * and onShowFileChooser the array form. Both are cleared once answered.
     */
    protected ValueCallback<Uri> filePathCallback;
    protected ValueCallback<Uri[]> uriCallbacks;
    protected String serviceUrl;
    /**
     * Set by the presenter. While it is empty, loadServiceUrl uses the plain service URL and a
     * failed file pick reloads the page.
     */
    private String fileInfo;
    @Override
    protected BasePresenter createPresenter() {
        return createPresenter2();
    }

    @Override
    public void readIntentExtras() {
        Bundle bundle=getIntent().getExtras();
        if(bundle==null)
            return;

        title=bundle.getString(BundleKeys.TITLE);
        url=bundle.getString(BundleKeys.URL);
        filePath=bundle.getString(AppIntentKeys.FILE_PATH);
        convertType=bundle.getString(AppIntentKeys.CONVERT_TYPE);
        if(!StringUtils.isEmpty(url)) {
            url = url + AppContext.getInstance().getLanguageParam(Pdf365Activity.this);
            serviceUrl=url;
        }
            setAutoLoadUrl(false);
    }

    @Override
    protected void initContent() {

    }


    @Override
    protected void bindEvents() {
        // Nothing loads without a URL. With a file the presenter converts it; otherwise it only
        // loads the page.
        if(StringUtils.isEmpty(url))
            return;
        if(!StringUtils.isEmpty(filePath))
            ((PdfConvertPresenter)presenter).convert(filePath,convertType);
        else {
            ((PdfConvertPresenter)presenter).loadPage(Pdf365Activity.this, false);
        }
    }

    @Override
    public void initViews() {

    }

    @Override
    public boolean shouldOverrideUrl(WebView view, String url) {
        // Remembers the last navigated URL, which handleFileResult reloads after a failed pick.
        // Returning false lets the web view load it itself.
        this.url=url;
        return false;
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        setToolbarTitle(url);
    }

    @Override
    public void openFileChooser(ValueCallback valueCallback, String s, String s1) {
        filePathCallback=valueCallback;
        FileChooserUtils.openChooser(this, requestCode);
    }
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback valueCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        this.uriCallbacks=valueCallback;
        FileChooserUtils.openChooser(this, requestCode);
        // Returning true tells the web view the chooser is handled and a value will arrive through
        // the callback.
        return true;
    }

    @Override
    protected void releaseViews() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==this.requestCode){
            handleFileResult(resultCode, data);
        }
    }

    public void handleFileResult(int resultCode, Intent data) {
        // On cancel or missing data, each pending callback is answered with null and cleared.
        // Without fileInfo, the current URL is reloaded.
        if(resultCode!=RESULT_OK||data==null||data.getData()==null){
            showToast("文件获取失败,请重试");
            if(filePathCallback!=null) {
                filePathCallback.onReceiveValue(null);
                filePathCallback=null;
            }
            if(uriCallbacks!=null) {
                uriCallbacks.onReceiveValue(null);
                uriCallbacks = null;
            }
            if(StringUtils.isEmpty(fileInfo))
                webView.loadUrl(url);
            return;
        }
        // A picked file with no waiting callback has nowhere to go, so it is treated as a failure.
        if(filePathCallback==null&&uriCallbacks==null) {
            showToast("文件获取失败,请重试");
            if(StringUtils.isEmpty(fileInfo))
                webView.loadUrl(url);
            return;
        }
        if(filePathCallback!=null){
            filePathCallback.onReceiveValue(data.getData());
            filePathCallback=null;
        }
        else {
            // The array form expects an array, so the single picked URI is wrapped in a
            // one-element array.
            Uri[] uris = new Uri[1];
            uris[0] = data.getData();
            uriCallbacks.onReceiveValue(uris);
            uriCallbacks = null;
        }
    }

    protected PdfConvertPresenter<PdfConvertView> createPresenter2() {
        return new PdfConvertPresenter<>();
    }

    @Override
    public void loadServiceUrl(String url) {
            // Example: without fileInfo, url "…?a=1" and serviceUrl S give "…?a=1&service=" plus
            // the UTF-8 percent-encoding of S. With fileInfo, S is first extended with agent,
            // fileInfo and usrId query parameters, then the whole string is encoded, so those
            // parameters travel inside the service value.
            try {
                if(StringUtils.isEmpty(fileInfo)) {
                    this.url = url + "&service=" + URLEncoder.encode(serviceUrl, "utf-8");
                }
                else
                    this.url = url + "&service=" + URLEncoder
                            .encode(serviceUrl +
                            "?agent="+AppContext.getInstance().getLanguageParam(AppContext.getInstance().getTopActivity())+"&fileInfo="+fileInfo+"&usrId=" + AccountSession.getInstance().getUserInfo().userInfoEntity.userId,"utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        webView.loadUrl(this.url);
    }



    @Override
    public void setFileInfo(String fileInfo) {
        // Stored before the presenter reloads the page so the next loadServiceUrl includes it.
        this.fileInfo=fileInfo;
        ((PdfConvertPresenter)presenter).loadPage(Pdf365Activity.this, false);
    }

    @Override
    public void onRetry(){
        ((PdfConvertPresenter)presenter).loadPage(Pdf365Activity.this, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        filePathCallback=null;
        uriCallbacks=null;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Reads the extras this activity was launched with. BaseConvertActivity's receiver answers
        // ACTION_CONVERT_CLOSE by unregistering itself and finishing.
        Bundle bundle=getIntent().getExtras();
        if(bundle!=null){
            // Opened after membership purchase: tell the converting activity to close as well
            if(!TextUtils.isEmpty(bundle.getString(AccountActions.KEY_FROM_ACTION))&&bundle.getString(AccountActions.KEY_FROM_ACTION).equals(AccountActions.ACTION_VIP_SUCCESS)){
                Intent intent=new Intent();
                intent.setAction(AccountActions.ACTION_CONVERT_CLOSE);
                LocalBroadcastManager.getInstance(Pdf365Activity.this).sendBroadcast(intent);
            }
        }
    }
}
