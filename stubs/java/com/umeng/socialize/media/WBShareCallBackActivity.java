package com.umeng.socialize.media;

import android.app.Activity;

/**
 * Stand-in for Umeng's WBShareCallBackActivity (the social SDK is not served): the activity a
 * Weibo share returns to.
 */
public class WBShareCallBackActivity extends Activity {
}
