package com.ralderia.view.propertybar.activity;

/**
 * Share popup item of the search page: sends the page's address to WeChat.
 */
class WeixinShareClickListener extends ShareToAppClickListener {
    WeixinShareClickListener(WikiWebViewActivity activity) {
        super(activity, "com.tencent.mm");
    }
}
