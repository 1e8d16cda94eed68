/*
 * Empty activity subclass whose behavior is all inherited from WXCallbackActivity.
 */
package com.zaltero.mobile.pdf.lite.wxapi;

import com.umeng.weixin.callback.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

}
