/*
 * Weibo share callback activity from the Umeng library, used as is with nothing added.
 */
package com.ralderia.third;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {
}
