/*
 * Callbacks that page JavaScript invokes, each taking one string from the page.
 */
package com.calrilin.assist.view;

/**
 * Js调用
 */
public interface AssistWebViewJavaScriptFunction {

    /**
     * 领取优惠券
     */
    void webViewCouponReceive(String voucherNumber);

    void webViewLoginInvite(String message);

    void webViewNotLoginInvite(String message);

    /**
     * 微信助力
     */
    void webViewWxInvite(String message);

}
