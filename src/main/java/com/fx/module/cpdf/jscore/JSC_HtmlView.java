/*
 * Provides a full-size web view that runs queued JavaScript only after its page has finished
 * loading. Scripts kept in pendingScripts are run in order when onPageFinished fires, after which
 * pageLoaded is true. alert() calls from the page appear as native message dialogs, and prompts
 * get the default behaviour.
 */
package com.fx.module.cpdf.jscore;

import android.app.Activity;
import android.graphics.Bitmap;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.fx.data.ResultHandlerBase;
import com.microsoft.intune.mam.client.widget.MAMWebView;

import java.util.ArrayList;

import app.module.AppController;
import app.ui.support.CommonUtil;
import ui.DisplayUtil;
import app.log.AppLog;
import app.net.download.WebUtils;

public class JSC_HtmlView extends MAMWebView {
    /**
     * Only used to label script log lines.
     */
    int tag = 0;
    String pluginId;
    String htmlData;
    String baseUrl;

    boolean pageLoaded = false;
    /**
     * Scripts waiting for the page; replaced with a new list each time a page finishes.
     */
    ArrayList<String> pendingScripts = new ArrayList<String>();
    public JSC_HtmlView(Activity context ) {
        super(context);

        setupWebView();
        RelativeLayout.LayoutParams p;
        p = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        setLayoutParams(p);

    }


    void setupWebView() {
        WebUtils.setupWebView(this, null,
                true, true);

        this.setWebViewClient(new WebUtils.LinkWebViewClient(){
            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                AppLog.warn("HTML", "--- ### load html view - onPageFinished ### --- ");
                pageLoaded = true;
                // run the scripts queued while the page was loading
                ArrayList<String> pending = JSC_HtmlView.this.pendingScripts;
                // Swapping in a new list before the loop means only the scripts queued so far run
                // here, and anything queued afterwards lands in the empty field.
                JSC_HtmlView.this.pendingScripts = new ArrayList<String>();
                for(int i=0;i< pending.size();i++){
                    AppLog.warn("HTML", "--- ### HTJS, " + tag + ", JS <<<<<<<<<--- CALL --->>>>>>>>> HTML HtmlJScript:\n"+
                            pending.get(i));
                    WebUtils.loadUrl(view, pending.get(i), true);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
        });

        this.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, final String message, final JsResult result) {
                // Returning true tells the WebView the alert is handled here, so the page waits
                // until result.confirm() is called when the dialog reports back, whatever its
                // outcome.
                CommonUtil.createMessageDialog(AppController.getInstance().getActivity(),
                        "", message, 1,
                        new ResultHandlerBase(){
                            public void handleResult(boolean succeeded, Integer res, Void value, Void contextData) {
                                result.confirm();
                            }

                            @Override
                            public void onResult(boolean succeeded, Object res, Object value, Object contextData) {
                                handleResult(succeeded, (Integer) res, (Void) value, (Void) contextData);
                            }
                        });
                return true;
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }
        });

        if(!DisplayUtil.isPad()){
            // Phones get 56dp of bottom padding; tablets get none.
            setPadding(0,0,0, DisplayUtil.dp2px(56.0F));
        }
    }
}
