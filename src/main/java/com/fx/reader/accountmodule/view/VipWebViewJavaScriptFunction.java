/*
 * Declares five web view callbacks: close, token login, repeat pay, exchange-code view, local pay.
 */
package com.fx.reader.accountmodule.view;

public interface VipWebViewJavaScriptFunction {
    void closeWebView();

    void webViewVipLogin(String token);

    void repeatPay();

    void openExchangeCodeView();

    void payLocal(String id,String path);
}
