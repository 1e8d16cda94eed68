/*
 * Web page screen that closes itself when navigation reaches the login page URL and consumes that
 * load. Other URLs load normally.
 */
package com.fx.reader.accountmodule.view;

import com.tencent.smtt.sdk.WebView;
import com.lantelix.commonlibrary.x5web.view.BaseX5WebViewActivity;

public class ForgetX5WebViewActivity extends BaseX5WebViewActivity {


    @Override
    public void initViews() {
    }

    @Override
    public boolean shouldOverrideUrl(WebView webView, String url) {
         // 跳回登录页时关闭当前页面
         if(url.contains("sso.accounts.example/login")){
             finish();
             return true;
         }
        return false;
    }
}
