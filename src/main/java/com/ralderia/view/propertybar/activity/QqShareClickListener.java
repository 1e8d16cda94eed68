package com.ralderia.view.propertybar.activity;

/**
 * Share popup item of the search page: sends the page's address to QQ.
 */
class QqShareClickListener extends ShareToAppClickListener {
    QqShareClickListener(WikiWebViewActivity activity) {
        super(activity, "com.tencent.mobileqq");
    }
}
