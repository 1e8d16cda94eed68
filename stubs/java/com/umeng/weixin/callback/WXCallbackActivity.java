package com.umeng.weixin.callback;

import android.app.Activity;

/**
 * Stand-in for Umeng's WXCallbackActivity (the social SDK is not served): the activity a WeChat
 * sign-in or share returns to.
 */
public class WXCallbackActivity extends Activity {
}
